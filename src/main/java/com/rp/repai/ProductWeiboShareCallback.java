/*
 * Result callback for the Weibo upload that ProductWeiboShareImageListener starts when the Weibo
 * app is missing. It only shows a toast, and reaches the activity through the image listener and
 * then its click listener.
 */
package com.rp.repai;

import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;

class ProductWeiboShareCallback implements com.sina.weibo.sdk.net.RequestListener {

    final ProductWeiboShareImageListener imageListener;

    ProductWeiboShareCallback(ProductWeiboShareImageListener imageListener) {
        this.imageListener = imageListener;
    }

    @Override
    public void onWeiboException(WeiboException error) {
        if (error != null) {
            Toast.makeText(imageListener.clickListener.activity,
                    "\u5206\u4eab\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5~\uff01", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete(String response) {
        // A null response shows nothing, just as a null error shows nothing above.
        if (response != null) {
            Toast.makeText(imageListener.clickListener.activity,
                    "\u5206\u4eab\u6210\u529f~\uff01", Toast.LENGTH_SHORT).show();
        }

    }

}
