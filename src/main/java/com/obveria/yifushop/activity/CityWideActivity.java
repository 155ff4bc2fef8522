/*
 * Lists local events in a pull-to-refresh list and pages through them by location. Every load
 * first asks LocationUtil for the position. When an address comes back, it posts the list request
 * with the current page, city id and coordinates. The reply goes to the single CityWide handler,
 * which replaces the list on page 1 and appends on later pages. The page field is shared by the
 * pull handlers, update and the handler, and the handler reads the field rather than the value
 * passed to getLocation. Returning from event details or city selection starts a new pull-down
 * refresh, so the list restarts at page 1.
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
import com.obveria.yifushop.adapter.CityWideAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.CityWideListEntity;
import com.obveria.yifushop.utils.LocationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 同城活动
 * <p/>
 */
public class CityWideActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private PullToRefreshListView city_wide_list;
    private ListView listview;
    /**
     * The same list object backs cityWideAdapter, so changing it and calling notifyDataSetChanged
     * updates the rows.
     */
    private List<CityWideListEntity> cityWideListEntities;
    private CityWideAdapter cityWideAdapter;
    /**
     * Set in onCreate to the instance being created, so other code can call update on it.
     */
    public static CityWideActivity cityWideActivity;
    /**
     * One handler serves every request, so its onFinish ends whichever refresh is running.
     */
    private CityWide hand = new CityWide();
    private Context context = this;
    /**
     * Number of the last page requested; it starts at 1 and goes back to 1 on every pull-down.
     */
    private int page = 1;

    private TextView city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_wide);
        initView();
        initInfo();
        initLis();
        cityWideActivity = this;
        // Opens with a pull-down refresh so the first page is requested without user action.
        city_wide_list.doPullRefreshing(true, 100);
    }

    private void initView() {
        city_wide_list = (PullToRefreshListView) findViewById(R.id.city_wide_PullToRefreshListView);
        listview = city_wide_list.getRefreshableView();
        city = (TextView) findViewById(R.id.window_head_left_text);

    }

    private void initInfo() {
        bindExit();
        // The title shows a loading text until the handler's onFinish sets the real one.
        setHeadName("加载中...");

        cityWideListEntities = new ArrayList<CityWideListEntity>();
        cityWideAdapter = new CityWideAdapter(context, cityWideListEntities);
        listview.setAdapter(cityWideAdapter);
    }

    private void initLis() {

        city_wide_list.setScrollLoadEnabled(true);//开启滚动加载模式
        city_wide_list.setOnRefreshListener(this);//监听下拉动作的实现
        listview.setOnItemClickListener(this);//Item的点击事件
        city.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.window_head_left_text://选择城市
            {
                Intent intent = new Intent(context, IndexSelectCity.class);
                // Request code 201 makes the return from city selection reload the list.
                startActivityForResult(intent, 201);
                break;
            }

        }
    }


    /**
     * 外部提供的更新方法
     */
    public void update() {
        // Reloads from page 1 like a pull-down, but without the pull gesture.
        page = 1;
        getLocation(page);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        getLocation(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up moves to the next page, for example from 2 to 3; a failed request steps it back
        // to 2, so the next pull-up asks for 3 again.
        page++;
        getLocation(page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, CityWideDetailsActivity.class);
        // position indexes cityWideListEntities directly to pick the tapped event's id, image URL
        // and distance.
        intent.putExtra("id", cityWideListEntities.get(position)
                .getId());
        intent.putExtra("url", cityWideListEntities.get(position)
                .getImg_url());
        intent.putExtra("distance", cityWideListEntities.get(position)
                .getLong_me());
        // Request code 200 makes the return from details reload the list.
        startActivityForResult(intent, 200);
    }

    private void getLocation(final int page) {
        LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {

            @Override
            public void OnSuccess(double lng, double lat, String address) {
                if (address == null || address.length() == 0) {
                    // An address-less result with either coordinate equal to LocationUtil.ERR
                    // means there is no fix yet, so the refresh is ended and started again,
                    // repeating until a position arrives.
                    if (lng == LocationUtil.ERR || lat == LocationUtil.ERR) {
                        // 还没有定位到地址，稍后再刷新
                        city_wide_list.onPullDownRefreshComplete();
                        city_wide_list.doPullRefreshing(true, 100);
                    } else {
                        // The fix came without an address, so no list is asked for: the refresh
                        // ends as after a reply.
                        hand.onFinish();
                    }
                } else {
                    AppAction.getInstance().postCityWideList(context, page + "", ShopApplication.UserPF.readCity_id(), lat
                            + "", lng + "", hand);
                }
            }

            @Override
            public void OnFail() {

            }
        }, true);
    }

    /**
     * 请求网络返回类
     */
    public class CityWide extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            List<CityWideListEntity> entities = FastJsonUtils
                    .getObjectsList(baseJson.getObj(),
                            CityWideListEntity.class);
            // Page 1 replaces the rows, so a pull-down shows fresh data; later pages are added
            // after the existing ones.
            if (page == 1) {
                cityWideListEntities.clear();
            }
            cityWideListEntities.addAll(entities);
            cityWideAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJson) {
            super.onResponeseFail(baseJson);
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
            // Both indicators are ended because this handler serves pull-down and pull-up alike.
            city_wide_list.onPullDownRefreshComplete();
            city_wide_list.onPullUpRefreshComplete();
            setHeadName("同城活动");

        }
    }

    //页面返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes reload from page 1 through a pull-down refresh.
        switch (requestCode) {
            case 200:
                city_wide_list.doPullRefreshing(true, 100);
                break;
            case 201:
                city_wide_list.doPullRefreshing(true, 100);
                break;
        }
    }

}
