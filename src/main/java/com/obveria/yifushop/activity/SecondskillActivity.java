/*
 * Shows flash-sale goods for a chosen time slot and lets the user page through them in either of
 * two pull-to-refresh views. Every paged request goes through getSecondsGoods with a time turned
 * into an int by TimeUtils. Its reply reaches the shared NetworkHandler, which stores the parsed
 * reply in bean and fills the one goods list that both goods adapters read. The five slot labels
 * get their times from a separate request in onCreate, but clicking one needs bean, so the labels
 * do nothing until a paged reply or a cache hit arrives. Switching views only toggles visibility,
 * because both views show the same data.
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
import android.widget.TextView;

import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshGridView;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.data.cache.OnGetPageCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.IndexGridAdapter;
import com.obveria.yifushop.adapter.SecondsKillGridAdapter;
import com.obveria.yifushop.adapter.SecondsKillListAdapter;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.KilBean;
import com.obveria.yifushop.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the refresh listener of the list view and as the click listener for back, view switch
 * and the five slot labels.
 */
public class SecondskillActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>
, View.OnClickListener
{
    private ImageView back;
    /**
     * Latest time text from TimeUtils.getCurrentTime_Today, read again before each request keyed
     * by the current time.
     */
    private String todayTime;
    /**
     * String form of the time key sent with each request; dataOne must return digits that fit an
     * int, or Integer.parseInt below throws NumberFormatException.
     */
    private String timechuo;
    private int chuo;
    /**
     * Slot time built in onClick from a slot's date and begin values.
     */
    private String time;
    /**
     * Header added to the list view; the grid inside it shows the goods while the list view is
     * visible.
     */
    private LinearLayout head_layout;
    /**
     * Last reply parsed by NetworkHandler or from the cache; it stays null until one arrives,
     * which keeps the slot labels inert.
     */
    private KilBean bean;
    private List<KilBean.ShangpinBean> shangpinBeen;
    /**
     * The single backing list of goods, shared by both goods adapters and read by both item-click
     * listeners, so a position in either grid indexes it directly.
     */
    private  List<KilBean.ShangpinBean> list = new ArrayList<>();
    /**
     * Grid inside the header, fed by gridAdapter.
     */
    private GridView gridView;
    private ListView listview;
    /**
     * Grid of refreshGridView, fed by listAdapter.
     */
    private GridView listlistview;
    private PullToRefreshListView refreshListview;
    private Context context = this;
    private ImageView qiehuan;
    /**
     * Which pull view is shown; false means refreshListview.
     */
    private Boolean isGridShown = false;
    private PullToRefreshGridView refreshGridView;
    private TextView oneTv, twoTv, threeTv, fourTv, fiveTv;
    /**
     * One handler shared by every paged request, so all replies land in the same list.
     */
    private NetworkHandler hand = new NetworkHandler();
    /**
     * Pager whose current page decides whether a reply replaces list or extends it.
     */
    private UtilPage pageUtil = new UtilPage();
    /**
     * Slots from the onCreate request only; onClick reads its slots from bean instead.
     */
    private List<KilBean.ChangciBean> changciBeen = new ArrayList<>();
    private SecondsKillListAdapter listAdapter;
    private SecondsKillGridAdapter gridAdapter;
    /**
     * Adapter set on the list view itself; the goods appear in the grid of its header.
     */
    private IndexGridAdapter adapter1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondskill);
        // The current time becomes the int key sent with the first request below.
        todayTime = TimeUtils.getCurrentTime_Today();
        timechuo = TimeUtils.dataOne(todayTime);
        chuo = Integer.parseInt(timechuo);

        // Order matters: initInfo and initLis use the views that initView finds.
        initView();
        initInfo();
        initLis();
        refreshListview.doPullRefreshing(true, 100);
        //请求数据,直接请求分页数据
        AppAction.getInstance().getSecondsGoods(context, pageUtil.getFirstPage(), chuo, new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                // This reply only fills the slot labels; it neither sets bean nor touches the
                // goods list.
                KilBean kilBean = FastJsonUtils.parseObject(baseJson.getObj(), KilBean.class);
                changciBeen = kilBean.getChangci();
                Log.d("==cc", "changciBeen.size():"+changciBeen.size());
                // Assumes the reply holds at least five slots; fewer throw
                // IndexOutOfBoundsException.
                oneTv.setText(changciBeen.get(0).getBegin());
                twoTv.setText(changciBeen.get(1).getBegin());
                threeTv.setText(changciBeen.get(2).getBegin());
                fourTv.setText(changciBeen.get(3).getBegin());
                fiveTv.setText(changciBeen.get(4).getBegin());
            }
        });
    }

    private void initView() {
        // Inflated without a parent so it can be added as a list header below.
        head_layout = (LinearLayout)getLayoutInflater().inflate(R.layout.acticity_producu_list_grid_select, null);
        gridView = (GridView) head_layout.findViewById(R.id.product_grid);

        refreshGridView = (PullToRefreshGridView)this.findViewById(R.id.secondskill_gridview);
        refreshListview = (PullToRefreshListView) findViewById(R.id.secondskill_listview);
        listview = refreshListview.getRefreshableView();
        listlistview = refreshGridView.getRefreshableView();
        listview.setId(13);
        // List mode is shown first, which matches isGridShown starting false.
        refreshGridView.setVisibility(View.GONE);
        // The header is added before initInfo sets the list adapter, an order that older Android
        // releases require.
        listview.addHeaderView(head_layout);


        qiehuan = (ImageView) this.findViewById(R.id.secondskill_qiehuan);
        back = (ImageView) this.findViewById(R.id.secondskill_back);
        oneTv = (TextView) this.findViewById(R.id.secondskill_time_one);
        twoTv = (TextView) this.findViewById(R.id.secondskill_time_two);
        threeTv = (TextView) this.findViewById(R.id.secondskill_time_three);
        fourTv = (TextView) this.findViewById(R.id.secondskill_time_four);
        fiveTv = (TextView) this.findViewById(R.id.secondskill_time_five);
    }

    private void initInfo() {
        // Both goods adapters wrap the same list, so a change to list shows in both views once
        // each adapter is notified.
        listAdapter = new SecondsKillListAdapter(this, list);
        listlistview.setAdapter(listAdapter);
        gridAdapter = new SecondsKillGridAdapter(this, list);
        gridView.setAdapter(gridAdapter);
        adapter1 = new IndexGridAdapter(this);
        listview.setAdapter(adapter1);
        // This grid has no header, so position indexes list directly.
        listlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, GoodsDetailsWebActivity.class);
                // Both title and name carry the goods name.
                intent.putExtra("message_url", list.get(position).getMessage_url());
                intent.putExtra("title",list.get(position).getGoods_name());
                intent.putExtra("img",list.get(position).getGoods_img());
                intent.putExtra("name",list.get(position).getGoods_name());
                startActivity(intent);
            }
        });

        // gridView sits inside the header but reports positions within itself, so list is indexed
        // without an offset.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, GoodsDetailsWebActivity.class);
                intent.putExtra("message_url", list.get(position).getMessage_url());
                intent.putExtra("title",list.get(position).getGoods_name());
                intent.putExtra("img",list.get(position).getGoods_img());
                intent.putExtra("name",list.get(position).getGoods_name());
                startActivity(intent);
            }
        });
    }

    private void initLis() {
        // Both views load more on scroll; a pull-down asks for the first page and a pull-up for
        // the next.
        refreshListview.setScrollLoadEnabled(true);
        refreshListview.setOnRefreshListener(this);

        refreshGridView.setScrollLoadEnabled(true);
        refreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                todayTime = TimeUtils.getCurrentTime_Today();
                timechuo = TimeUtils.dataOne(todayTime);
                chuo = Integer.parseInt(timechuo);

                AppAction.getInstance().getSecondsGoods(context, pageUtil.getFirstPage(), chuo, hand);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-up asks for the next page at the current time.
                todayTime = TimeUtils.getCurrentTime_Today();
                timechuo = TimeUtils.dataOne(todayTime);
                chuo = Integer.parseInt(timechuo);

                AppAction.getInstance().getSecondsGoods(context, pageUtil.getNextPage(), chuo, hand);
            }
        });
        // All these clicks go to onClick, which tells them apart by view id.
        qiehuan.setOnClickListener(this);
        back.setOnClickListener(this);
        oneTv.setOnClickListener(this);
        twoTv.setOnClickListener(this);
        threeTv.setOnClickListener(this);
        fourTv.setOnClickListener(this);
        fiveTv.setOnClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads the first page at the current time and highlights the first label again.
        todayTime = TimeUtils.getCurrentTime_Today();
        timechuo = TimeUtils.dataOne(todayTime);
        chuo = Integer.parseInt(timechuo);

        AppAction.getInstance().getSecondsGoods(context, pageUtil.getFirstPage(), chuo, hand);
        // 0xffea5862 marks the selected label and 0xff919191 the others, the same pair onClick
        // uses.
        oneTv.setTextColor(0xffea5862);
        twoTv.setTextColor(0xff919191);
        threeTv.setTextColor(0xff919191);
        fourTv.setTextColor(0xff919191);
        fiveTv.setTextColor(0xff919191);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the next page keyed by the current time, not by a slot chosen earlier.
        todayTime = TimeUtils.getCurrentTime_Today();
        timechuo = TimeUtils.dataOne(todayTime);
        chuo = Integer.parseInt(timechuo);

        AppAction.getInstance().getSecondsGoods(context, pageUtil.getNextPage(), chuo, hand);
    }

    @Override
    public void onClick(View v) {
        // The slot labels need the slots of a goods reply; before one has come they do nothing.
        if (bean == null && v != back && v != qiehuan) {
            return;
        }
        // Dispatches by view id; any id not listed falls through with no effect.
        switch (v.getId()){
            case R.id.secondskill_back:
                finish();
                break;
            case R.id.secondskill_qiehuan:
                // isGridShown starts false and is only ever set to true or false, so unboxing it
                // here never meets null.
                if (isGridShown == true) {
                    qiehuan.setBackgroundResource(R.drawable.navbar_classif_no);
                    refreshListview.setVisibility(View.VISIBLE);
                    refreshGridView.setVisibility(View.GONE);
                    isGridShown = false;
                } else {
                    qiehuan.setBackgroundResource(R.drawable.navbar_list_no);
                    refreshListview.setVisibility(View.GONE);
                    refreshGridView.setVisibility(View.VISIBLE);
                    isGridShown = true;
                }
                // The views share list, so switching needs no reload; notifying both adapters
                // redraws whichever view is now visible.
                listAdapter.notifyDataSetChanged();
                gridAdapter.notifyDataSetChanged();

                break;
            case R.id.secondskill_time_one:
                // bean is assigned only in NetworkHandler, whose first reply the check above waits
                // for. Indexes 0 to 4 must exist in getChangci.
                time = bean.getChangci().get(0).getDate()
                        +"-"+ bean.getChangci().get(0).getBegin()
                        +":00";

                // Example: a slot with date D and begin 10:00 gives "D-10:00:00", which dataOne
                // turns into the int key.
                timechuo = TimeUtils.dataOne(time);
                chuo = Integer.parseInt(timechuo);

                // Each slot asks for the first page, so its reply replaces list instead of
                // appending to it.
                AppAction.getInstance().getSecondsGoods(this, pageUtil.getFirstPage(), chuo, hand);

                oneTv.setTextColor(0xffea5862);
                twoTv.setTextColor(0xff919191);
                threeTv.setTextColor(0xff919191);
                fourTv.setTextColor(0xff919191);
                fiveTv.setTextColor(0xff919191);
                break;
            case R.id.secondskill_time_two:
                time = bean.getChangci().get(1).getDate()
                        +"-"+ bean.getChangci().get(1).getBegin()
                        +":00";
                timechuo = TimeUtils.dataOne(time);
                chuo = Integer.parseInt(timechuo);

                AppAction.getInstance().getSecondsGoods(this, pageUtil.getFirstPage(), chuo, hand);

                oneTv.setTextColor(0xff919191);
                twoTv.setTextColor(0xffea5862);
                threeTv.setTextColor(0xff919191);
                fourTv.setTextColor(0xff919191);
                fiveTv.setTextColor(0xff919191);
                break;
            case R.id.secondskill_time_three:
                time = bean.getChangci().get(2).getDate()
                        +"-"+bean.getChangci().get(2).getBegin()
                        +":00";
                timechuo = TimeUtils.dataOne(time);
                chuo = Integer.parseInt(timechuo);

                AppAction.getInstance().getSecondsGoods(this, pageUtil.getFirstPage(), chuo, hand);

                oneTv.setTextColor(0xff919191);
                twoTv.setTextColor(0xff919191);
                threeTv.setTextColor(0xffea5862);
                fourTv.setTextColor(0xff919191);
                fiveTv.setTextColor(0xff919191);
                break;
            case R.id.secondskill_time_four:
                time = bean.getChangci().get(3).getDate()
                        +"-"+bean.getChangci().get(3).getBegin()
                        +":00";
                timechuo = TimeUtils.dataOne(time);
                chuo = Integer.parseInt(timechuo);

                AppAction.getInstance().getSecondsGoods(this, pageUtil.getFirstPage(), chuo, hand);
                oneTv.setTextColor(0xff919191);
                twoTv.setTextColor(0xff919191);
                threeTv.setTextColor(0xff919191);
                fourTv.setTextColor(0xffea5862);
                fiveTv.setTextColor(0xff919191);
                break;
            case R.id.secondskill_time_five:
                time = bean.getChangci().get(4).getDate()
                        +"-"+bean.getChangci().get(4).getBegin()
                        +":00";
                timechuo = TimeUtils.dataOne(time);
                chuo = Integer.parseInt(timechuo);

                AppAction.getInstance().getSecondsGoods(this, pageUtil.getFirstPage(), chuo, hand);

                oneTv.setTextColor(0xff919191);
                twoTv.setTextColor(0xff919191);
                threeTv.setTextColor(0xff919191);
                fourTv.setTextColor(0xff919191);
                fiveTv.setTextColor(0xffea5862);
                break;
        }
    }

    /**
     * Receives every paged reply and cache result and writes bean and list, so both views and
     * onClick see whatever it parsed last.
     */
    private class NetworkHandler extends HttpResponseHandler implements OnGetPageCacheLis{

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            // Setting bean here lets onClick act on the slot labels.
            bean = FastJsonUtils.parseObject(baseJson.getObj(), KilBean.class);
            shangpinBeen = bean.getShangpin();//将返回的数据封装成bean对象

            // Ends the refresh state of both views, whichever one started the request.
            refreshListview.onPullDownRefreshComplete();
            refreshListview.onPullUpRefreshComplete();
            refreshGridView.onPullDownRefreshComplete();
            refreshGridView.onPullUpRefreshComplete();
            // On page 1 the old goods are dropped first, so a refresh or a slot change replaces
            // the list while later pages append.
            if (pageUtil.getCurrentPage() == 1) {
                list.clear();
                gridAdapter.notifyDataSetInvalidated();
                listAdapter.notifyDataSetChanged();
            }
            // Only a non-empty page advances the pager through skipSuccess; an empty or null page
            // leaves it unchanged and marks both views as having no more data.
            if (null != shangpinBeen && shangpinBeen.size() != 0) {
                list.addAll(shangpinBeen);
                gridAdapter.notifyDataSetChanged();
                listAdapter.notifyDataSetChanged();
                pageUtil.skipSuccess();
            }else{
                refreshListview.setHasMoreData(false);
                refreshGridView.setHasMoreData(false);
            }
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            // Stops the refresh indicators but keeps list and bean as they were.
            super.onResponeseFail(reason, e);
            refreshListview.onPullDownRefreshComplete();
            refreshListview.onPullUpRefreshComplete();
            refreshGridView.onPullDownRefreshComplete();
            refreshGridView.onPullUpRefreshComplete();
        }

        @Override
        public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
            // Cached goods replace list outright, whatever the page; getShangpin must not return
            // null, because addAll of null throws NullPointerException.
            bean = FastJsonUtils.parseObject(baseJson.getObj(), KilBean.class);
            List<KilBean.ShangpinBean> sb = bean.getShangpin();
            list.clear();
            list.addAll(sb);
            listAdapter.notifyDataSetInvalidated();

            listAdapter.notifyDataSetChanged();
            gridAdapter.notifyDataSetChanged();
            gridAdapter.notifyDataSetInvalidated();
        }

        @Override
        public void onGetCacheFail(boolean hasCache) {
            // With no cache, both views start a refresh, whose request then supplies the data.
            refreshListview.doPullRefreshing(true, 100);
            refreshGridView.doPullRefreshing(true, 100);
        }

        @Override
        public int getPage() {
            return pageUtil.getCurrentPage();
        }
    }
}
