/*
 * Lists the user's messages page by page and lets them be cleared. The pull-down and pull-up
 * callbacks send the same request with the first or the next page. Both share one NetworkHandler,
 * which treats current page 1 as a fresh list and later pages as additions. The header's clear
 * text deletes every message on the server and, on success, empties the local list; nothing is
 * reloaded afterwards.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的消息: the user's messages, page by page; "清空" deletes them all.
 */
public class MessageListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    private Context context = this;
    private PullToRefreshListView refresh_listview;
    private ListView listView;
    /**
     * Shared with the adapter, so it is only cleared and refilled, never reassigned.
     */
    private List<MessageEntity> list = new ArrayList<>();
    private MessageAdapter adapter;
    private UtilPage pageUtil = new UtilPage();
    /**
     * One handler object serves every page request. It reads pageUtil when a response arrives, not
     * when the request was sent.
     */
    private NetworkHandler hand = new NetworkHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        initView();
        initInfo();
        initLis();
        // Called after initLis, so the refresh listener is already in place.
        refresh_listview.doPullRefreshing(true, 100);
    }

    private void initView() {
        refresh_listview = (PullToRefreshListView) findViewById(R.id.message_list_refresh_listview);
        listView = refresh_listview.getRefreshableView();
    }

    private void initInfo() {
        bindExit();
        setHeadName("我的消息");
        // The clear action asks for no confirmation; one tap sends the delete request.
        setHeadTextClick(R.string.message_clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearMessage();
            }
        });
        adapter = new MessageAdapter(context, list);
        listView.setAdapter(adapter);
    }

    private void initLis() {
        refresh_listview.setScrollLoadEnabled(true);
        refresh_listview.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The response replaces rows only when pageUtil then reports current page 1.
        AppAction.getInstance().postMessage(context, pageUtil.getFirstPage(), ShopApplication.UserPF.readUserId(), hand);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        AppAction.getInstance().postMessage(context, pageUtil.getNextPage(), ShopApplication.UserPF.readUserId(), hand);
    }

    /**
     * 清空消息
     */
    private void clearMessage() {
        AppAction.getInstance().getDelateAllMessage(context, ShopApplication.UserPF.readUserId(), new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                ToastUtil.Show(context, baseJson.getMessage());
                // Local rows are cleared only after the server confirms. On failure they stay, and
                // the error text is shown.
                list.clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponeseFail(Throwable reason, String e) {
                super.onResponeseFail(reason, e);
                ToastUtil.Show(context, e);
            }
        });
    }

    private void setLastUpdateTime(Date data) {
        // Shows the time only, for example 14:05:09, with no date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
    }

    private class NetworkHandler extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            // The label is updated on every successful response, including an empty page.
            setLastUpdateTime(new Date());
            List<MessageEntity> l = FastJsonUtils.getObjectsList(baseJson.getObj(), MessageEntity.class);
            // Both completions are called because this handler cannot tell which gesture started
            // the request.
            refresh_listview.onPullDownRefreshComplete();
            refresh_listview.onPullUpRefreshComplete();
            // Page 1 replaces the rows; later pages are appended.
            if (pageUtil.getCurrentPage() == 1) {
                // If page 1 comes back empty, the rows are still cleared here, leaving an empty
                // list.
                list.clear();
                adapter.notifyDataSetInvalidated();
            }
            // An empty page stops further loading, and pageUtil is not advanced past the last page
            // that had rows.
            if (l == null || l.size() == 0) {
                refresh_listview.setHasMoreData(false);
            } else {
                list.addAll(l);
                adapter.notifyDataSetChanged();
                pageUtil.skipSuccess();
            }
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            // On failure the rows and the page stay as they were; only the refresh indicators
            // stop.
            super.onResponeseFail(reason, e);
            refresh_listview.onPullDownRefreshComplete();
            refresh_listview.onPullUpRefreshComplete();
        }
    }

    /**
     * 消息
     */
    public static class MessageEntity {
        /**
         * Filled by FastJsonUtils from the response; the property names title, content and
         * add_time must match the JSON keys. The class is public and static so it can be created
         * without an activity instance.
         */
        private String title;
        private String content;
        private String add_time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }

    /**
     * Recycles rows through a ViewHolder tag. add_time is shown exactly as received, without
     * formatting.
     */
    private class MessageAdapter extends ArrayAdapter<MessageEntity> {

        public MessageAdapter(Context context, List<MessageEntity> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_message_list, null);
                holder = new ViewHolder();
                holder.message_title = (TextView) convertView.findViewById(R.id.message_title);
                holder.message_content = (TextView) convertView.findViewById(R.id.message_content);
                holder.message_time = (TextView) convertView.findViewById(R.id.message_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MessageEntity item = getItem(position);
            holder.message_title.setText(item.getTitle());
            holder.message_content.setText(item.getContent());
            holder.message_time.setText(item.getAdd_time());
            return convertView;
        }

        private class ViewHolder {
            private TextView message_title;
            private TextView message_content;
            private TextView message_time;
        }
    }
}
