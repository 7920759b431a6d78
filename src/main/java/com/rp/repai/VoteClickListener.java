/*
 * Toggles an up or down vote on a product in place, sends the vote to the server and redraws the
 * list from the new counts.
 */
package com.rp.repai;

import android.view.View;

import com.rp.repai.model.ProductItem;
import com.rp.repai.task.ActionRequestTask;
import com.rp.repai.utils.ActionType;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.SignUtil;

/**
 * 点击产品列表赞或踩事件点击事件<br/>
 * 持有一个需要操作的产品对象和一个是否为赞的标志<br/>
 *
 */
class VoteClickListener implements View.OnClickListener {

	final HomeProductAdapter adapter;

	/**
	 * 需要操作的产品对象
	 */
	private ProductItem product;
	/**
	 * 是否为赞的标志
	 */
	private boolean isUp;

	public VoteClickListener(HomeProductAdapter adapter, ProductItem product,
			boolean isUp) {
		super();
		this.adapter = adapter;
		this.product = product;
		this.isUp = isUp;
	}

	/**
	 * 赞、踩按钮点击事件<br/>
	 * 更新产品对象的状态信息<br/>
	 * 完成相应的转码拼接工作，发送网络请求，刷新ListView界面的显示
	 */
	@Override
	public void onClick(View v) {
		// Each product keeps at most one active vote: clicking the active vote clears it, and
		// clicking the other vote moves it. For example, with up 10, down 3 and a down vote
		// active, pressing up gives up 11, down 2, with up voted.
		String voteType = isUp ? "up" : "down";
		if (isUp) {
			if (product.isUpVoted()) {//是否为顶状态
				product.setUpCount(product.getUpCount() - 1);
				product.setUpVoted(false);//顶状态标志设置为false
				product.setDownVoted(false);//踩状态标志设置为false
			} else {
				product.setUpCount(product.getUpCount() + 1);
				if (product.isDownVoted()) {
					product.setDownCount(product.getDownCount() - 1);
				}
				product.setUpVoted(true);
				product.setDownVoted(false);
			}
		} else {
			if (product.isDownVoted()) {
				product.setDownCount(product.getDownCount() - 1);
				product.setUpVoted(false);
				product.setDownVoted(false);
			} else {
				product.setDownCount(product.getDownCount() + 1);
				if (product.isUpVoted()) {
					product.setUpCount(product.getUpCount() - 1);
				}
				product.setUpVoted(false);
				product.setDownVoted(true);//点击踩时会将顶状态标志设置为false
			}
		}
		// The signature is built from the secret, the product id, the app id and the vote type,
		// and the URL carries the same id and type along with the signature.
		String sign = SignUtil.sign("YOUR_SIGN_PREFIX" + ApiConfig.appSecret + product.getId()
				+ ApiConfig.appoid + voteType);
		String url = String.format(ApiConfig.favourUrl, ApiConfig.appoid,
				product.getId(), voteType, sign);
		// The access token is appended only when one is set.
		if (!ApiConfig.accessToken.equals("")) {
			url += "/?access_token=" + ApiConfig.accessToken;
		}
		// The request runs asynchronously, and the list is redrawn at once from the counts already
		// changed above.
		new ActionRequestTask(adapter.fragment.getActivity(), ActionType.SPLOVE, false).execute(url);
		adapter.fragment.listAdapter.notifyDataSetChanged();
	}
}
