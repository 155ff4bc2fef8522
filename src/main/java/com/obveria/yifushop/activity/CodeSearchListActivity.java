/*
 * Lists search results for the code in the "number" extra, limited to the stored city, in a
 * pull-to-refresh list that loads more on scroll. Pull-down clears the list and asks for the first
 * page through PostListData; pull-up asks for the next page through MovePostListData. Both
 * handlers append to listEntities, which backs the adapter, and advance pageUtil after a reply. An
 * empty first page swaps the list for the null_obj placeholder, while an empty later page turns
 * further loading off. Tapping a row opens its goods detail page.
 */
package com.obveria.yifushop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.SearchListAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.SearchListEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CodeSearchListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    private PullToRefreshListView index_list_refresh_listview;
    private ListView listView;
    private LinearLayout null_obj;

    private List<SearchListEntity> listEntities;
    private SearchListAdapter searchListAdapter;

    /**
     * Two handlers so an empty first page and an empty later page can be treated differently.
     */
    private PostListData postListData;
    private MovePostListData movePostListData;
    private UtilPage pageUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_search_list_second);

        initView();
        initInfo();
        initLis();
        // Starts a pull-down refresh from code, so the first page loads as soon as the screen
        // opens.
        index_list_refresh_listview.doPullRefreshing(true, 100);
    }

    private void initView() {
        null_obj = (LinearLayout) findViewById(R.id.null_obj);
        index_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.index_list_refresh_listview);
        listView = index_list_refresh_listview.getRefreshableView();
        listView.setId(4);//设置listview id

    }

    private void initInfo() {
        bindExit();
        setHeadName(R.string.codesearch_title);

        pageUtil = new UtilPage();
        listEntities = new ArrayList<>();
        postListData = new PostListData();
        movePostListData = new MovePostListData();

        searchListAdapter = new SearchListAdapter(this, listEntities);
        listView.setAdapter(searchListAdapter);

    }

    private void initLis() {
        index_list_refresh_listview.setOnRefreshListener(this);
        index_list_refresh_listview.setScrollLoadEnabled(true);
        index_list_refresh_listview.setPullRefreshEnabled(true);

        listView.setOnItemClickListener(this);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Old rows are cleared and the adapter notified before the request, so stale results
        // vanish even if the request fails.
        listEntities.clear();
        searchListAdapter.notifyDataSetChanged();
        // The request carries the search code, the first page number and the stored city id.
        AppAction.getInstance()
                .postSWEEP(this, getIntent().getStringExtra("number"), pageUtil.getFirstPage(), ShopApplication.UserPF.readCity_id(),
                        postListData);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        // Pull-up asks for the next page. The page counter moves on after each page that arrives.
        AppAction.getInstance().postSWEEP(this, getIntent().getStringExtra("number"), pageUtil.getNextPage(),
                ShopApplication.UserPF.readCity_id(), movePostListData);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes listEntities directly; the row's goods name becomes the title and its
        // message_url the page to load.
        Intent intentDetail = new Intent(this, GoodsDetailsWebActivity.class);
        intentDetail.putExtra("title", listEntities.get(position).getGoods_name());
        intentDetail.putExtra("message_url", listEntities.get(position).getMessage_url());
        startActivity(intentDetail);
    }

    private class PostListData extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

            // The last-updated label is stamped on every successful reply, empty or not.
            setLastUpdateTime(new Date());

            List<SearchListEntity> listTemp = FastJsonUtils.getObjectsList(baseJson.getObj(), SearchListEntity.class);

            // Rows are appended; after a pull-down the list was just cleared, so they make up the
            // whole list.
            if (!listTemp.isEmpty()) {
                listEntities.addAll(listTemp);
                searchListAdapter.notifyDataSetChanged();
                index_list_refresh_listview.onPullDownRefreshComplete();
                index_list_refresh_listview.onPullUpRefreshComplete();
                // Only a non-empty first page advances pageUtil; an empty one leaves the counter
                // where it was.
                pageUtil.skipSuccess();
            } else {
                // An empty first page hides the list and shows the empty-result placeholder in its
                // place.
                index_list_refresh_listview.setVisibility(View.GONE);
                null_obj.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            // On failure only the refresh indicators stop; rows and page counter stay, so the next
            // pull asks for the same page again.
            super.onResponeseFail(reason, e);
            index_list_refresh_listview.onPullDownRefreshComplete();
            index_list_refresh_listview.onPullUpRefreshComplete();
        }

        @Override
        public void onResponesefinish() {
            super.onResponesefinish();
        }
    }

    private class MovePostListData extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

            setLastUpdateTime(new Date());

            List<SearchListEntity> listTemp = FastJsonUtils.getObjectsList(baseJson.getObj(), SearchListEntity.class);

            if (!listTemp.isEmpty()) {
                listEntities.addAll(listTemp);
                searchListAdapter.notifyDataSetChanged();
                index_list_refresh_listview.onPullDownRefreshComplete();
                index_list_refresh_listview.onPullUpRefreshComplete();
            } else {
                index_list_refresh_listview.onPullDownRefreshComplete();
                index_list_refresh_listview.onPullUpRefreshComplete();
                // Tells the list there are no further pages, so pull-up loading stops.
                index_list_refresh_listview.setHasMoreData(false);
            }
            // Runs for an empty page as well, after further loading has already been switched off.
            pageUtil.skipSuccess();
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            // As with the first page, a failure keeps the counter, so the next pull-up retries the
            // same page.
            super.onResponeseFail(reason, e);
            index_list_refresh_listview.onPullDownRefreshComplete();
            index_list_refresh_listview.onPullUpRefreshComplete();
        }

        @Override
        public void onResponesefinish() {
            super.onResponesefinish();
        }
    }

    private void setLastUpdateTime(Date data) {
        // Only the time of day is shown; a reply at 14:05:09 sets the label to "14:05:09".
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        index_list_refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
    }
}
