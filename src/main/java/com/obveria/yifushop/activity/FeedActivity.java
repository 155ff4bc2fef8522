/*
 * Shows a paged feed list and opens screens to post an entry or to comment on one. Every load goes
 * through AppAction.postFeedList with the shared page counter and one PostData handler. That
 * handler replaces the list when the page is 1 and appends otherwise. Pull-down, update and a
 * return from the comment screen all reset the page to 1, and pull-up advances it. The static
 * feedActivity field holds the most recently created instance, so update can be called from
 * outside.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.FeedAdapter;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.FeedEntity;

import java.util.ArrayList;
import java.util.List;

public class FeedActivity extends   BaseActivity  implements  View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context = this;
    private TextView feed;
    private PullToRefreshListView feedpullToRefresh;
    private FeedAdapter feedAdapter;
    private ListView listView;
    /**
     * Read by PostData when a response arrives, so it must still hold the page that was requested.
     */
    private int page = 1;
    private List<FeedEntity> feedEntities = new ArrayList<FeedEntity>();
    private PostData postData = new PostData();
    /**
     * Set in onCreate; it keeps pointing at this instance after the activity is finished.
     */
    public static FeedActivity feedActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        initView();
        initInfo();
        initLis();
        feedActivity = this;
        // Triggers the pull-down listener registered in initLis, so initLis must run before this
        // line.
        feedpullToRefresh.doPullRefreshing(true, 100);
    }

    private void initView() {
        feedpullToRefresh = (PullToRefreshListView) findViewById(R.id.feed_list_refresh_listview);
        listView = feedpullToRefresh.getRefreshableView();
        feed = (TextView) findViewById(R.id.window_head_right_textview);
    }

    private void initInfo() {
        bindExit();
        // The title stays as the loading text until the first successful response sets the feed
        // title.
        setHeadName("加载中...");
        setHeadBtnClick(R.drawable.feed_send_btn, this);
        feedAdapter = new FeedAdapter(context, feedEntities);
        listView.setAdapter(feedAdapter);
    }

    private void initLis() {
        feedpullToRefresh.setScrollLoadEnabled(true);
        feedpullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                AppAction.getInstance().postFeedList(context, page, postData);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request; a failure steps it back in PostData.
                page++;
                AppAction.getInstance().postFeedList(context, page, postData);
            }
        });
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.window_head_right_image_one:
                Intent intent = new Intent();
               intent.setClass(context,FeedSendActivity.class);

                // Request code 2 makes onActivityResult run a full pull refresh on return.
                startActivityForResult(intent,2);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(context, FeedCommentActivity.class);
        Bundle mBundle = new Bundle();
        // The whole FeedEntity is passed as a Serializable under "info". Request code 1 reloads
        // page 1 without the refresh animation when the comment screen returns.
        mBundle.putSerializable("info", feedEntities.get(position));
        intent.putExtras(mBundle);
         startActivityForResult(intent,1);
    }

    /**
     * index is not used; every call reloads the first page, which clears the list once the
     * response succeeds.
     */
    public void update(int index) {
        page = 1;
        AppAction.getInstance().postFeedList(context, page, postData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the list reloads on any return, including a cancelled one.
        switch (requestCode) {
            case 1:
                page = 1;
                AppAction.getInstance().postFeedList(context, page, postData);
                break;
            case 2:
                feedpullToRefresh.doPullRefreshing(true, 100);
                break;
        }
    }

    private class PostData extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            List<FeedEntity> entities = FastJsonUtils.getObjectsList(baseJson.getObj(), FeedEntity.class);
            setHeadName("朋友圈");
            // Clearing only on success keeps the old rows visible while a refresh is pending or if
            // it fails.
            if (page == 1) {
                feedEntities.clear();
            }
            feedEntities.addAll(entities);
            feedAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            super.onResponeseFail(reason, e);
            // A later page was not loaded, so the next pull-up asks for it again.
            if (page > 1) {
                page--;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Both indicators are ended because the handler is shared and does not know which pull
            // started the request.
            feedpullToRefresh.onPullDownRefreshComplete();
            feedpullToRefresh.onPullUpRefreshComplete();
        }


    }
}
