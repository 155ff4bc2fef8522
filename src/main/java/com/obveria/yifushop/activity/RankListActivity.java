/*
 * Shows a paged ranking list in a pull-to-refresh list, fetched through
 * AppAction.postChartsProduct with the stored city id and VIP value. Pull-down resets both the
 * local page counter and pageUtil to the first page, while pull-up advances both. The PostListData
 * handler uses page to decide whether a response replaces or extends listEntities. The title reads
 * a loading text until the first non-empty response sets it to the cate_title extra.
 */
package com.obveria.yifushop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshBase.OnRefreshListener;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.RanklistpAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.RankListEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RankListActivity extends BaseActivity implements OnItemClickListener, OnRefreshListener<ListView> {

    private ListView listView;
    private PullToRefreshListView ranklist_list_refresh_listview;
    private UtilPage pageUtil;
    private List<RankListEntity> listEntities;
    private RanklistpAdapter rankListAdapter;
    private PostListData postListData;
    /**
     * Mirrors pageUtil: 1 after a pull-down and incremented per pull-up; the handler clears the
     * list only when it is 1.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranklist_list);
        initView();
        initInfo();
        initLis();
        // Starts the first load programmatically through onPullDownToRefresh.
        ranklist_list_refresh_listview.doPullRefreshing(true, 100);
    }

    private void initView() {
        ranklist_list_refresh_listview = (PullToRefreshListView) this.findViewById(R.id.ranklist_list_refresh_listview);
        listView = ranklist_list_refresh_listview.getRefreshableView();
        listView.setId(14);
    }

    private void initInfo() {
        bindExit();
        setHeadName("加载中...");
        pageUtil = new UtilPage();
        listEntities = new ArrayList<RankListEntity>();
        postListData = new PostListData();
        rankListAdapter = new RanklistpAdapter(this, listEntities);
        listView.setAdapter(rankListAdapter);
    }

    private void initLis() {

        listView.setOnItemClickListener(this);
        ranklist_list_refresh_listview.setOnRefreshListener(this);
        ranklist_list_refresh_listview.setScrollLoadEnabled(true);
        ranklist_list_refresh_listview.setPullRefreshEnabled(true);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        AppAction.getInstance().postChartsProduct(RankListActivity.this, pageUtil.getFirstPage(), ShopApplication.UserPF.readCity_id(), ShopApplication.UserPF.readVip(), postListData);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: after two pull-ups page is 3, pageUtil.getNextPage supplies the requested page,
        // and the results are appended because page is not 1.
        page++;
        AppAction.getInstance().postChartsProduct(RankListActivity.this, pageUtil.getNextPage(), ShopApplication.UserPF.readCity_id(), ShopApplication.UserPF.readVip(), postListData);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                            long arg3) {
        // The position indexes listEntities directly, since no header is added to this list.
        Intent intentDetail = new Intent(RankListActivity.this, GoodsDetailsWebActivity.class);
        intentDetail.putExtra("title", listEntities.get(arg2).getGoods_name());
        intentDetail.putExtra("message_url", listEntities.get(arg2).getMessage_url());
        startActivity(intentDetail);
    }

    private class PostListData extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            setLastUpdateTime(new Date());
            List<RankListEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(), RankListEntity.class);
            // An empty page leaves the current rows in place, even after a pull-down, and switches
            // off further loading.
            if (!list.isEmpty()) {
                if (page == 1) {
                    listEntities.clear();
                }
                listEntities.addAll(list);
                rankListAdapter.notifyDataSetChanged();
                setHeadName(RankListActivity.this.getIntent().getStringExtra("cate_title"));
            } else {
                ranklist_list_refresh_listview.setHasMoreData(false);
            }

            ranklist_list_refresh_listview.onPullDownRefreshComplete();
            ranklist_list_refresh_listview.onPullUpRefreshComplete();
            // pageUtil is told that the page loaded only here, after a successful response.
            pageUtil.skipSuccess();
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            super.onResponeseFail(reason, e);
            // Ends both refresh states after the base handling, leaving the rows shown.
            ranklist_list_refresh_listview.onPullDownRefreshComplete();
            ranklist_list_refresh_listview.onPullUpRefreshComplete();
        }
    }

    private void setLastUpdateTime(Date data) {
        // Shows only the time of day of the last successful response.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        ranklist_list_refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
    }
}
