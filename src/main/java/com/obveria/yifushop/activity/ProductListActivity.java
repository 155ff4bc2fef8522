/*
 * Shows a category's products in two pull-to-refresh views that share one ProductEntity list: a
 * list view whose header holds a grid, and a separate grid view that the toggle icon swaps in.
 * Every fetch goes through AppAction.getProductList with the current sort order, the launching
 * intent's category extras, the filter values returned by ScreenListActivity, special_id and
 * is_tehui. Answers all reach the single NetworkHandler, which replaces or extends the shared list
 * and ends the refresh state of both views. Sort taps, pulls, filter results and each resume all
 * send that same request again.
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

/**
 * 商品列表
 */
public class ProductListActivity extends BaseActivity implements OnClickListener, OnItemClickListener,
        OnRefreshListener<ListView> {

    /**
     * Kept so the inner listener and handler classes can build adapters, intents and requests
     * without naming the outer class.
     */
    private Context context = this;
    /**
     * Visible at start; its inner ListView carries adapter1 and has head_layout, which contains
     * gridView, as its header.
     */
    private PullToRefreshListView refresh_listview; // 选择加载内容模式布局
    /**
     * Hidden at start; its inner GridView (listlistview) shows listAdapter.
     */
    private PullToRefreshGridView refresh_gridview; // 列表视图加载View
    /**
     * Shared by listAdapter and gridAdapter, so one change here followed by notify calls updates
     * both views; NetworkHandler does all the writing.
     */
    private ArrayList<ProductEntity> list = new ArrayList<ProductEntity>();
    private TextView product_price_screening, product_comment_screening, product_sales_screening;
    /**
     * Sort key sent with every request: "0" until a sort tab sets "1" (sales), "2" (comments) or
     * "3" (price).
     */
    private String order = "0";
    private List<ShopSortEntity> nums = new ArrayList<ShopSortEntity>();
    private List<ShopSortEntity> scors = new ArrayList<ShopSortEntity>();
    private List<ShopSortEntity> types = new ArrayList<ShopSortEntity>();
    private UtilPage pageUtil = new UtilPage();
    /**
     * The one handler passed to every request, so results land in the same methods whichever view
     * or button started them.
     */
    private NetworkHandler hand = new NetworkHandler();

    private LinearLayout head_layout;
    private GridView gridView;
    private GridView listlistview;
    private ListView listview;

    private IndexGridAdapter adapter1;
    private ProductListAdapter listAdapter;
    private ProductGridAdapter gridAdapter;

    /**
     * Request code for the filter screen; onActivityResult matches it as case 1.
     */
    private int SCREEN_LIST = 1;
    private TextView productTitle;
    /**
     * Set in onCreate to the most recently created instance.
     */
    public static ProductListActivity pactivity;
    private String special_id;
    private String is_tehui;

    private String lng;
    private String lat;
    /**
     * The four filter values start empty and are replaced by the extras ScreenListActivity
     * returns; getStringExtra gives null for any extra the result lacks.
     */
    private String like = "";
    private String like_spe = "";
    private String d_price = "";
    private String h_price = "";

    private ImageView qiehuan, back;
    /**
     * True while refresh_gridview is the visible view; starts false to match initView hiding the
     * grid.
     */
    private Boolean isGridShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        // initView must run first, because initInfo and initLis use the views it looks up.
        initView();
        initInfo();
        initLis();
        pactivity = this;
        // Missing extras fall back to "0" for both special_id and is_tehui.
        if (getIntent() != null && getIntent().getStringExtra("special_id") != null) {
            special_id = getIntent().getStringExtra("special_id");
        } else {
            special_id = "0";
        }
        if (getIntent() != null && getIntent().getStringExtra("hehehe") != null) {
            is_tehui = getIntent().getStringExtra("hehehe");
        } else {
            is_tehui = "0";
        }

        // Must come after special_id and is_tehui are set, because the automatic pull-down calls
        // onPullDownToRefresh, which sends them in the request.
        refresh_listview.doPullRefreshing(true, 100);

    }

    private void initView() {

        // Inflated with no parent and then added as the list view's header, so gridView scrolls
        // together with the list.
        head_layout = (LinearLayout) getLayoutInflater().inflate(R.layout.acticity_producu_list_grid_select, null);
        gridView = (GridView) head_layout.findViewById(R.id.product_grid);
        refresh_listview = (PullToRefreshListView) findViewById(R.id.detauks_list_refresh_listview1);
        refresh_gridview = (PullToRefreshGridView) findViewById(R.id.product_grid_list_refresh_listview);
        listlistview = refresh_gridview.getRefreshableView();
        listview = refresh_listview.getRefreshableView();
        listview.setId(13);
        refresh_gridview.setVisibility(View.GONE);
        listview.addHeaderView(head_layout);
        qiehuan = (ImageView) findViewById(R.id.group_list_qiehuan);
        back = (ImageView) findViewById(R.id.group_list_back);
        product_price_screening = (TextView) findViewById(R.id.product_price_screening);
        product_comment_screening = (TextView) findViewById(R.id.product_comment_screening);
        product_sales_screening = (TextView) findViewById(R.id.product_sales_screening);
        productTitle = (TextView) findViewById(R.id.product_title);
    }

    private void initInfo() {
        // 两边都用 长列表
        listAdapter = new ProductListAdapter(context, list);
        // The product list adapter goes on the GridView of refresh_gridview, not on the ListView.
        listlistview.setAdapter(listAdapter);

        // 两边都用 长列表
        gridAdapter = new ProductGridAdapter(this, list);
        // The header grid shows the same shared list through ProductGridAdapter.
        gridView.setAdapter(gridAdapter);


        adapter1 = new IndexGridAdapter(this);
        // The ListView itself gets an adapter that is built without the product list; the products
        // appear only through its header grid.
        listview.setAdapter(adapter1);

        // Title comes from the cate_title extra; a missing extra leaves the title empty.
        productTitle.setText(getIntent().getStringExtra("cate_title"));


    }

    private void initLis() {
        // Pull-up and pull-down send identical requests with no page argument, for both views.
        refresh_listview.setScrollLoadEnabled(true);
        refresh_listview.setOnRefreshListener(this);

        refresh_gridview.setScrollLoadEnabled(true);
        refresh_gridview.setOnRefreshListener(new OnRefreshListener<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                AppAction.getInstance().getProductList(context, order, getIntent().getStringExtra("cate_id"),
                        getIntent().getStringExtra("cate_type"), like, like_spe, d_price, h_price, special_id, is_tehui,
                        hand);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                AppAction.getInstance().getProductList(context, order, getIntent().getStringExtra("cate_id"),
                        getIntent().getStringExtra("cate_type"), like, like_spe, d_price, h_price, special_id, is_tehui,
                        hand);
            }
        });


        listview.setOnItemClickListener(this);
        qiehuan.setOnClickListener(this);
        back.setOnClickListener(this);
        findViewById(R.id.right).setOnClickListener(this);
        product_comment_screening.setOnClickListener(this);
        product_price_screening.setOnClickListener(this);
        product_sales_screening.setOnClickListener(this);


        // Position is used directly as the index into list; a tap opens the web detail page, and
        // the product name goes out as both title and name.
        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentDetail = new Intent(context, GoodsDetailsWebActivity.class);
                intentDetail.putExtra("title", list.get(position).getGoods_name());
                intentDetail.putExtra("message_url", list.get(position).getMessage_url());
                intentDetail.putExtra("img", list.get(position).getGoods_img());
                intentDetail.putExtra("name", list.get(position).getGoods_name());
                startActivity(intentDetail);
            }
        });
        // This GridView has no header, so its position also maps directly onto list.
        listlistview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentDetail = new Intent(context, GoodsDetailsWebActivity.class);
                intentDetail.putExtra("title", list.get(position).getGoods_name());
                intentDetail.putExtra("message_url", list.get(position).getMessage_url());
                intentDetail.putExtra("img", list.get(position).getGoods_img());
                intentDetail.putExtra("name", list.get(position).getGoods_name());
                startActivity(intentDetail);
            }
        });
    }

    /**
     * 网络请求处理器
     */
    private class NetworkHandler extends HttpResponseHandler implements OnGetPageCacheLis {

        @Override
        public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
            // Uses the cache's stored time, so the label shows when the cached data was fetched,
            // not the current time.
            setLastUpdateTime(new Date(updataTime));
            Log.d("NetworkHandler", baseJson.getObj());
            List<ProductEntity> l = FastJsonUtils.getObjectsList(baseJson.getObj(), ProductEntity.class);
            // Cached data always replaces the whole list, whatever the page.
            list.clear();
            list.addAll(l);
            listAdapter.notifyDataSetInvalidated();
            listAdapter.notifyDataSetChanged();
            gridAdapter.notifyDataSetChanged();
            gridAdapter.notifyDataSetInvalidated();
        }

        @Override
        public void onGetCacheFail(boolean hasCache) {
            // Without usable cache, both views start a pull refresh, and each one sends its own
            // network request.
            refresh_listview.doPullRefreshing(true, 100);
            refresh_gridview.doPullRefreshing(true, 100);
        }

        @Override
        public long getCacheValidTimeLong() {
            return 1L;
        }

        @Override
        public int getPage() {
            // The list has no pages (the request sends none), so this stays 1.
            return pageUtil.getCurrentPage();
        }

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            // The label uses the current time here because the data is fresh from the network.
            setLastUpdateTime(new Date());
            List<ProductEntity> l = FastJsonUtils.getObjectsList(baseJson.getObj(), ProductEntity.class);
            // Both views' refresh states end here, because the one handler serves requests from
            // either view.
            refresh_listview.onPullDownRefreshComplete();
            refresh_listview.onPullUpRefreshComplete();

            refresh_gridview.onPullDownRefreshComplete();
            refresh_gridview.onPullUpRefreshComplete();

            // The page stays 1, so every response replaces the contents.
            if (pageUtil.getCurrentPage() == 1) {
                // Clearing and notifying before the add step means an empty result still leaves an
                // empty list on screen.
                list.clear();
                gridAdapter.notifyDataSetInvalidated();
                listAdapter.notifyDataSetChanged();
            }

            // A null or empty page stops scroll loading on both views.
            if (l != null && l.size() != 0) {
                // Example: 20 items on page 1 clear the old list and then show exactly those 20
                // items.
                list.addAll(l);
                gridAdapter.notifyDataSetChanged();
                listAdapter.notifyDataSetChanged();
            } else {
                // Setting setHasMoreData(false) turns off further scroll loading on both views
                // until the library's state is reset.
                refresh_listview.setHasMoreData(false);
                refresh_gridview.setHasMoreData(false);
            }
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            // The base class handles the failure first; ending the refresh states afterwards stops
            // both spinners even though the list is unchanged.
            super.onResponeseFail(reason, e);
            refresh_listview.onPullDownRefreshComplete();
            refresh_listview.onPullUpRefreshComplete();

            refresh_gridview.onPullDownRefreshComplete();
            refresh_gridview.onPullUpRefreshComplete();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                // Passes cate_id so the filter screen works in the same category; its result
                // returns through onActivityResult under SCREEN_LIST.
                Intent intent = new Intent(this, ScreenListActivity.class);
                intent.putExtra("cate_id", getIntent().getStringExtra("cate_id"));
                startActivityForResult(intent, SCREEN_LIST);
                break;

            case R.id.group_list_qiehuan:
                // When isGridShown is true, the grid view is showing. Each click swaps which view is
                // visible and flips the icon.
                if (isGridShown) {
                    // Switching back to the list view: the icon shows the grid option and the grid
                    // is hidden.
                    qiehuan.setBackgroundResource(R.drawable.navbar_classif_no);
                    refresh_listview.setVisibility(View.VISIBLE);
                    refresh_gridview.setVisibility(View.GONE);
                    isGridShown = false;
                } else {
                    qiehuan.setBackgroundResource(R.drawable.navbar_list_no);
                    refresh_listview.setVisibility(View.GONE);
                    refresh_gridview.setVisibility(View.VISIBLE);
                    isGridShown = true;
                }
                // Both adapters are notified so whichever view just became visible draws the
                // current list.
                listAdapter.notifyDataSetChanged();
                gridAdapter.notifyDataSetChanged();
                break;
            case R.id.group_list_back:// 返回
                finish();
                break;

            case R.id.product_sales_screening:// 销量
                // The order is set before the request because the request reads the field.
                order = "1";
                // A sort change reloads the whole list in that order.
                AppAction.getInstance().getProductList(context, order, getIntent().getStringExtra("cate_id"),
                        getIntent().getStringExtra("cate_type"), like, like_spe, d_price, h_price, special_id,
                        is_tehui, hand);
                // The chosen tab gets the highlight colour and the other two get the plain colour;
                // the same pattern repeats in each sort case.
                product_sales_screening.setTextColor(0xFFEA5862);
                product_comment_screening.setTextColor(0xFF919191);
                product_price_screening.setTextColor(0xFF919191);
                break;

            case R.id.product_comment_screening:// 评论
                order = "2";
                AppAction.getInstance().getProductList(context, order, getIntent().getStringExtra("cate_id"),
                        getIntent().getStringExtra("cate_type"), like, like_spe, d_price, h_price, special_id,
                        is_tehui, hand);
                product_comment_screening.setTextColor(0xFFEA5862);
                product_price_screening.setTextColor(0xFF919191);
                product_sales_screening.setTextColor(0xFF919191);
                break;

            case R.id.product_price_screening:// 价格
                order = "3";
                AppAction.getInstance().getProductList(context, order, getIntent().getStringExtra("cate_id"),
                        getIntent().getStringExtra("cate_type"), like, like_spe, d_price, h_price, special_id,
                        is_tehui, hand);
                product_price_screening.setTextColor(0xFFEA5862);
                product_sales_screening.setTextColor(0xFF919191);
                product_comment_screening.setTextColor(0xFF919191);
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Same request as the grid view's listener, so both views fetch identical data.
        AppAction.getInstance().getProductList(context, order, getIntent().getStringExtra("cate_id"),
                getIntent().getStringExtra("cate_type"), like, like_spe, d_price, h_price, special_id, is_tehui, hand);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        AppAction.getInstance().getProductList(context, order, getIntent().getStringExtra("cate_id"),
                getIntent().getStringExtra("cate_type"), like, like_spe, d_price, h_price, special_id, is_tehui, hand);
    }

    /**
     * 设置下啦时间显示
     *
     * @param data
     */
    private void setLastUpdateTime(Date data) {
        // Example: a Date at 14:05:09 shows as "14:05:09"; only the list view's label is updated,
        // never the grid's.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Case 1 copies the four filter values from the result and then refreshes, so the new
        // request carries them; case 2 refreshes with the filters unchanged.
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
        // Fetches again on every resume through the grid view; on first start this follows the
        // list refresh from onCreate, so two requests go out.
        refresh_gridview.doPullRefreshing(true, 100);
    }
}
