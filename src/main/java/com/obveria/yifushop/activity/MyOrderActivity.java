/*
 * Lists the user's orders under five status tabs with pull-to-refresh paging, requesting each page
 * from AppAction with the user id, page and status code. Tapping a tab or opening the screen sets
 * status, moves the highlight and starts a pull-down refresh. Both pull directions share one
 * response handler, which clears the list when page 1 is loaded and appends otherwise. Tapping a
 * row opens its web detail page, and a long press offers deletion for some statuses.
 */
package com.obveria.yifushop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.adapter.MyOrderAdapter;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.MyOrderEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemLongClickListener {
    private ListView listview;
    private MyOrderAdapter adapter;

    private ImageView iv_tuichu;

    private TextView my_order_type_all, my_order_type_no_pay, my_order_type_no_use, my_order_type_review, my_order_type_refund;

    private String status = "0";//0-全部，1-待付款，2-待使用，3-待评价，5-退款
    /**
     * The index order matches the tab order used in onClick: all, unpaid, to use, to review,
     * refund.
     */
    private String[] statusArr = { "0", "1", "2", "3", "5" };

    private List<MyOrderEntity> entities = new ArrayList<MyOrderEntity>();

    /**
     * Page counter shared by both pull directions: the request picks the first or next page, and
     * the callback checks getCurrentPage and calls skipSuccess after each successful response.
     */
    private UtilPage pageUtil = new UtilPage();
    /**
     * One handler instance serves every order request.
     */
    private PostlistRData postdate = new PostlistRData();
    private Context context = this;

    private PullToRefreshListView refresh_listview;
    /**
     * The currently highlighted tab; initInfo sets it to "all" before onCreate's switch reads it.
     */
    private View selectView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_order);

        initView();
        initInfo();
        initLis();

        status = getIntent().getStringExtra("status");

        switch (Integer.parseInt(status)) {
            case 0:
                selectView.setSelected(false);
                selectView = my_order_type_all;
                selectView.setSelected(true);
                break;
            case 1:
                selectView.setSelected(false);
                selectView = my_order_type_no_pay;
                selectView.setSelected(true);
                break;
            case 2:
                selectView.setSelected(false);
                selectView = my_order_type_no_use;
                selectView.setSelected(true);
                break;

            case 3:
                selectView.setSelected(false);
                selectView = my_order_type_review;
                selectView.setSelected(true);
                break;
            case 5:
                selectView.setSelected(false);
                selectView = my_order_type_refund;
                selectView.setSelected(true);
                break;
        }

        // Starts a pull-down refresh after 100 ms, which calls onPullDownToRefresh to load the
        // first page.
        refresh_listview.doPullRefreshing(true, 100);
    }

    private void initView() {
        iv_tuichu = (ImageView) findViewById(R.id.iv_tuichu);

        my_order_type_all = (TextView) findViewById(R.id.my_order_type_all);
        my_order_type_no_pay = (TextView) findViewById(R.id.my_order_type_no_pay);
        my_order_type_no_use = (TextView) findViewById(R.id.my_order_type_no_use);
        my_order_type_review = (TextView) findViewById(R.id.my_order_type_review);
        my_order_type_refund = (TextView) findViewById(R.id.my_order_type_refund);

        refresh_listview = (PullToRefreshListView) findViewById(R.id.my_order_refresh_listview);
        // Enables loading the next page when the list is scrolled to the bottom, which triggers
        // onPullUpToRefresh.
        refresh_listview.setScrollLoadEnabled(true);
        listview = refresh_listview.getRefreshableView();
        listview.setId(10);
    }

    private void initInfo() {
        iv_tuichu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        selectView = my_order_type_all;
        selectView.setSelected(true);
        adapter = new MyOrderAdapter(this, entities);
        listview.setAdapter(adapter);
    }

    private void initLis() {
        refresh_listview.setOnRefreshListener(this);
        listview.setOnItemClickListener(this);
        listview.setOnItemLongClickListener(this);
        my_order_type_all.setOnClickListener(this);
        my_order_type_no_pay.setOnClickListener(this);
        my_order_type_no_use.setOnClickListener(this);
        my_order_type_review.setOnClickListener(this);
        my_order_type_refund.setOnClickListener(this);

    }

    //设置上一次更新时间值
    private void setLastUpdateTime(Date data) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_order_type_all:
                status = statusArr[0];
                break;
            case R.id.my_order_type_no_pay:
                status = statusArr[1];
                break;
            case R.id.my_order_type_no_use:
                status = statusArr[2];
                break;
            case R.id.my_order_type_review:
                status = statusArr[3];
                break;
            case R.id.my_order_type_refund:
                status = statusArr[4];
                break;

        }

        selectView.setSelected(false);
        selectView = v;
        selectView.setSelected(true);

        refresh_listview.doPullRefreshing(true, 100);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        AppAction.getInstance().postMyOrder(this, ShopApplication.UserPF.readUserId(), pageUtil.getFirstPage(), status, postdate);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        AppAction.getInstance().postMyOrder(this, ShopApplication.UserPF.readUserId(), pageUtil.getNextPage(), status, postdate);
    }

    // 订单列表请求的回调
    private class PostlistRData extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

            setLastUpdateTime(new Date());
            Log.d("PostlistRData123", baseJson.getObj());
            if (pageUtil.getCurrentPage() == 1) {
                entities.clear();
                adapter.notifyDataSetInvalidated();
            }

            List<MyOrderEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(), MyOrderEntity.class);
            if (!list.isEmpty()) {
                entities.addAll(list);
                refresh_listview.onPullDownRefreshComplete();
                refresh_listview.onPullUpRefreshComplete();
            } else {
                refresh_listview.setHasMoreData(false);
                refresh_listview.onPullDownRefreshComplete();
            }
            adapter.notifyDataSetChanged();
            // The page counter moves on only after a successful response.
            pageUtil.skipSuccess();


        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            refresh_listview.onPullDownRefreshComplete();
            refresh_listview.onPullUpRefreshComplete();
            super.onResponeseFail(reason, e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Intent intent = new Intent();
        intent.setClass(MyOrderActivity.this, OrderDetailsWebActivity.class);
        intent.putExtra("title", "订单详情");
        // The row position is used directly as an index into entities.
        intent.putExtra("message_url", entities.get(position).getMessage_url());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {

        if (entities.get(position).getOrder_status().equals("已完成") || entities.get(position).getOrder_status().equals("待付款") || entities.get(position).getOrder_status().equals("已取消")) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定删除订单")
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The order id is read when "delete" is pressed. After a successful
                            // delete the list is reloaded from the first page, so the removed row
                            // disappears.
                            AppAction.getInstance().getDeleteOrder(context, entities.get(position).getOrder_id(),
                                    new HttpResponseHandler() {
                                        @Override
                                        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                                            ToastUtil.Show(context, baseJson.getMessage());
                                            refresh_listview.doPullRefreshing(true, 100);
                                        }
                                    });
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).create().show();
        }
        return true;
    }
}
