/*
 * Limits edited text so the whole result stays within 200 bytes when encoded as GBK, by trimming
 * the incoming characters from the end.
 */
package com.rp.repai;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

class ByteLimitInputFilter implements InputFilter {
	final AddGuShiActivity activity;

	ByteLimitInputFilter(final AddGuShiActivity activity) {
		this.activity = activity;
	}

	// 将输入截短，使整段文字的 GBK 字节数不超过 200
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		try {
			CharSequence returnText = source.subSequence(start, end);
			Boolean isNotEnough;
			do {
				// Each pass builds the text the edit would produce (dest with dstart..dend
				// replaced by the candidate) and measures it, then drops one character from the
				// end of the insertion until the result fits.
				isNotEnough = new SpannableStringBuilder(dest).replace(dstart,
						dend, returnText).toString()
						.getBytes("GBK").length > 200;
				if (isNotEnough) {
					end--;
					returnText = source.subSequence(start, end);
				}
			} while (isNotEnough);

			return returnText;
		} catch (UnsupportedEncodingException e) {
		}
		return "Exception";
	}

}
