/*
 * Shows a paged list of entertainment entries fetched through AppAction.postYule, with pull-down
 * refresh, pull-up paging, a two-level category panel and a three-option sort panel. Each request
 * reads its filter state from shared fields: page, type, reorder, cate_id, city_id, userid, lngStr
 * and latStr. A refresh, a sort choice or a category choice resets page to 1 and replaces the
 * list. A pull-up advances page and appends to the same list, stepping back if the request fails.
 * Categories and location load asynchronously during onCreate, so they can arrive after the first
 * list request has already gone out.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.AN_PaiXuAdapter;
import com.obveria.yifushop.adapter.AN_YuLeFenLeiAdapter;
import com.obveria.yifushop.adapter.AN_YuLeFenLeiAdapter2;
import com.obveria.yifushop.adapter.AN_YuLeListAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.YuLeBean;
import com.obveria.yifushop.entity.YuLeFenLeiBean;
import com.obveria.yifushop.utils.LocationUtil;
import com.obveria.yifushop.view.AN_MyListview;
import com.obveria.yifushop.view.AN_NoNetView;
import com.obveria.yifushop.view.AN_SwipeRefreshLayout;
import com.obveria.yifushop.view.AN_Utils;
import com.obveria.yifushop.view.AN_WebViewJiaoHuActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 娱乐列表
 */
public class AN_YuLeActivity extends BaseActivity implements View.OnClickListener {
    private PopupWindow popupWindow_city;
    private LinearLayout xuanze;
    /**
     * True while the category panel is hidden; onClick hides the sort panel before opening this
     * one, so at most one panel is open through those taps.
     */
    private boolean isFenleiClosed = true;
    private int userid;
    private boolean isPaixuClosed = true;

    private PullToRefreshListView pulistView;
    private ListView listview;
    private TranslateAnimation mHiddenAction;
    private TranslateAnimation mShowAction;
    private int cate_id;
    private LinearLayout fenlei, paixu, ll_fenlei_listview;
    private TextView fenlei_text, paixu_text;
    private AN_MyListview list_paixu, fenlei_list_1, fenlei_list_2;
    private int sex = 1;
    /**
     * Level of the chosen category sent with every list request: 1 for a top-level category, 2 for
     * a second-level one; the category click handlers set it.
     */
    private int type = 1;
    /**
     * Sort key sent with every list request, starting at 1; only the sort panel's item click
     * changes it.
     */
    private int reorder = 1;
    /**
     * Read from preferences in onCreate and never changed afterwards; passed to every list
     * request.
     */
    private int city_id = 0;
    /**
     * One-based page number of the last list request. Refreshes and filter changes reset it to 1,
     * pull-up increments it before calling onLoading, and a failed pull-up decrements it.
     */
    private int page = 1;
    private AN_PaiXuAdapter paiXuAdapter;
    private ImageView fenlei_imag, paixu_imag, tuichu;
    /**
     * Backing list handed to listAdapter; postShuaXian swaps in a new list, onLoading appends to
     * it, and row clicks index into it.
     */
    private List<YuLeBean> yuleList = new ArrayList<YuLeBean>();
    private List<YuLeFenLeiBean> fenLeiBean;
    private AN_YuLeFenLeiAdapter fenLeiAdapter;
    private Context context;
    private AN_YuLeListAdapter listAdapter;
    private XRecyclerView xRecyclerView;
    /**
     * Null until a location callback succeeds with a non-empty address, then the coordinates as
     * decimal strings; read by every list request.
     */
    private String lngStr, latStr;
    private AN_SwipeRefreshLayout layout;
    private AN_NoNetView jb_error;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yule);
        context = this;
        // Integer.parseInt throws NumberFormatException if the stored city id or user id is not a
        // decimal integer, so both preferences must be numeric before this screen opens.
        city_id = Integer.parseInt(ShopApplication.UserPF.readCity_id());
        String str_userId = ShopApplication.UserPF.readUserId();
        userid = Integer.parseInt(str_userId);
        fenlei_text = (TextView) findViewById(R.id.tv_fenlei_text);
        paixu_text = (TextView) findViewById(R.id.tv_paixun_text);
        fenlei_imag = (ImageView) findViewById(R.id.iv_fenlei_imag);
        paixu_imag = (ImageView) findViewById(R.id.iv_paixu_imag);
        tuichu = (ImageView) findViewById(R.id.type_all_back);
        Intent intent = getIntent();
        // When the extra is absent or empty, cate_id keeps its default of 0 for the first request.
        String str_cateId = intent.getStringExtra("分类Id");
        if (!StringUtils.isEmpty(str_cateId)) {
            cate_id = Integer.parseInt(str_cateId);
        }
        pulistView = (PullToRefreshListView) this.findViewById(R.id.pu_yule_listview);
        jb_error = (AN_NoNetView) findViewById(R.id.jb_error);
        // BOTH enables the pull-down and pull-up callbacks below on the same list.
        pulistView.setMode(PullToRefreshBase.Mode.BOTH);
        pulistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offline, no request is sent, so nothing else would end the refresh animation;
                // the posted runnable clears it after 500 ms.
                if (!AN_Utils.IsHaveInternet(context)) {
                    AN_Utils.getErroToast(context);
                    pulistView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pulistView.onRefreshComplete();
                        }
                    }, 500);
                } else {
                    // Page must be 1 before the call so the response replaces the list instead of
                    // being treated as a later page.
                    page = 1;
                    postShuaXian(type, reorder, cate_id, page);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!AN_Utils.IsHaveInternet(context)) {
                    AN_Utils.getErroToast(context);
                    pulistView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pulistView.onRefreshComplete();
                        }
                    }, 500);
                } else {
                    // The increment happens before onLoading, which reads the page field rather
                    // than taking a parameter; onLoading's failure handler undoes it.
                    page++;
                    onLoading();
                }
            }
        });

        listview = pulistView.getRefreshableView();
        fenlei = (LinearLayout) findViewById(R.id.tv_fenlei);
        paixu = (LinearLayout) findViewById(R.id.tv_paixun);//排序
        xuanze = (LinearLayout) findViewById(R.id.ll_paixu);
        ll_fenlei_listview = (LinearLayout) findViewById(R.id.ll_yule_fenlei);//分类
        list_paixu = (AN_MyListview) findViewById(R.id.lv_paixu);//排序
        fenlei_list_1 = (AN_MyListview) findViewById(R.id.lv_fenlei_listview);//一级分类列表
        fenlei_list_2 = (AN_MyListview) findViewById(R.id.lv_fenlei_listview2);//二级级分类列表
        tuichu.setOnClickListener(this);
        paixu.setOnClickListener(this);
        fenlei.setOnClickListener(this);
        initDate();
        //分类一级列表请求
        getWangluo();
        //定位
        getLocation();
        // The adapter must exist before postShuaXian runs, because its success handler calls
        // listAdapter.setList.
        listAdapter = new AN_YuLeListAdapter(context);
        listAdapter.setList(yuleList);
        pulistView.setAdapter(listAdapter);
        // Location arrives asynchronously, so this first request may go out with lngStr and latStr
        // still null.
        postShuaXian(type, reorder, cate_id, page);
    }

    //点击事件
    private void initDate() {
        // Opens the tapped entry's message_url in the web view screen with a fixed title.
        pulistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, AN_WebViewJiaoHuActivity.class);
                // The refreshable list carries a header view ahead of the data rows, so click
                // position 1 maps to index 0 of yuleList.
                intent.putExtra("web_url", yuleList.get(position - 1).getMessage_url());
                intent.putExtra("web_url_title", "生活娱乐");
                startActivity(intent);
            }
        });
        // Handles a tap in the sort panel; a tap only changes the sort while isPaixuClosed is
        // false, and the panel is hidden in either case.
        list_paixu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label is matched against the three literal strings that onClick puts into
                // the adapter. For example, "价格高低" sets reorder to 2; text matching none of them
                // leaves reorder unchanged but still reloads.
                String word = (String) paiXuAdapter.getItem(position);
                if (!isPaixuClosed) {// 如果打开了的
                    //1 距离远近   2 价格高低   3 店铺星级高低
                    if (word.equals("距离远近")) {
                        reorder = 1;
                        paixu_text.setText(word);
                    } else if (word.equals("价格高低")) {
                        reorder = 2;
                        paixu_text.setText(word);
                    } else if (word.equals("店铺星级高低")) {
                        reorder = 3;
                        paixu_text.setText(word);
                    }
                    // A new sort order restarts paging, so the reload replaces the list rather
                    // than appending.
                    page = 1;
                    postShuaXian(type, reorder, cate_id, page);
                    isPaixuClosed = true;
                    paixu_imag.setImageResource(R.drawable.city_options_no);
                } else {// 如果没有开的
                    xuanze.setVisibility(View.GONE);
                }
                xuanze.setVisibility(View.GONE);
            }
        });
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // The category and sort headers each toggle their own panel, and each closes the other's
        // panel first if it is open.
        switch (v.getId()) {
            case R.id.type_all_back://返回键
                finish();
                break;
            case R.id.tv_fenlei://分类
                // Opening or closing the category panel first hides an open sort panel, keeping
                // both flags consistent with what is visible.
                if (!isPaixuClosed) {// 如果打开了的
                    isPaixuClosed = true;
                    xuanze.setVisibility(View.GONE);
                }
                if (isFenleiClosed) {// 如果没有开的
                    fenlei_text.setTextColor(getResources().getColor(R.color.tab_main_text_2));
                    ll_fenlei_listview.setVisibility(View.VISIBLE);
                    isFenleiClosed = false;
                    fenlei_imag.setImageResource(R.drawable.city_options_sel);
                } else {//如果打开了的
                    fenlei_text.setTextColor(getResources().getColor(R.color.aliwx_black));
                    ll_fenlei_listview.setVisibility(View.GONE);
                    isFenleiClosed = true;
                    fenlei_imag.setImageResource(R.drawable.city_options_no);
                }
                break;
            case R.id.tv_paixun://排序
                if (!isFenleiClosed) {// 如果打开了的
                    isFenleiClosed = true;
                    ll_fenlei_listview.setVisibility(View.GONE);
                }
                if (isPaixuClosed) {// 如果没有开的
                    paixu_text.setTextColor(getResources().getColor(R.color.tab_main_text_2));
                    isPaixuClosed = false;
                    xuanze.setVisibility(View.VISIBLE);
                    paixu_imag.setImageResource(R.drawable.city_options_sel);
                } else {// 如果打开了的
                    paixu_text.setTextColor(getResources().getColor(R.color.aliwx_black));
                    isPaixuClosed = true;
                    paixu_imag.setImageResource(R.drawable.city_options_no);
                    xuanze.setVisibility(View.GONE);
                }
                // Rebuilds the sort adapter with the same three labels on every tap of the sort
                // header, whether the panel is opening or closing; the item handler in initDate
                // reads paiXuAdapter.
                List<String> paixuList = new ArrayList<String>();
                paixuList.add("距离远近");
                paixuList.add("价格高低");
                paixuList.add("店铺星级高低");
                paiXuAdapter = new AN_PaiXuAdapter(context, paixuList);
                list_paixu.setAdapter(paiXuAdapter);
                break;
        }
    }

    //刷新
    public void postShuaXian(int type, int reorder, int cate_id, int page) {
        // The type, reorder, cate_id and page arguments shadow the fields, but city_id, userid,
        // lngStr and latStr are read from the fields at call time.
        AppAction.getInstance().postYule(context, type, reorder, city_id, cate_id, userid, page, lngStr,latStr, new HttpResponseHandler() {
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                // Replaces yuleList wholesale; onLoading appends to this same list, which is empty
                // until a refresh has succeeded.
                yuleList = FastJsonUtils.getObjectsList(baseJson.getObj(), YuLeBean.class);
                listAdapter.setList(yuleList);
                // Reattaches the adapter after the list was replaced, which also brings the view
                // back to the top of the new results.
                pulistView.setAdapter(listAdapter);
                pulistView.onRefreshComplete();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
                // Also reset here, for responses that never reach the success handler.
                pulistView.onRefreshComplete();
            }
        });
    }

    //上啦
    public void onLoading() {
        // Requests the page number already advanced by onPullUpToRefresh, using the current filter
        // fields.
        AppAction.getInstance().postYule(context, type, reorder, city_id, cate_id, userid, page, lngStr,latStr, new HttpResponseHandler() {
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                List<YuLeBean> pageList = FastJsonUtils.getObjectsList(baseJson.getObj(), YuLeBean.class);
                // A null or empty page leaves the list unchanged while page stays advanced, so the
                // next pull-up asks for the page after it.
                if (pageList != null && pageList.size() > 0) {
                    yuleList.addAll(pageList);
                    listAdapter.setList(yuleList);
                }
                pulistView.onRefreshComplete();
                // The rows are refreshed even when nothing was appended.
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponeseFail(Throwable reason, String e) {
                super.onResponeseFail(reason, e);
                // This page was not loaded, so the next pull-up asks for it again.
                page--;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
                pulistView.onRefreshComplete();
            }
        });
    }


    //分类,请求一级列表
    public void getWangluo(){
        // Loads the top-level categories; the panel's click listeners are installed only after
        // this response arrives, so taps before then do nothing.
        AppAction.getInstance().getFenlei(context, new HttpResponseHandler() {
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                fenLeiBean = FastJsonUtils.getObjectsList(baseJson.getObj(), YuLeFenLeiBean.class);
                fenLeiAdapter = new AN_YuLeFenLeiAdapter(context, fenLeiBean);
                fenlei_list_1.setAdapter(fenLeiAdapter);
                fenLeiAdapter.notifyDataSetChanged();
                //娱乐--一级分类点击事件
                fenlei_list_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long il) {
                        // The header shows the tapped top-level name and the adapter highlights
                        // that row, whether or not the category has children.
                        fenlei_text.setText(fenLeiBean.get(position).getCategory_name());
                        fenLeiAdapter.setSelectedPosition(position);
                        fenLeiAdapter.notifyDataSetChanged();
                        fenlei_imag.setImageResource(R.drawable.city_options_no);
                        final List<YuLeFenLeiBean.SonBean> son = fenLeiBean.get(position).getSon();
                        // A category without children is selected directly: cate_id takes its
                        // category_id, type becomes 1 and page 1, and the list reloads. Flipping
                        // the flag turns false (panel open) into true, matching the hidden panel.
                        if (son.size() == 0) {
                            String category_id = fenLeiBean.get(position).getCategory_id();
                            cate_id = Integer.parseInt(category_id);
                            isFenleiClosed = !isFenleiClosed;
                            type = 1;
                            page = 1;
                            ll_fenlei_listview.setVisibility(View.GONE);
                            postShuaXian(type, reorder, cate_id, page);
                        }
                        // The second-level list is rebuilt from son in both cases, so a childless
                        // category leaves it empty.
                        AN_YuLeFenLeiAdapter2 fenLeiAdapter2 = new AN_YuLeFenLeiAdapter2(context, son);
                        fenlei_list_2.setAdapter(fenLeiAdapter2);
                        //娱乐--二级分类点击事件
                        fenlei_list_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                fenLeiAdapter.notifyDataSetChanged();
                                String son_cate_id = son.get(position).getCate_id();
                                Log.e("========车险id", son_cate_id);
                                cate_id = Integer.parseInt(son_cate_id);
                                isFenleiClosed = !isFenleiClosed;
                                type = 2;
                                page = 1;
                                postShuaXian(type, reorder, cate_id, page);
                                ll_fenlei_listview.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            }
        });
    }

    //定位
    private void getLocation() {
        // Coordinates are stored only when the reported address is non-empty; the equals check
        // comes first and is null-safe. A failure keeps the previous values, which are null if no
        // fix arrived. String concatenation gives the plain decimal form of each double.
        LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {
            @Override
            public void OnSuccess(double lng, double lat, String address) {
                if (!"".equals(address) && address != null) {
                    lngStr = lng + "";
                    latStr = lat + "";
                    Log.e("=======lng===", lngStr);
                    Log.e("=======lat===", latStr);
                }
            }

            @Override
            public void OnFail() {
            }
        }, true);
    }

}
