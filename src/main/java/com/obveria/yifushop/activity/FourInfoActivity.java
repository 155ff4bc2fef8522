/*
 * Shows the result page after a top-up. The amount passed in the "saleprice" extra appears in a
 * message. One button closes the page; the other opens the top-up history in WebViewActivity and
 * then closes this page. initInfo sets the second button's label in code.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;

/**
 * 充值成功页面
 *
 */
public class FourInfoActivity extends BaseActivity implements View.OnClickListener {

    private Button takeout_shop_btn, takeout_bill_btn;// 返回按钮，充值记录
    private TextView money;// 充值金额
    private Context context = this;
    /**
     * Base address of the history page. The current user id is appended directly, so the string
     * must end with the query parameter name.
     */
    private String TopUpNotes = "http://shop.example/action/ac_shop/chongzhi_list?u_id=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_ok);
        initView();
        initInfo();
        initLis();
    }

    private void initLis() {
        takeout_shop_btn.setOnClickListener(this);
        takeout_bill_btn.setOnClickListener(this);

    }

    private void initInfo() {
        bindExit();
        setHeadName("充值成功");
        takeout_bill_btn.setText("充值记录");
        // For example, a saleprice of "50" gives 成功充值50元.
        money.setText("成功充值" + getIntent().getStringExtra("saleprice") + "元");
    }

    private void initView() {
        takeout_shop_btn = (Button) findViewById(R.id.takeout_shop_btn);
        takeout_bill_btn = (Button) findViewById(R.id.takeout_bill_btn);
        money = (TextView) findViewById(R.id.money);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.takeout_shop_btn://返回
                finish();
                break;
            case R.id.takeout_bill_btn://充值记录
                Intent intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                // The user id read from UserPF completes the u_id parameter of TopUpNotes.
                intent.putExtra("URL", TopUpNotes + ShopApplication.UserPF.readUserId());
                intent.putExtra("WEB_TITLE", "充值记录");
                startActivity(intent);
                // Finishing after the launch means pressing back on the history page skips this
                // page.
                this.finish();

                break;

            default:
                break;
        }

    }

}
