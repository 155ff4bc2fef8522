/*
 * Lists flash-sale goods page by page, requested through AppAction with the user's city id and vip
 * value. A list view and a grid view are both bound to one shared list, and the header text swaps
 * which is visible. Pulling down on either view requests the first page, pulling up the next.
 * NetworkHandler receives each page, clears the list when pageUtil reports page 1, appends the new
 * items and notifies both adapters, so switching views shows the same items without reloading.
 * Tapping an item in either view opens its detail web page.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshGridView;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.SpikGridAdapter;
import com.obveria.yifushop.adapter.SpikeListAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.SpikeListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 秒杀列表: flash-sale goods page by page, shown as a list or, after "切换", as a grid. Both
 * adapters read the same list.
 */
public class SpikeListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Field initialisers run once the activity object exists, so this holds the activity itself;
     * it is used for the adapters, requests and intents.
     */
    private Context context = this;
    private PullToRefreshListView refreshListview;
    private PullToRefreshGridView refreshGridView;
    private ListView listview;
    private GridView gridView;
    /**
     * Cleared and refilled in place rather than replaced, so both adapters keep reading the same
     * object.
     */
    private List<SpikeListEntity> list = new ArrayList<>();
    private SpikeListAdapter listAdapter;
    private SpikGridAdapter gridAdapter;
    /**
     * One page cursor shared by both views' listeners; skipSuccess is called only after a page
     * brings items.
     */
    private UtilPage pageUtil = new UtilPage();
    /**
     * One handler instance receives every page request from either view.
     */
    private NetworkHandler hand = new NetworkHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spike_list);
        initView();
        initInfo();
        initLis();
        // Triggers the list view's pull-down callback, so the first page loads through the same
        // path as a manual refresh.
        refreshListview.doPullRefreshing(true, 100);
    }

    private void initView() {
        refreshListview = (PullToRefreshListView) findViewById(R.id.spike_listview);
        refreshGridView = (PullToRefreshGridView) findViewById(R.id.spike_gridview);
        listview = refreshListview.getRefreshableView();
        gridView = refreshGridView.getRefreshableView();
        // The grid starts hidden, so the list is the first view shown.
        refreshGridView.setVisibility(View.GONE);
    }

    private void initInfo() {
        bindExit();
        setHeadName(getIntent().getStringExtra("cate_title"));
        listAdapter = new SpikeListAdapter(context, list);
        listview.setAdapter(listAdapter);
        gridAdapter = new SpikGridAdapter(context, list);
        gridView.setAdapter(gridAdapter);
        setHeadTextClick(R.string.spike_switch, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads only the grid's visibility, so exactly one of the two views is
                // visible after each tap.
                if (refreshGridView.getVisibility() == View.VISIBLE) {
                    refreshGridView.setVisibility(View.GONE);
                    refreshListview.setVisibility(View.VISIBLE);
                } else {
                    refreshListview.setVisibility(View.GONE);
                    refreshGridView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initLis() {
        listview.setOnItemClickListener(this);
        gridView.setOnItemClickListener(this);
        refreshListview.setScrollLoadEnabled(true);
        // Both views get identical listeners, so gestures on either one drive the same page cursor
        // and list.
        refreshListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getList(pageUtil.getFirstPage());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getList(pageUtil.getNextPage());
            }
        });
        refreshGridView.setScrollLoadEnabled(true);
        refreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                getList(pageUtil.getFirstPage());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                getList(pageUtil.getNextPage());
            }
        });
    }

    /**
     * Sends the page number with the city id and vip value read from UserPF; the result arrives in
     * hand, not as a return value.
     */
    private void getList(int page) {
        AppAction.getInstance().getSpikelist(context, page, ShopApplication.UserPF.readCity_id(),
                ShopApplication.UserPF.readVip(), hand);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, GoodsDetailsWebActivity.class);
        // The position indexes straight into the shared list, which fits both views because both
        // adapters wrap it; "title" and "name" both carry the goods name.
        intent.putExtra("message_url", list.get(position).getMessage_url());
        intent.putExtra("title", list.get(position).getGoods_name());
        intent.putExtra("img", list.get(position).getGoods_img());
        intent.putExtra("name", list.get(position).getGoods_name());
        startActivity(intent);
    }

    private class NetworkHandler extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            List<SpikeListEntity> l = FastJsonUtils.getObjectsList(baseJson.getObj(), SpikeListEntity.class);
            // All four indicators are completed whichever view started the request, so neither
            // view is left showing a refresh in progress.
            refreshListview.onPullDownRefreshComplete();
            refreshListview.onPullUpRefreshComplete();
            refreshGridView.onPullDownRefreshComplete();
            refreshGridView.onPullUpRefreshComplete();
            // A first-page response replaces the items instead of appending, e.g. after three
            // pages a pull-down empties the list before refilling it.
            if (pageUtil.getCurrentPage() == 1) {
                list.clear();
            }
            // A null or empty page marks both views as having no more data and does not call
            // skipSuccess; if this happens on page 1 the list stays empty.
            if (l == null || l.size() == 0) {
                refreshListview.setHasMoreData(false);
                refreshGridView.setHasMoreData(false);
            } else {
                list.addAll(l);
                pageUtil.skipSuccess();
            }
            // The hidden view's adapter is notified too, since it reads the same list.
            listAdapter.notifyDataSetChanged();
            gridAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            super.onResponeseFail(reason, e);
            // On failure the list is left as it was; only the refresh indicators are reset.
            refreshListview.onPullDownRefreshComplete();
            refreshListview.onPullUpRefreshComplete();
            refreshGridView.onPullDownRefreshComplete();
            refreshGridView.onPullUpRefreshComplete();
        }
    }
}
