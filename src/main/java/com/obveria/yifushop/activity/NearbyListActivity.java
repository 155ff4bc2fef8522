/*
 * Lists shops near the user's current position in the chosen city, filtered by three menu tabs:
 * area, category and sort. onCreate fills the area and category menus from separate requests while
 * the first page of shops loads. The category tab holds either the full category tree or the
 * sub-categories of the given cate_id. Each tab choice sets district_id, cate_id or order, and
 * closing the menu restarts from the first page. Every page request first asks LocationUtil for a
 * position and only then sends the shop query. Its response goes to one shared NetworkHandler,
 * which replaces rows on page 1 and appends later pages.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zcx.android.widget.util.UtilPage;

import com.android.widget.menu.ExpandTabView;
import com.android.widget.menu.ExpandView;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.IndexShopAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.AreaListEntity;
import com.obveria.yifushop.entity.NewClassListEntity;
import com.obveria.yifushop.entity.NewShopCateListEntity;
import com.obveria.yifushop.entity.ShopItemEntity;
import com.obveria.yifushop.entity.ShopSortEntity;
import com.obveria.yifushop.utils.LocationUtil;
import com.obveria.yifushop.utils.TabMenuUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 附近商家: shops around the user's location, page by page, filtered by the area, category and
 * sort tabs. With a "cate_id" extra the category tab holds that category's sub-categories;
 * without one it holds every shop category, and cate_id "-1" sends no category.
 */
public class NearbyListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private Context context = this;
    private PullToRefreshListView refresh_listview;
    private ListView listview;
    private ExpandTabView nearby_head_tab;
    private ExpandView<AreaListEntity> typeArea;// 区域
    private ExpandView<NewShopCateListEntity> typeCate;// 分类
    private ExpandView<NewClassListEntity> typeTwoCate;// 二级分类
    private ExpandView<ShopSortEntity> typeSort;// 排序

    private List<AreaListEntity> areas = new ArrayList<AreaListEntity>();
    private List<NewShopCateListEntity> cates = new ArrayList<NewShopCateListEntity>();
    private List<NewClassListEntity> twoCates = new ArrayList<NewClassListEntity>();
    private List<ShopSortEntity> sorts = new ArrayList<ShopSortEntity>();
    /**
     * The shop rows; onItemClick reads the tapped shop's fields from this list by position.
     */
    private List<ShopItemEntity> list = new ArrayList<ShopItemEntity>();
    private IndexShopAdapter adapter;
    private UtilPage pageUtil = new UtilPage();
    private NetworkHandler hand = new NetworkHandler();

    /**
     * The category filter sent with every query. It is "-1" when no extra was given; otherwise it
     * is the extra or the last chosen category.
     */
    private String cate_id;
    /**
     * Area and sort stay "0" until the user picks an entry; sort "0" is 默认排序.
     */
    private String district_id = "0";
    private String order = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_list);
        // cate_id decides which category tab initInfo builds and which menu request follows.
        cate_id = getIntent().getStringExtra("cate_id");
        if (cate_id == null) {
            cate_id = "-1";
        }
        initView();
        initInfo();
        initLis();
        // The area menu gets its entries only when this response arrives.
        AppAction.getInstance().getdistrictCatelist(context, ShopApplication.UserPF.readCity_id(), new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                List<AreaListEntity> s = FastJsonUtils.getObjectsList(baseJson.getObj(), AreaListEntity.class);
                areas.clear();
                areas.addAll(TabMenuUtil.getAreaList(s));
                typeArea.setData(areas);
            }
        });
        // This is the same "-1" test as in initInfo, so data goes to whichever of typeCate and
        // typeTwoCate was built.
        if ("-1".equals(cate_id)) {
            AppAction.getInstance().getNewShopCateList(context, new HttpResponseHandler() {
                @Override
                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                    List<NewShopCateListEntity> s = FastJsonUtils.getObjectsList(baseJson.getObj(), NewShopCateListEntity.class);
                    cates.clear();
                    cates.addAll(TabMenuUtil.getShopList(s));
                    typeCate.setData(cates);
                }
            });
        } else {
            AppAction.getInstance().postNewShopTwoCateList(context, cate_id, new HttpResponseHandler() {
                @Override
                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                    List<NewClassListEntity> s = FastJsonUtils.getObjectsList(baseJson.getObj(), NewClassListEntity.class);
                    twoCates.clear();
                    twoCates.addAll(TabMenuUtil.getTwoShopList(s, cate_id));
                    typeTwoCate.setData(twoCates);
                }
            });
        }
        // The shop list starts loading alongside the menu requests and does not wait for them.
        refresh_listview.doPullRefreshing(true, 100);
    }

    private void initView() {
        nearby_head_tab = (ExpandTabView) findViewById(R.id.nearby_head_tab);
        refresh_listview = (PullToRefreshListView) findViewById(R.id.nearby_list_refresh_listview);
        listview = refresh_listview.getRefreshableView();
    }

    private void initInfo() {
        bindExit();
        setHeadName(getIntent().getStringExtra("cate_title"));
        adapter = new IndexShopAdapter(context, list, 0);
        listview.setAdapter(adapter);
        typeArea = new ExpandView<AreaListEntity>(context, "附近", R.drawable.tab_cate_img);
        typeSort = new ExpandView<ShopSortEntity>(context, "排序", R.drawable.tab_cate_img);
        // The id of each entry is what gets sent as order.
        sorts.add(new ShopSortEntity("0", "默认排序"));
        // Picking 单量最多 at index 1 sends order "1".
        sorts.add(new ShopSortEntity("1", "单量最多"));
        sorts.add(new ShopSortEntity("2", "最新入驻"));
        typeSort.setData(sorts);
        // Tab 0 is the area, tab 1 the category and tab 2 the sort; the listener relies on it.
        if ("-1".equals(cate_id)) {
            // Only one of typeCate and typeTwoCate is created and the other stays null; the
            // listener tells the two cases apart with typeCate != null.
            typeCate = new ExpandView<NewShopCateListEntity>(context, "全部分类", R.drawable.tab_cate_img);
            nearby_head_tab.setData(typeArea, typeCate, typeSort);
        } else {
            typeTwoCate = new ExpandView<NewClassListEntity>(context, "全部分类", R.drawable.tab_cate_img);
            nearby_head_tab.setData(typeArea, typeTwoCate, typeSort);
        }
    }

    private void initLis() {
        refresh_listview.setScrollLoadEnabled(true);
        refresh_listview.setOnRefreshListener(this);
        listview.setOnItemClickListener(this);
        nearby_head_tab.setOnSelectLis(new ExpandTabView.onSelectListerer() {

            @Override
            public void onSonSelect(int view, int fatherPos, int sonPos) {
                // Only the shop categories have children.
                if (view == 1 && typeCate != null) {
                    // A son pick sets cate_id to the chosen son's id within the father at
                    // fatherPos.
                    cate_id = cates.get(fatherPos).getSon().get(sonPos).getShop_cate_id();
                }
            }

            @Override
            public void onFatherSelect(int view, int fatherPos) {
                switch (view) {
                    case 0:// 区域
                        // fatherPos indexes areas, the list last passed to typeArea.setData.
                        district_id = areas.get(fatherPos).getDistrict_id();
                        break;
                    case 1:// 分类
                        if (typeCate != null) {
                            cate_id = cates.get(fatherPos).getShop_cate_id();
                        } else {
                            // In the sub-category tab, only father picks change cate_id.
                            cate_id = twoCates.get(fatherPos).getShop_cate_id();
                        }
                        break;
                    case 2:// 排序
                        // Picking the entry at index 2, 最新入驻, sets order to "2".
                        order = sorts.get(fatherPos).getId();
                        break;
                }
            }

            @Override
            public void onFinish() {
                // A new query may have more pages again.
                refresh_listview.setHasMoreData(true);
                // Restarts from the first page with every filter as it now stands, so all choices
                // made before closing apply together.
                refresh_listview.doPullRefreshing(true, 100);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the tapped row's fields from list, by position, to the detail screen.
        Intent intentShop = new Intent(context, MerchantDetailsActivity.class);
        intentShop.putExtra("shop_id", list.get(position).getShop_id());
        intentShop.putExtra("shop_img", list.get(position).getShop_img());
        intentShop.putExtra("shop_name", list.get(position).getShop_name());
        intentShop.putExtra("shop_address", list.get(position).getShop_address());
        intentShop.putExtra("amount", list.get(position).getAmount());
        intentShop.putExtra("long_me", list.get(position).getLong_me());
        startActivity(intentShop);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Both pull directions go through getLocation, which asks LocationUtil for a position
        // again for each page.
        getLocation(pageUtil.getFirstPage());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getLocation(pageUtil.getNextPage());
    }

    /**
     * 按经纬度加载商家
     */
    private void getLocation(final int page) {
        LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {
            @Override
            public void OnSuccess(double lng, double lat, String address) {
                // Coordinates are sent as strings with latitude before longitude, although the
                // callback gives longitude first.
                AppAction.getInstance().getShopList(context, page, lat + "", lng + "", district_id, order,
                        cate_id, ShopApplication.UserPF.readCity_id(), hand);
            }

            // No shop request is sent without a position.
            @Override
            public void OnFail() {
            }
        }, true);
    }

    private void setLastUpdateTime(Date data) {
        // The label shows the time of the last successful load, for example 09:30:05.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
    }

    private class NetworkHandler extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            setLastUpdateTime(new Date());
            List<ShopItemEntity> l = FastJsonUtils.getObjectsList(baseJson.getObj(), ShopItemEntity.class);
            // Both completions are called because one handler serves both gestures.
            refresh_listview.onPullDownRefreshComplete();
            refresh_listview.onPullUpRefreshComplete();
            // Page 1 is a new query, so earlier rows are dropped before appending.
            if (pageUtil.getCurrentPage() == 1) {
                list.clear();
                adapter.notifyDataSetInvalidated();
            }
            // An empty page stops further loading. onFinish sets it back to true, so a new filter
            // choice can load pages again.
            if (l == null || l.size() == 0) {
                refresh_listview.setHasMoreData(false);
            } else {
                list.addAll(l);
                adapter.notifyDataSetChanged();
                // pageUtil moves on only after a non-empty page.
                pageUtil.skipSuccess();
            }
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            super.onResponeseFail(reason, e);
            // On failure the rows are kept and only the refresh indicators stop.
            refresh_listview.onPullDownRefreshComplete();
            refresh_listview.onPullUpRefreshComplete();
        }
    }
}
