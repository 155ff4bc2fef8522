/*
 * Shows one shop's details together with its goods, and lets the user filter the goods by
 * category, change their sort order, page through them and mark the shop as collected. onCreate
 * builds a header view holding the shop info, a tab bar and a goods grid, and adds it to the
 * pull-to-refresh list. It then asks the server whether the shop is already collected, requests
 * the shop's categories through cateHand, and starts a pull refresh. Every goods request goes
 * through NetworkHandler, which fills the shared list that backs gridAdapter. The fields cate,
 * order and pageUtil hold the current filter, sort and page, and they are read by the pull-down,
 * pull-up and tab-finish requests alike.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.android.widget.menu.ExpandTabView;
import com.android.widget.menu.ExpandView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.data.cache.OnGetCacheLis;
import com.obveria.data.cache.OnGetPageCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.IndexGridAdapter;
import com.obveria.yifushop.adapter.MerchanGroupAdapter;
import com.obveria.yifushop.adapter.MerchantDetailsAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.CollectShopEntity;
import com.obveria.yifushop.entity.ShopCollectEntity;
import com.obveria.yifushop.entity.ShopGoodsEntity;
import com.obveria.yifushop.entity.ShopListCateEntity;
import com.obveria.yifushop.entity.ShopSortEntity;
import com.obveria.yifushop.utils.TabMenuUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 店铺内部商品列表
 */
public class MerchantDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {

    /**
     * Assigned in onCreate, so it points at the most recently created instance.
     */
    public static MerchantDetailsActivity activity;
    private Context context = this;
    private MerchantDetailsAdapter adapter;
    private IndexGridAdapter listAdapter;
    private ListView listview;
    /**
     * 上面商品 的 gridview
     */
    private GridView gridView;
    private TextView shop_name, shop_address,
            shop_longe;
    private ImageView item_index_shop_img;
    /**
     * 下面商品的 list
     */
    private PullToRefreshListView refresh_listview;
    /**
     * Goods shown in the header grid; NetworkHandler fills it, and onItemClick indexes it by grid
     * position.
     */
    private ArrayList<ShopGoodsEntity> list;
    private MerchanGroupAdapter gridAdapter;
    /**
     * Values sent with every goods request; they start at "0" and are replaced by the tab
     * selection listener. An order of "0" matches the first sort entry, "默认排序".
     */
    private String cate = "0";
    private String order = "0";
    public ExpandTabView group_head_tab;
    private ExpandView<ShopListCateEntity> typeCate;
    private ExpandView<ShopSortEntity> typeSort;
    private LinearLayout head_layout;
    private List<ShopListCateEntity> cates;
    private List<ShopSortEntity> sorts;
    private String shop_id;
    /**
     * Tracks the page being requested; NetworkHandler reads the current page to decide whether to
     * replace or append results.
     */
    private UtilPage pageUtil = new UtilPage();
    private NetworkHandler hand = new NetworkHandler();
    private TabCateHandrler cateHand = new TabCateHandrler();
    private ImageView shop_collect;
    /**
     * 店铺详情
     */
    private RelativeLayout merchant_details;

    private String amount;   ///总单量
    private TextView shop_amount; //店铺订单量


    /**
     * The lists are created here so that the adapters and callbacks always find non-null
     * collections, even before any data has loaded.
     */
    public MerchantDetailsActivity() {
        cates = new ArrayList<ShopListCateEntity>();
        sorts = new ArrayList<ShopSortEntity>();
        list = new ArrayList<ShopGoodsEntity>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_details);
        activity = this;

        initView();
        initInfo();
        initLis();
        initDate();
        // Categories are fetched separately from the goods; until they arrive, typeCate has no
        // data and the category tab offers nothing to pick.
        AppAction.getInstance().getShopCate(context, getIntent().getStringExtra("shop_id"), cateHand);
        // This pull refresh invokes onPullDownToRefresh, which issues the first goods request;
        // onResume then triggers another one.
        refresh_listview.doPullRefreshing(true, 100);
    }

    private void initDate() {


        // Asks whether the current user has collected this shop; a shoucang value of "0" shows the
        // not-collected icon, and any other value shows the selected one.
        AppAction.getInstance().postIfCollectShop(context, ShopApplication.UserPF.readUserId(), getIntent().getStringExtra("shop_id"), new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                ShopCollectEntity entity = FastJsonUtils.parseObject(baseJson.getObj(), ShopCollectEntity.class);
                if (entity.getShoucang().equals("0")) {
                    shop_collect.setBackgroundResource(R.drawable.collcet_no);
                } else {
                    shop_collect.setBackgroundResource(R.drawable.collcet_sel);
                }
            }
        });


    }

    private void initView() {
        // The header is inflated without a parent; its views are found through head_layout, while
        // the list and the collect icon come from the activity layout.
        head_layout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_producu_list_grid_select_second, null);
        group_head_tab = (ExpandTabView) head_layout.findViewById(R.id.head_tab);
        refresh_listview = (PullToRefreshListView) findViewById(R.id.detauks_list_refresh_listview);
        item_index_shop_img = (ImageView) head_layout.findViewById(R.id.item_index_shop_img);
        shop_name = (TextView) head_layout.findViewById(R.id.shop_name);
        shop_address = (TextView) head_layout.findViewById(R.id.shop_address);
        refresh_listview.setScrollLoadEnabled(true);
        listview = refresh_listview.getRefreshableView();
        shop_longe = (TextView) head_layout.findViewById(R.id.item_index_shop_distance);
        shop_collect = (ImageView) findViewById(R.id.window_head_right_image_two);
        merchant_details = (RelativeLayout) head_layout.findViewById(R.id.merchant_details);
        shop_amount = (TextView) head_layout.findViewById(R.id.shop_amount);
        gridView = (GridView) head_layout.findViewById(R.id.product_grid);
    }

    private void initInfo() {
        bindExit();
        setHeadName("载入中...");
        amount = getIntent().getStringExtra("amount");
        // A missing "amount" extra falls back to "0", so the label reads "总单量:0" instead of
        // showing null.
        if (amount == null) {
            amount = "0";
        }
        shop_id = getIntent().getStringExtra("shop_id");
        shop_amount.setText("总单量:" + amount);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("shop_img"), item_index_shop_img, ImageLoaderUtil.getPoints());
        shop_name.setText(getIntent().getStringExtra("shop_name"));
        shop_address.setText(getIntent().getStringExtra("shop_address"));
        typeSort = new ExpandView<ShopSortEntity>(context, "默认排序", R.drawable.tab_cate_img);
        // The sort ids "0" to "4" are sent as order; their position in sorts must match the
        // position passed back by the tab view.
        sorts.add(new ShopSortEntity("0", "默认排序"));
        sorts.add(new ShopSortEntity("1", "价格最高"));
        sorts.add(new ShopSortEntity("2", "价格最低"));
        sorts.add(new ShopSortEntity("3", "最新发布"));
        sorts.add(new ShopSortEntity("4", "销售最多"));
        typeSort.setData(sorts);
        typeCate = new ExpandView<ShopListCateEntity>(context, "全部分类", R.drawable.tab_cate_img);
        // The order given here fixes the tab indexes: typeCate is view 0 and typeSort is view 1,
        // matching the switch cases in initLis.
        group_head_tab.setData(typeCate, typeSort);

        shop_longe.setText(getIntent().getStringExtra("long_me"));
        shop_collect.setVisibility(View.VISIBLE);

        // The header is added before setAdapter, which older ListView versions require.
        listview.addHeaderView(head_layout);
//       上面的GridView
         gridAdapter = new MerchanGroupAdapter(this, list);
        gridView.setAdapter(gridAdapter);
//      下面的listview
       listAdapter = new IndexGridAdapter(this);
        listview.setAdapter(listAdapter);
    }

    private void initLis() {
        merchant_details.setOnClickListener(this);
        refresh_listview.setOnRefreshListener(this);
        gridView.setOnItemClickListener(this);
        // Both selection callbacks index by fatherPos, so a category pick reads cates and a sort
        // pick reads sorts at the picked position. onFinish then reloads from the first page with
        // the updated cate and order.
        group_head_tab.setOnSelectLis(new ExpandTabView.onSelectListerer() {
            @Override
            public void onSonSelect(int view, int fatherPos, int sonPos) {
                switch (view) {
                    case 0:
                        cate = cates.get(fatherPos).getUsgc_id();
                        break;
                    case 1:
                        order = sorts.get(fatherPos).getId();
                        break;
                }
            }

            @Override
            public void onFatherSelect(int view, int fatherPos) {
                switch (view) {
                    case 0:
                        cate = cates.get(fatherPos).getUsgc_id();
                        break;
                    case 1:
                        order = sorts.get(fatherPos).getId();
                        break;
                }
            }

            @Override
            public void onFinish() {
                AppAction.getInstance().getShopGoods(context, getIntent().getStringExtra("shop_id"), pageUtil.getFirstPage(), cate, order, ShopApplication.UserPF.readCity_id(), ShopApplication.UserPF.readUserId(), hand);
            }
        });

        shop_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collecting requires login; otherwise the login screen is opened and a toast
                // explains why.
                if (ShopApplication.UserPF.readIsLogin()) {
                    showProgressDialog(R.string.please_wait);
                    AppAction.getInstance().postCollectShop(context, ShopApplication.UserPF.readUserId(), getIntent().getStringExtra("shop_id"), new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                            dismissProgressDialog();
                            CollectShopEntity entity = FastJsonUtils.parseObject(baseJson.getObj(), CollectShopEntity.class);
                            // An sc value of "1" means the shop is now collected; any other value
                            // shows the not-collected icon. The server's message is toasted in
                            // both cases.
                            if (entity.getSc().equals("1")) {
                                shop_collect.setBackgroundResource(R.drawable.collcet_sel);
                            } else {
                                shop_collect.setBackgroundResource(R.drawable.collcet_no);
                            }
                            ToastUtil.Show(context, baseJson.getMessage());
                        }

                        @Override
                        public void onResponeseFail(Throwable reason, String e) {
                            super.onResponeseFail(reason, e);
                            // The progress dialog is dismissed on failure as well, so it never
                            // stays on screen after a failed request.
                            dismissProgressDialog();
                        }
                    });
                } else {
                    Intent intentLogin = new Intent(context, YFLoginActivity.class);
                    startActivity(intentLogin);
                    ToastUtil.Show(context,"请登录后操作");
                }

            }
        });

    }

    /**
     * 点击店铺里面的商品图片跳转到商品详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid has no header rows, so the click position maps directly to an index in list.
        Intent intentDetail = new Intent(this, GoodsDetailsWebActivity.class);
        intentDetail.putExtra("title", list.get(position).getGoods_name());
        intentDetail.putExtra("message_url",list.get(position).getMessage_url());
        Log.i("MerchantDetails", "onItemClick: "+list.get(position).getMessage_url());
        intentDetail.putExtra("img", list.get(position).getGoods_img());
        intentDetail.putExtra("name", list.get(position).getGoods_name());
        startActivity(intentDetail);
    }

    /**
     * 重新请求数据
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the first page with the current cate and order; NetworkHandler clears the list
        // when the current page is 1.
        AppAction.getInstance().getShopGoods(context, getIntent().getStringExtra("shop_id"), pageUtil.getFirstPage(), cate, order, ShopApplication.UserPF.readCity_id(), ShopApplication.UserPF.readUserId(), hand);
    }

    /**
     * 获取下一页的数据
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the next page; the page only counts as consumed after NetworkHandler calls
        // skipSuccess on a non-empty result.
        AppAction.getInstance().getShopGoods(context, getIntent().getStringExtra("shop_id"), pageUtil.getNextPage(), cate, order, ShopApplication.UserPF.readCity_id(), ShopApplication.UserPF.readUserId(), hand);

    }

    @Override
    public void onClick(View v) {
        // Only the shop-details header row is handled; it opens ShopDetailsActivity with the
        // shop_id taken from the intent.
        switch (v.getId()) {
            case R.id.merchant_details:
                Intent intent = new Intent(context, ShopDetailsActivity.class);
                intent.putExtra("shop_id", shop_id);
                startActivity(intent);
                break;
        }
    }

    private void setLastUpdateTime(Date data) {
        // The label shows the time of day only, for example 14:05:09, with no date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String fdate = dateFormat.format(data);
        refresh_listview.setLastUpdatedLabel(fdate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh_listview.doPullRefreshing(true, 100);
    }

    /**
     * Receives both cached and network goods pages; the cache layer reads getPage and
     * getCacheValidTimeLong when it looks up a cached page.
     */
    private class NetworkHandler extends HttpResponseHandler implements OnGetPageCacheLis {

        @Override
        public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
            // Cached data replaces the whole list and stamps the label with the cache's own update
            // time, not the current time.
            setLastUpdateTime(new Date(updataTime));
            List<ShopGoodsEntity> l = FastJsonUtils.getObjectsList(baseJson.getObj(), ShopGoodsEntity.class);
            list.clear();
            list.addAll(l);
            gridAdapter.notifyDataSetChanged();
        }

        @Override
        public void onGetCacheFail(boolean hasCache) {
            // When no usable cache is found, a pull refresh is started so that the data comes from
            // the network instead.
            refresh_listview.doPullRefreshing(true, 100);
        }

        @Override
        public int getPage() {
            return pageUtil.getCurrentPage();
        }

        @Override
        public long getCacheValidTimeLong() {
            return 1L;
        }

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            setLastUpdateTime(new Date());
            List<ShopGoodsEntity> l = FastJsonUtils.getObjectsList(baseJson.getObj(), ShopGoodsEntity.class);
            // Both indicators are completed, because either a pull-down or a pull-up may have
            // started the request. The title also changes from "载入中..." to the shop title.
            refresh_listview.onPullDownRefreshComplete();
            setHeadName(R.string.merchant_title);
            refresh_listview.onPullUpRefreshComplete();
            // On page 1 the list is cleared first, so a refresh replaces the results instead of
            // appending them. For example, if page 1 returns 10 items, the list holds exactly
            // those 10.
            if (pageUtil.getCurrentPage() == 1) {
                list.clear();
                gridAdapter.notifyDataSetChanged();
            }
            // A null or empty page disables further scroll loading and leaves both the list and
            // the page counter unchanged. If the next page after those 10 items is empty, the list
            // stays at 10 and loading stops.
            if (l == null || l.size() == 0) {
                refresh_listview.setHasMoreData(false);
            } else {
                list.addAll(l);
                gridAdapter.notifyDataSetChanged();
                pageUtil.skipSuccess();
            }
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            super.onResponeseFail(reason, e);

            // On failure only the indicators are reset; the list and pageUtil stay as they were.
            refresh_listview.onPullDownRefreshComplete();
            refresh_listview.onPullUpRefreshComplete();
        }
    }

    /**
     * 获取分类
     */
    private class TabCateHandrler extends HttpResponseHandler implements OnGetCacheLis {

        @Override
        public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
            // TabMenuUtil.getCateList transforms the parsed categories; the result replaces cates
            // in the same order typeCate displays them, because the selection listener indexes
            // cates by position.
            List<ShopListCateEntity> s = FastJsonUtils.getObjectsList(baseJson.getObj(), ShopListCateEntity.class);
            cates.clear();
            cates.addAll(TabMenuUtil.getCateList(s));
            typeCate.setData(cates);
        }

        @Override
        public void onGetCacheFail(boolean hasCache) {
            // A cache miss falls back to requesting the categories again from the server, using
            // the same handler.
            AppAction.getInstance().getShopCate(context, getIntent().getStringExtra("shop_id"), cateHand);

        }

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

            // The network result is processed in the same way as the cached one, so both paths
            // leave cates and typeCate in step.
            List<ShopListCateEntity> s = FastJsonUtils.getObjectsList(baseJson.getObj(), ShopListCateEntity.class);
            cates.clear();
            cates.addAll(TabMenuUtil.getCateList(s));
            typeCate.setData(cates);
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            super.onResponeseFail(reason, e);
        }
    }

}
