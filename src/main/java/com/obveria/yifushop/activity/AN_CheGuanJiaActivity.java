/*
 * Shows a horizontal strip of sub-categories and a pull-to-refresh list of sellers for one
 * category, fetched through AppAction.postCheGuanJia with the category from the "tutu" extra. The
 * "类型" extra picks one of two fixed titles. A full load (initDatas) rebuilds both the strip and
 * the list. Picking a strip item sets two_cate_id and reloads only the list (initDianJi), and
 * pulling up fetches the next page (OnLoaDing) and appends it. All three requests share the fields
 * category_id, two_cate_id and page, and the list shows sellerList, which each load replaces and
 * each extra page extends. Tapping a seller opens CouponsWebViewActivity with that seller's URL
 * and name.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.AN_CheAdapter;
import com.obveria.yifushop.adapter.An_CheGuanJiaAdapter;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.CheBean;
import com.obveria.yifushop.view.AN_SwipeRefreshLayout;
import com.obveria.yifushop.view.AN_Utils;
import com.obveria.yifushop.widget.PRogDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 车险  和车管家页面
 */
public class AN_CheGuanJiaActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Page number sent with every request; starts at 1, goes back to 1 on pull-down and on picking
     * a category, and rises by one on each pull-up.
     */
    private int page = 1;

    private List<CheBean.TwoBean> two_lists;
    private RecyclerView recyclerView;
    private An_CheGuanJiaAdapter guanJiaAdapter;
    /**
     * Starts empty so the list has an adapter before the first response; full loads and category
     * picks replace it, and pulled-up pages are appended to it.
     */
    private List<CheBean.SellerBean> sellerList = new ArrayList<CheBean.SellerBean>();
    private PullToRefreshListView pulistView_che;
    private Context context;
    private AN_CheAdapter cheAdapter;
    private AN_SwipeRefreshLayout layout;
    private ImageView tuchu;
    /**
     * Stays 0 until a strip item is picked; after that every request, pull-ups included, carries
     * the picked id.
     */
    private int two_cate_id = 0;
    private int category_id;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_ceguanjia);
        Intent intent = getIntent();
        String type = intent.getStringExtra("类型");
       // Falls back to 0 when the extra is absent.
       category_id = intent.getIntExtra("tutu", 0);

        initDatas(category_id, two_cate_id, page);

        tuchu = (ImageView) findViewById(R.id.type_all_back);
        TextView taitou = (TextView) findViewById(R.id.tv_biaoti_text);
        tuchu.setOnClickListener(this);
        // Values other than "3" and "2" leave the layout's title text unchanged.
        if (type.equals("3")) {
            taitou.setText("车管家");
        } else if (type.equals("2")) {
            taitou.setText("车险");
        }

        recyclerView = (RecyclerView) findViewById(R.id.rv_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal, so the sub-category strip scrolls sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        pulistView_che = (PullToRefreshListView) findViewById(R.id.pu_yule_listview);
        cheAdapter = new AN_CheAdapter(context);
        cheAdapter.setList(sellerList);
        pulistView_che.setAdapter(cheAdapter);

        // BOTH turns on pull-down and pull-up, which arrive at onPullDownToRefresh and
        // onPullUpToRefresh of the OnRefreshListener2 below.
        pulistView_che.setMode(PullToRefreshBase.Mode.BOTH);
        pulistView_che.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (AN_Utils.IsHaveInternet(context)) {
                    // Pull-down restarts from page 1 in the current category and rebuilds both
                    // strip and list.
                    page = 1;
                    initDatas(category_id, two_cate_id, page);
                } else {
                    AN_Utils.getErroToast(context);
                    // No request is sent here, so no onFinish would end the indicator; this
                    // delayed call ends it after 900 ms instead.
                    pulistView_che.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pulistView_che.onRefreshComplete();
                        }
                    }, 900);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (AN_Utils.IsHaveInternet(context)) {
                    // Raised before the request so OnLoaDing reads the new value, e.g. 2 after the
                    // first load.
                    page++;
                    OnLoaDing();
                } else {
                    AN_Utils.getErroToast(context);
                    pulistView_che.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pulistView_che.onRefreshComplete();
                        }
                    }, 900);
                }


            }
        });
        initDate();
    }

    private void initDate() {
        pulistView_che.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context,CouponsWebViewActivity.class);
                // The pull-to-refresh list keeps its refresh header at position 0, so seller i
                // sits at position i+1 and position-1 maps back into sellerList.
                intent.putExtra("web_url",sellerList.get(position-1).getMessage_url());
                intent.putExtra("web_url_title",sellerList.get(position-1).getSeller_name());
                startActivity(intent);
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names, so the callbacks below see the values
     * passed in, not later field changes.
     */
    private void initDatas(int category_id, int two_cate_id, int page) {

        AppAction.getInstance().postCheGuanJia(context, category_id, two_cate_id, page, new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                // onFinish, which runs after a failed response too, also ends the refresh
                // indicator and dismisses the progress dialog.
                pulistView_che.onRefreshComplete();
                Log.e("=======车险或车管家", baseJson.getObj());
                CheBean cheBean = FastJsonUtils.parseObject(baseJson.getObj(), CheBean.class);
                two_lists = cheBean.getTwo_cate();


                // A new strip adapter and click listener are built on every full load, so a
                // pull-down also rebuilds the strip.
                guanJiaAdapter = new An_CheGuanJiaAdapter(context, two_lists);
                recyclerView.setAdapter(guanJiaAdapter);

                guanJiaAdapter.setOnItemClickListener(new An_CheGuanJiaAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, CheBean.TwoBean cate) {
                        String id = cate.getCate_id();
                        // Category ids arrive as strings; a non-numeric id throws
                        // NumberFormatException here.
                        int two_cate_id = Integer.parseInt(id);
                        // Kept on the activity so later pull-ups stay in this category, and page
                        // is reset to match the page 1 request; e.g. picking id 5 and then pulling
                        // up requests page 2 of category 5.
                        AN_CheGuanJiaActivity.this.two_cate_id = two_cate_id;
                        AN_CheGuanJiaActivity.this.page = 1;
                        initDianJi( category_id,two_cate_id, 1);

                    }
                });
                // The whole list is replaced, dropping pages appended earlier, and the new adapter
                // becomes the one OnLoaDing later notifies.
                sellerList = cheBean.getSeller_list();
                cheAdapter = new AN_CheAdapter(context);
                cheAdapter.setList(sellerList);
                pulistView_che.setAdapter(cheAdapter);
                cheAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                pulistView_che.onRefreshComplete();
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_all_back:
                finish();
                break;
        }
    }

    /**
     * Reloads only the seller list for the chosen category. The category strip stays as it is. The
     * list gets a fresh adapter, which becomes the cheAdapter that later pages notify.
     */
    private void initDianJi(int category_id, int two_cate_id, int page) {
        AppAction.getInstance().postCheGuanJia(context, category_id, two_cate_id, page, new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                CheBean cheBean = FastJsonUtils.parseObject(baseJson.getObj(), CheBean.class);
                sellerList = cheBean.getSeller_list();
                AN_CheAdapter cheAdapter2 = new AN_CheAdapter(context);
                cheAdapter2.setList(sellerList);
                pulistView_che.setAdapter(cheAdapter2);
                // Without this, OnLoaDing would append and notify through the previous adapter,
                // which is no longer attached to the list.
                cheAdapter = cheAdapter2;
                cheAdapter2.notifyDataSetChanged();
                PRogDialog.ProgressDialogDismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Loads the next page and appends it to sellerList, which is empty until a full load has
     * succeeded.
     */
    private void OnLoaDing() {
        AppAction.getInstance().postCheGuanJia(context, category_id, two_cate_id, page, new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                CheBean cheBean = FastJsonUtils.parseObject(baseJson.getObj(), CheBean.class);
                List<CheBean.SellerBean> seller_list_two = cheBean.getSeller_list();
                // A null or empty page appends nothing and only ends the indicator; page stays
                // advanced, so after an empty page 3 the next pull-up asks for page 4.
                if (seller_list_two != null && seller_list_two.size() > 0) {
                    sellerList.addAll(seller_list_two);
                    cheAdapter.setList(sellerList);
                    pulistView_che.onRefreshComplete();
                } else {
                    pulistView_che.onRefreshComplete();
                }
                // Runs on both branches, so the list is redrawn even when nothing was appended.
                cheAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponeseFail(Throwable reason, String e) {
                super.onResponeseFail(reason, e);
                // This page was not loaded, so the next pull-up asks for it again.
                page--;
            }

            @Override
            public void onFinish() {
                // Ends the indicator again, so a failed request also leaves the pull-up state.
                super.onFinish();
                pulistView_che.onRefreshComplete();
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
