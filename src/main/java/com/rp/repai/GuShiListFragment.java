/*
 * Shows a paged, pull-to-refresh list of one user's stories, choosing between two request URLs by
 * the type argument. onCreateView registers a broadcast receiver, prepares Weibo sharing, and the
 * first time it runs it inflates the layout and starts a LoadStoriesTask for page 0. Pulling down
 * resets pageIndex and reloads; pulling up advances it, and buildRequestUrl turns pageIndex into
 * an offset of 20 per page. rootView is reused across view recreations, and the share popup offers
 * per-story actions through ShareMenuListener.
 */
package com.rp.repai;

import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rp.repai.model.GuShi;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.PreferenceStore;
import com.rp.repai.utils.WeiboTokenStore;
import com.rp.repai.view.Mode;
import com.rp.repai.view.PullToRefreshBase;
import com.rp.repai.view.PullToRefreshListView;
import com.rp.repai.view.PullToRefreshListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;

import java.util.List;

/**
 * 故事列表
 *
 */
public class GuShiListFragment extends Fragment implements PullToRefreshListener {

    /**
     * Loading indicator; it also serves as the anchor view when the share popup is shown.
     */
    ProgressBar progressBar;
    List stories = null;
    StoryListAdapter adapter;
    PullToRefreshListView listView = null;
    /**
     * Latest load task; the pull handlers only start a new one when this is non-null and not
     * RUNNING, so a pull during a running load does nothing.
     */
    LoadStoriesTask fetchTask = null;
    /**
     * 1 selects storyPersonUrl and any other value storyLoveUrl; replaced by the "type" argument
     * on first view creation.
     */
    private int listType = 1;
    /**
     * User id from the "id" argument, inserted into the request URL.
     */
    private String uid = "";
    /**
     * Zero-based page number; each page spans 20 stories, so page 2 requests offset 40.
     */
    int pageIndex = 0;
    ImageView backToTopView;
    ImageView shareImageView;
    PopupWindow sharePopupWindow;
    /**
     * Kept across onCreateView calls so the layout is inflated and the first load started only
     * once per fragment instance.
     */
    private View rootView = null;

    com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboApi = null;
    /**
     * Created only when the Weibo app is not installed, so it stays null whenever weiboApi was
     * registered.
     */
    StatusesAPI weiboClient = null;

    int selectedPosition = 0;
    /**
     * Registered in onCreateView and unregistered in onDestroyView; a new instance replaces this
     * on each onCreateView.
     */
    StoryActionReceiver actionReceiver = null;

    /**
     * 获取请求地址
     */
    final String buildRequestUrl() {
        // listType 1 uses storyPersonUrl and any other value storyLoveUrl. Both get "time", "1",
        // the offset, appoid, uid and token in that order, so both format strings need
        // placeholders in that order.
        String uRLAdapt = listType == 1 ?
                String.format(ApiConfig.storyPersonUrl, "time", "1", (pageIndex * 20), ApiConfig.appoid, uid, ApiConfig.accessToken) :
                String.format(ApiConfig.storyLoveUrl, "time", "1", (pageIndex * 20), ApiConfig.appoid, uid, ApiConfig.accessToken);

        return uRLAdapt;
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.llpro_story_loading);
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_story_list);

        // The first load starts here, before the adapter and refresh listener are attached below;
        // pageIndex is still 0, so it asks for offset 0.
        adapter = new StoryListAdapter(this);
        fetchTask = new LoadStoriesTask(this);
        fetchTask.execute(new String[]{buildRequestUrl()});

        backToTopView = (ImageView) view.findViewById(R.id.btn_back_to_top);
        shareImageView = (ImageView) view.findViewById(R.id.btn_share_btn);

        backToTopView.setOnClickListener(new GuShiListBackToTopListener(this));
        // Mode.BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh because this fragment is set as the refresh listener.
        listView.setMode(Mode.BOTH);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(new StoryListScrollListener(this));
    }


    /**
     * 弹出底部关于故事分享等内容
     */
    void showSharePopup(final GuShi story) {
        // All nine buttons get a ShareMenuListener bound to the same story.
        sharePopupWindow = new PopupWindow(getActivity());

        // Inflated with a null parent, so the layout's root parameters are not applied; the
        // popup's own width and height are set below instead.
        LinearLayout layout = (LinearLayout) LayoutInflater
                .from(getActivity()).inflate(R.layout.popup_story_bottom, null);

        ImageView closeImageView = (ImageView) layout.findViewById(R.id.close_share_button);
        TextView weiboButton = (TextView) layout.findViewById(R.id.share_sina_weibo_button);
        TextView wechatButton = (TextView) layout.findViewById(R.id.share_wechat_button);
        TextView timelineButton = (TextView) layout.findViewById(R.id.share_wechat_timeline_button);
        TextView qqButton = (TextView) layout.findViewById(R.id.share_qq_button);
        TextView copyButton = (TextView) layout.findViewById(R.id.btn_copy_link);
        TextView reportButton = (TextView) layout.findViewById(R.id.btn_report);
        TextView deleteButton = (TextView) layout.findViewById(R.id.btn_delete_story);
        TextView cancelButton = (TextView) layout.findViewById(R.id.btn_share_cancel);

        closeImageView.setOnClickListener(new ShareMenuListener(this, story));
        weiboButton.setOnClickListener(new ShareMenuListener(this, story));
        qqButton.setOnClickListener(new ShareMenuListener(this, story));
        wechatButton.setOnClickListener(new ShareMenuListener(this, story));
        timelineButton.setOnClickListener(new ShareMenuListener(this, story));
        copyButton.setOnClickListener(new ShareMenuListener(this, story));
        reportButton.setOnClickListener(new ShareMenuListener(this, story));
        deleteButton.setOnClickListener(new ShareMenuListener(this, story));
        cancelButton.setOnClickListener(new ShareMenuListener(this, story));

        // story.getUserId() must be non-null here. The story's owner sees delete and not report;
        // everyone else sees report only.
        if (story.getUserId().equals(PreferenceStore.instance.getUid(getActivity()))) {
            deleteButton.setVisibility(View.VISIBLE);
            reportButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.GONE);
            reportButton.setVisibility(View.VISIBLE);
        }

        // A background drawable plus setFocusable lets the PopupWindow receive key events such as
        // back; outside touches are not enabled.
        sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setTouchable(true);
        sharePopupWindow.setOutsideTouchable(false);
        sharePopupWindow.setContentView(layout);
        sharePopupWindow.setWidth(FrameLayout.LayoutParams.FILL_PARENT);
        sharePopupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        sharePopupWindow.setAnimationStyle(R.style.popupAnimation);
        // progressBar only supplies the window token; the popup appears at the bottom,
        // horizontally centered, full width and as tall as its content.
        sharePopupWindow.showAtLocation(progressBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        sharePopupWindow.update();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //注册广播接收器
        actionReceiver = new StoryActionReceiver(this);
        // Listens for the "repai_action_order" broadcast for as long as the view exists.
        IntentFilter intentFilter = new IntentFilter("repai_action_order");
        getActivity().registerReceiver(actionReceiver, intentFilter);

        // With the Weibo app installed the share API registers with it; otherwise a StatusesAPI
        // client is built from the session saved by WeiboTokenStore.
        weiboApi = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(getActivity(), "YOUR_WEIBO_APP_KEY");
        if (weiboApi.isWeiboAppInstalled()) {
            weiboApi.registerApp();
        } else {
            weiboClient = new StatusesAPI(WeiboTokenStore.loadSession(getActivity()));
        }

        // Only the first call reads the arguments and starts loading; later calls return the same
        // rootView with its list and adapter intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.item_story_list, null);
            uid = getArguments().getString("id");
            listType = getArguments().getInt("type");
            initViews(rootView);
        }

        // A reused rootView may still be attached to its old container, and returning it while it
        // has a parent would make adding it to the new container throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * 下拉刷新列表
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Setting pageIndex to 0 makes buildRequestUrl ask for offset 0 again.
        if (fetchTask != null && fetchTask.getStatus() != AsyncTask.Status.RUNNING) {
            pageIndex = 0;
            fetchTask = new LoadStoriesTask(GuShiListFragment.this);
            fetchTask.execute(new String[]{buildRequestUrl()});
        }
    }

    /**
     * 上拉加载列表
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (fetchTask != null && fetchTask.getStatus() != AsyncTask.Status.RUNNING) {
            // Example: after two pull-ups pageIndex is 2 and the request offset is 40.
            pageIndex++;
            fetchTask = new LoadStoriesTask(GuShiListFragment.this);
            fetchTask.execute(new String[]{buildRequestUrl()});
        }
    }

    /**
     * 注销广播接收器
     */
    @Override
    public void onDestroyView() {
        // Pairs with the registerReceiver in onCreateView; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        if (actionReceiver != null) {
            getActivity().unregisterReceiver(actionReceiver);
        }

        super.onDestroyView();
    }
}
