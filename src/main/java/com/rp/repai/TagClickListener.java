/*
 * Handles taps on the product fragment's header links; each listener holds its index into
 * fragment.tagUrls. Logged-in users get one of three actions, chosen by the link: a sign-in
 * request run by SignInTask, the type 2 detail list, or the link opened in WebViewActivity with
 * app and token parameters. Without a token the login screen opens for a result instead.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.rp.repai.task.SignInTask;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.SignUtil;
import com.rp.repai.utils.ActivityTransition;

// 添加精确点击事件
class TagClickListener implements OnClickListener{
	
	final ProductFragment fragment;
	int position=0;
	public TagClickListener(ProductFragment fragment, int position){
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The header links come with the first load; a tap before it does nothing.
		if (position >= fragment.tagUrls.size()) {
			return;
		}
		Intent intent = new Intent();
		if (ApiConfig.accessToken != null && !ApiConfig.accessToken.equals(""))
		{
			if(fragment.tagUrls.get(position).equals("repai://signin")){
			    // The timestamp is whole seconds since the epoch, and the same value goes into
			    // both the signed string and the URL.
			    String timestamp = String.valueOf(System.currentTimeMillis () / 1000); 
                String sign = SignUtil.sign("YOUR_APP_KEY" + ApiConfig.appSecret + ApiConfig.appoid + ApiConfig.accessToken + timestamp);
                String url = String.format(ApiConfig.signinUrl, ApiConfig.appoid, timestamp, sign, ApiConfig.accessToken);
                new SignInTask(fragment.getActivity()).execute(new String[]{url});
            }else if(fragment.tagUrls.get(position).equals("repai://jiukuaijiubaoyou")){
            	Intent intent2 = new Intent(fragment.getActivity(), DetailListActivity.class);
            	intent2.putExtra("type", 2);
            	intent2.putExtra("title", "9块9包邮");
            	ActivityTransition.setTransition(R.anim.slidein_right, R.anim.slideout_left);
				fragment.startActivity(intent2);
            }else{
            	// The parameters begin with &, so the stored link must already contain a query
            	// string.
            	intent.putExtra("url", fragment.tagUrls.get(position)+"&appkey="+100003+"&appoid="+ApiConfig.appoid+"&access_token="+ApiConfig.accessToken);
    			intent.putExtra("title", "活动");
    			intent.putExtra("type", 1);
    			intent.setClass(fragment.getActivity(),WebViewActivity.class);
    			ActivityTransition.setTransition(R.anim.slidein_right, R.anim.slideout_left);
    			fragment.startActivity(intent);
            }
			
		}else{
			Intent loginIntent = new Intent(fragment.getActivity(),LoginActivity.class);
			ActivityTransition.setTransition(R.anim.slidein_right, R.anim.slideout_left);
			// Request code 1000 sends the login result back to the fragment's onActivityResult.
			fragment.startActivityForResult(loginIntent,1000);
		}
	}

}
