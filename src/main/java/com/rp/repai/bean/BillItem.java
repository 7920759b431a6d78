/*
 * An immutable value holder for one ledger row, filled once by the constructor and read through
 * getters. Every field keeps the server's text, so balance and coin amounts are not parsed here.
 */
package com.rp.repai.bean;

/**
 * One entry of the coin ledger: the balance after it, its date, what it was for, the coins and the
 * kind of entry with its icon.
 */
public class BillItem {
	private String balance;
	private String date;
	private String description;
	private String rpCoin;
	private String type;
	private String typePic;

	/**
	 * The six arguments are all Strings in field order, so two swapped arguments compile and
	 * silently mix up the columns.
	 */
	public BillItem(String balance, String date, String description, String rpCoin, String type,
			String typePic) {
		this.balance = balance;
		this.date = date;
		this.description = description;
		this.rpCoin = rpCoin;
		this.type = type;
		this.typePic = typePic;
	}

	public String getBalance() {
		return balance;
	}

	public String getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}

	public String getRpCoin() {
		return rpCoin;
	}

	public String getType() {
		return type;
	}

	public String getTypePic() {
		return typePic;
	}
}
