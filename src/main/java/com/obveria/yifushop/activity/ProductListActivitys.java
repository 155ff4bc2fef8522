/*
 * Shows a category's products, fetched through AppAction.getProductList with the intent's cate_id
 * and cate_type. They appear either in a pull-to-refresh list whose header holds a product grid,
 * or in a separate pull-to-refresh grid, and one icon switches between the two. Every request
 * reads the shared fields order, like, like_spe, d_price, h_price and special_id, whether it comes
 * from a pull gesture, a sort label, a filter result or a resume, so a later refresh repeats the
 * last chosen sort and filters. All responses go to the single NetworkHandler, which refills the
 * one product list that both product adapters were built with and ends the refresh state of both
 * views. special_id must be set before the first refresh runs, and onCreate sets it before
 * starting that refresh.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshBase.OnRefreshListener;
import com.pullrefresh.ui.PullToRefreshGridView;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.data.cache.OnGetPageCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.IndexGridAdapter;
import com.obveria.yifushop.adapter.ProductGridAdapter;
import com.obveria.yifushop.adapter.ProductListAdapter;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.ProductEntity;
import com.obveria.yifushop.entity.ShopSortEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductListActivitys extends BaseActivity implements
        OnClickListener, OnItemClickListener,
        OnRefreshListener<ListView> {

    /**
     * Same object as this; it is passed to adapters, intents and AppAction calls, including from
     * anonymous listeners, where this would name the listener instead.
     */
    private Context context = this;

    private PullToRefreshListView refresh_listview;

    private PullToRefreshGridView refresh_gridview;

    private ProductListAdapter listAdapter;

    private ProductGridAdapter gridAdapter;

    /**
     * Backing list for listAdapter and gridAdapter; the handler clears and refills it in place and
     * never reassigns it, and item clicks index it by the clicked position.
     */
    private ArrayList<ProductEntity> list = new ArrayList<ProductEntity>();

    /**
     * Refreshable view of refresh_listview; its own rows come from IndexGridAdapter, and it
     * carries head_layout as its header.
     */
    private ListView listview;

    /**
     * Refreshable view of refresh_gridview; this is the view that is given listAdapter.
     */
    private GridView listlistview;

    /**
     * Grid inside the list header; it is given gridAdapter, so in list mode the products show
     * through this grid.
     */
    private GridView gridView;

    private ImageView back;

    private ImageView qiehuan;

    private TextView productTitle;

    private TextView product_price_screening;

    private TextView product_comment_screening;

    private TextView product_sales_screening;

    /**
     * Sort code sent with every request: "0" until a sort label is clicked, then "1", "2" or "3"
     * for the sales, comment or price label; it persists across later refreshes.
     */
    private String order = "0";

    private List<ShopSortEntity> nums = new ArrayList<ShopSortEntity>();

    private List<ShopSortEntity> scors = new ArrayList<ShopSortEntity>();

    private List<ShopSortEntity> types = new ArrayList<ShopSortEntity>();

    /**
     * Only read, through getPage and the page check in onResponeseSucess; nothing in this class
     * moves it.
     */
    private UtilPage pageUtil = new UtilPage();

    /**
     * One handler instance serves every request, from both views and from the sort labels.
     */
    private NetworkHandler hand = new NetworkHandler();

    /**
     * Request code for ScreenListActivity; its value 1 is what case 1 of onActivityResult matches.
     */
    private int SCREEN_LIST = 1;

    /**
     * Filter values sent with every request; all four start empty and are replaced together by
     * onActivityResult case 1.
     */
    private String like = "";

    private String like_spe = "";

    private String d_price = "";

    private String h_price = "";

    /**
     * True while refresh_gridview is the visible view; only the switch icon toggles it.
     */
    private Boolean isGridShown = false;

    private String is_tehui = "1";

    /**
     * Taken from the special_id extra, or "0" when that extra is absent.
     */
    private String special_id;

    private LinearLayout head_layout;

    private IndexGridAdapter adapter1;

    /**
     * Assigned the newest instance in onCreate; never cleared in this class.
     */
    public static ProductListActivitys pactivity;

    private String lat;

    private String lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        // initView must run first, because initInfo and initLis use the views it looks up.
        initView();
        initInfo();
        initLis();
        pactivity = this;

        // Resolved after the listeners are attached but before the refresh below, whose request is
        // the first to read special_id.
        if (getIntent() != null && getIntent().getStringExtra("special_id")
                != null) {
            special_id = getIntent().getStringExtra("special_id");
        } else {
            special_id = "0";
        }

        // Starts a list pull-down programmatically, which reaches onPullDownToRefresh and sends
        // the first request; onResume separately starts the grid's refresh.
        refresh_listview.doPullRefreshing(true, 100);
    }

    private void initView() {

        // Inflated without a parent and added below as the list's header, so the product grid
        // scrolls as the top of the list.
        head_layout = (LinearLayout) getLayoutInflater().inflate(R.layout
                .acticity_producu_list_grid_select, null);
        gridView = (GridView) head_layout.findViewById(R.id.product_grid);

        refresh_listview = (PullToRefreshListView) this.findViewById(R.id
                .detauks_list_refresh_listview1);
        refresh_gridview = (PullToRefreshGridView) this.findViewById(R.id
                .product_grid_list_refresh_listview);
        listlistview = refresh_gridview.getRefreshableView();
        listview = refresh_listview.getRefreshableView();
        listview.setId(13);
        // List mode is the starting state, which matches isGridShown being false.
        refresh_gridview.setVisibility(View.GONE);
        listview.addHeaderView(head_layout);
        qiehuan = (ImageView) this.findViewById(R.id.group_list_qiehuan);
        back = (ImageView) this.findViewById(R.id.group_list_back);
        product_price_screening = (TextView) this.findViewById(R.id
                .product_price_screening);
        product_comment_screening = (TextView) this.findViewById(R.id
                .product_comment_screening);
        product_sales_screening = (TextView) this.findViewById(R.id
                .product_sales_screening);
        productTitle = (TextView) this.findViewById(R.id.product_title);
    }

    private void initInfo() {

        // Both product adapters are constructed with the same list field, so one refill by the
        // handler feeds either mode.
        listAdapter = new ProductListAdapter(context, list);
        listlistview.setAdapter(listAdapter);

        gridAdapter = new ProductGridAdapter(this, list);
        gridView.setAdapter(gridAdapter);

        // IndexGridAdapter is built with no product list; the list's product content comes only
        // from the header grid.
        adapter1 = new IndexGridAdapter(this);
        listview.setAdapter(adapter1);

        productTitle.setText(this.getIntent().getStringExtra("cate_title"));
    }

    private void initLis() {
        refresh_listview.setScrollLoadEnabled(true);
        refresh_listview.setOnRefreshListener(this);
        refresh_gridview.setScrollLoadEnabled(true);
        // In grid mode, pull-down and pull-up send identical requests; the list has no pages.
        refresh_gridview.setOnRefreshListener(new OnRefreshListener<GridView>
                () {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView>
                                                    refreshView) {
                AppAction.getInstance().getProductList(context, order,
                        getIntent().getStringExtra
                                ("cate_id"),
                        getIntent()
                                .getStringExtra
                                        ("cate_type"), like, like_spe,
                        d_price, h_price, special_id, "1", hand);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView>
                                                  refreshView) {
                AppAction.getInstance().getProductList(context, order,
                        getIntent().getStringExtra
                                ("cate_id"),
                        getIntent()
                                .getStringExtra
                                        ("cate_type"), like, like_spe,
                        d_price, h_price, special_id, "1", hand);
            }
        });

        listview.setOnItemClickListener(this);
        qiehuan.setOnClickListener(this);
        back.setOnClickListener(this);
        findViewById(R.id.right).setOnClickListener(this);
        product_comment_screening.setOnClickListener(this);
        product_price_screening.setOnClickListener(this);
        product_sales_screening.setOnClickListener(this);
        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {

                // The position indexes list directly because gridView has no header of its own;
                // the extras carry the clicked product's name, detail URL and image.
                Intent intentDetail = new Intent(context,
                        GoodsDetailsWebActivity.class);
                intentDetail.putExtra("title", list.get
                        (arg2).getGoods_name());
                intentDetail.putExtra("message_url", list
                        .get(arg2).getMessage_url());
                intentDetail.putExtra("img", list.get
                        (arg2).getGoods_img());
                intentDetail.putExtra("name", list.get
                        (arg2).getGoods_name());
                startActivity(intentDetail);


            }
        });

        listlistview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int
                    arg2, long arg3) {
                // Same extras as the header grid's click; this grid has no header either, so the
                // position maps straight onto list.
                Intent intentDetail = new Intent(context,
                        GoodsDetailsWebActivity.class);
                intentDetail.putExtra("title", list.get
                        (arg2).getGoods_name());
                intentDetail.putExtra("message_url", list
                        .get(arg2).getMessage_url());
                intentDetail.putExtra("img", list.get
                        (arg2).getGoods_img());
                intentDetail.putExtra("name", list.get
                        (arg2).getGoods_name());
                startActivity(intentDetail);


            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_list_qiehuan:
                // Swaps the visible pull-to-refresh view and the icon; both adapters are then
                // notified so the newly shown view redraws from the shared list.
                if (isGridShown) {
                    qiehuan.setBackgroundResource(R.drawable
                            .navbar_classif_no);
                    refresh_listview.setVisibility(View.VISIBLE);
                    refresh_gridview.setVisibility(View.GONE);
                    isGridShown = false;
                } else {
                    qiehuan.setBackgroundResource(R.drawable
                            .navbar_list_no);
                    refresh_listview.setVisibility(View.GONE);
                    refresh_gridview.setVisibility(View.VISIBLE);
                    isGridShown = true;
                }
                listAdapter.notifyDataSetChanged();
                gridAdapter.notifyDataSetChanged();
                break;
            case R.id.group_list_back:
                finish();
                break;
            case R.id.right:
                // Opens the filter screen for the same cate_id; its result comes back in
                // onActivityResult under SCREEN_LIST.
                Intent intent = new Intent(ProductListActivitys.this,
                        ScreenListActivity.class);
                intent.putExtra("cate_id", getIntent().getStringExtra
                        ("cate_id"));
                startActivityForResult(intent, SCREEN_LIST);
                break;
            case R.id.product_sales_screening:
                // Each sort label stores its code in order, sends the request at once without a
                // pull animation, then highlights itself and greys the other two. Example: tapping
                // the comment label sets order to "2", and a later pull-down still sends "2".
                order = "1";
                AppAction.getInstance().getProductList(context, order,
                        getIntent().getStringExtra
                                ("cate_id"),
                        getIntent()
                                .getStringExtra
                                        ("cate_type"), like, like_spe,
                        d_price, h_price, special_id, "1", hand);
                product_sales_screening.setTextColor(0xffea5862);
                product_comment_screening.setTextColor
                        (0xff919191);
                product_price_screening.setTextColor
                        (0xff919191);
                break;
            case R.id.product_comment_screening:
                order = "2";
                AppAction.getInstance().getProductList(context, order,
                        getIntent().getStringExtra
                                ("cate_id"),
                        getIntent()
                                .getStringExtra
                                        ("cate_type"), like, like_spe,
                        d_price, h_price, special_id, "1", hand);
                product_comment_screening.setTextColor
                        (0xffea5862);
                product_price_screening.setTextColor
                        (0xff919191);
                product_sales_screening.setTextColor
                        (0xff919191);
                break;
            case R.id.product_price_screening:
                order = "3";
                AppAction.getInstance().getProductList(context, order,
                        getIntent().getStringExtra
                                ("cate_id"),
                        getIntent()
                                .getStringExtra
                                        ("cate_type"), like, like_spe,
                        d_price, h_price, special_id, "1", hand);
                product_price_screening.setTextColor
                        (0xffea5862);
                product_sales_screening.setTextColor
                        (0xff919191);
                product_comment_screening.setTextColor
                        (0xff919191);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Same request as the grid's listeners, so the response path is identical whichever view
        // or direction started it.
        AppAction.getInstance().getProductList(context, order, getIntent()
                        .getStringExtra
                                ("cate_id"),
                getIntent()
                        .getStringExtra
                                ("cate_type"), like, like_spe,
                d_price, h_price, special_id, "1", hand);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Sends page "1" like the pull-down, so reaching the bottom reloads the first page instead
        // of appending another.
        AppAction.getInstance().getProductList(context, order,
                getIntent().getStringExtra
                        ("cate_id"),
                getIntent()
                        .getStringExtra
                                ("cate_type"), like, like_spe,
                d_price, h_price, special_id, "1", hand);

    }

    private void setLastUpdateTime(Date data) {
        // Shows only the time of day, and labels only the list view, not the grid.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
    }

    /**
     * Receives network results and, through OnGetPageCacheLis, cached-page results for every
     * request made with hand.
     */
    private class NetworkHandler extends HttpResponseHandler implements
            OnGetPageCacheLis {

        @Override
        public void onGetCacheSuccess(long updataTime, BaseJsonEntity
                baseJson) {
            // The label shows the time passed in with the cache result, not the current time.
            setLastUpdateTime(new Date(updataTime));
            Log.d("NetworkHandler", baseJson.getObj());
            // Unlike onResponeseSucess, this always replaces the list, even with an empty result,
            // and leaves the refresh states and has-more flags untouched.
            List<ProductEntity> l = FastJsonUtils.getObjectsList(baseJson
                    .getObj(), ProductEntity.class);
            list.clear();
            list.addAll(l);
            listAdapter.notifyDataSetInvalidated();
            listAdapter.notifyDataSetChanged();
            gridAdapter.notifyDataSetChanged();
            gridAdapter.notifyDataSetInvalidated();

        }

        @Override
        public void onGetCacheFail(boolean hasCache) {
            // On a cache failure, whatever hasCache says, both views start a pull-down, and each
            // of them sends its own network request.
            refresh_listview.doPullRefreshing(true, 100);
            refresh_gridview.doPullRefreshing(true, 100);
        }

        @Override
        public int getPage() {
            // Reports pageUtil's current page, which onResponeseSucess also compares with 1 before
            // clearing.
            return pageUtil.getCurrentPage();
        }

        /**
         * All four refresh states are ended whichever view started the request, because both share
         * this handler. The page stays 1, so each response replaces the list; an empty one marks
         * both views as having no more data.
         */
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            setLastUpdateTime(new Date());
            List<ProductEntity> l = FastJsonUtils.getObjectsList(baseJson
                    .getObj(), ProductEntity.class);
            refresh_listview.onPullDownRefreshComplete();
            refresh_listview.onPullUpRefreshComplete();
            refresh_gridview.onPullDownRefreshComplete();
            refresh_gridview.onPullUpRefreshComplete();
            // Example: on page 1 with five products returned, the list is emptied, then refilled
            // with those five, and both adapters are notified after each step.
            if (pageUtil.getCurrentPage() == 1) {
                list.clear();
                gridAdapter.notifyDataSetInvalidated();
                listAdapter.notifyDataSetChanged();
            }
            // A null or empty result leaves the list cleared when the page is 1, and switches off
            // further loading on both views.
            if (l != null && l.size() != 0) {
                list.addAll(l);
                gridAdapter.notifyDataSetChanged();
                listAdapter.notifyDataSetChanged();
            } else {
                refresh_listview.setHasMoreData(false);
                refresh_gridview.setHasMoreData(false);
            }
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            // Runs the base failure handling first, then ends every refresh state so neither view
            // keeps spinning; the list keeps its previous contents.
            super.onResponeseFail(reason, e);
            refresh_listview.onPullDownRefreshComplete();
            refresh_listview.onPullUpRefreshComplete();
            refresh_gridview.onPullDownRefreshComplete();
            refresh_gridview.onPullUpRefreshComplete();
        }

        @Override
        public long getCacheValidTimeLong() {
            return 1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        // Case 1, the SCREEN_LIST result, replaces all four filter values and reloads the list
        // view; case 2 reloads with the filters unchanged.
        switch (requestCode) {
            case 1:
                like = data.getStringExtra("like");
                like_spe = data.getStringExtra("like_spe");
                d_price = data.getStringExtra("d_price");
                h_price = data.getStringExtra("h_price");
                refresh_listview.doPullRefreshing(true, 100);
                break;
            case 2:
                refresh_listview.doPullRefreshing(true, 100);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including right after onCreate, so the grid reloads
        // even while hidden, and its response also refills the shared list.
        refresh_gridview.doPullRefreshing(true, 100);
    }
}
