package com.rp.repai;

import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;

// js调用接口
public class WebViewActivity$JSNotify {

    final WebViewActivity activity;

    public WebViewActivity$JSNotify(WebViewActivity mainactivity)
    {
        activity = mainactivity;
    }

    @JavascriptInterface
    public void executeApp_bridge_add_rp_shopping_cart(String s)
    {
        System.out.println((new StringBuilder("executeApp_bridge_add_rp_shopping_cart==>")).append(s).toString());
        if(s == null || s.equals(""))
            return;
        Message message = new Message();
        message.what = 4;
        Bundle bundle1 = new Bundle();
        bundle1.putString("data", s);
        message.setData(bundle1);
        activity.jsHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void executeApp_bridge_item_info(String s)
    {
        if(s == null || s.equals(""))
            return;
        Message message = new Message();
        message.what = 5;
        Bundle bundle1 = new Bundle();
        bundle1.putString("data", s);
        message.setData(bundle1);
        activity.jsHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void executeApp_bridge_pay_submit(String s)
    {
        if(s == null || s.equals(""))
            return;
        else
        {
            System.out.println((new StringBuilder("fukuan=")).append(s).toString());
            Message message = new Message();
            message.what = 6;
            Bundle bundle1 = new Bundle();
            bundle1.putString("data", s);
            message.setData(bundle1);
            activity.jsHandler.sendMessage(message);
            return;
        }
    }

    @JavascriptInterface
    public void executeApp_bridge_shopping_cart_add(String s)
    {
        System.out.println((new StringBuilder("executeApp_bridge_shopping_cart_add==>")).append(s).toString());
        if(s == null || s.equals(""))
            return;
        Message message = new Message();
        message.what = 3;
        Bundle bundle1 = new Bundle();
        bundle1.putString("data", s);
        message.setData(bundle1);
        activity.jsHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void executeApp_bridge_submit_rp_shopping_cart(String s)
    {
        System.out.println((new StringBuilder("app_bridge_submit_rp_shopping_cart==>")).append(s).toString());
        if(s == null || s.equals(""))
            return;
        Message message = new Message();
        message.what = 1;
        Bundle bundle1 = new Bundle();
        bundle1.putString("data", s);
        message.setData(bundle1);
        activity.jsHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void executeApp_bridge_thumb(String s)
    {
        System.out.println((new StringBuilder("executeApp_bridge_thumb==>")).append(s).toString());
    }

    @JavascriptInterface
    public void executeApp_bridge_type_rp_shopping_cart(String s)
    {
        if(s == null || s.equals(""))
            return;
        Message message = new Message();
        message.what = 2;
        Bundle bundle1 = new Bundle();
        bundle1.putString("data", s);
        message.setData(bundle1);
        activity.jsHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void getJson(String s)
    {
        activity.jsonData = s;
    }
}
