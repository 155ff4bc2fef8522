/*
 * Collects a name, phone number and optional remarks to sign up for a local activity, and sends
 * them with the act_id extra this screen was started with. The header card is filled from the url,
 * name, address and distance extras. onResume decides what the submit button does: logged-in users
 * get onClick, which validates and sends the enrollment, others get TostClickLis, which sends them
 * to the login screen. A successful enrollment opens the confirmation screen and closes this one.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.utils.ValidateUtil;

/**
 * 同城活动 提交页面
 */
public class CityWideMesActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;

    private Button submit;
    private ImageView img;
    private TextView shopname;
    private TextView address;
    private TextView distance;

    private EditText name;
    private EditText tel;
    private EditText remarks;

    /**
     * Set in beforeTextChanged and read in afterTextChanged for the length warning on remarks.
     */
    private CharSequence textBeforeEdit;
    private int editStart;
    private int editEnd;
    /**
     * One instance, attached to the submit button in onResume whenever the user is not logged in.
     */
    private TostClickLis tostLis = new TostClickLis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_wide_mes);
        initView();
        initDate();
        initLis();
    }

    private void initLis() {
        remarks.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textBeforeEdit = s;
            }

            public void afterTextChanged(Editable s) {
                editStart = remarks.getSelectionStart();
                editEnd = remarks.getSelectionEnd();
                // Only a warning: the toast appears when textBeforeEdit is longer than 100
                // characters, but the text itself is neither cut nor blocked.
                if (textBeforeEdit.length() > 100) {
                    ToastUtil.Show(context, "你输入的字数已经超过了限制！");
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, not once in onCreate. After logging in through YFLoginActivity
        // and coming back, the button switches from the login prompt to real submission.
        if (ShopApplication.UserPF.readIsLogin()) {
            submit.setOnClickListener(this);
        } else {
            submit.setOnClickListener(tostLis);
        }

    }

    private void initDate() {
        bindExit();
        setHeadName("立即报名");
        // Image and texts come straight from the intent extras "url", "name", "address" and
        // "distance".
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), img);
        shopname.setText(getIntent().getStringExtra("name"));
        address.setText(getIntent().getStringExtra("address"));
        distance.setText(getIntent().getStringExtra("distance"));

    }

    private void initView() {

        submit = (Button) findViewById(R.id.city_wide_mes_sub);
        img = (ImageView) findViewById(R.id.item_index_shop_img);
        shopname = (TextView) findViewById(R.id.shop_name);
        address = (TextView) findViewById(R.id.shop_address);
        distance = (TextView) findViewById(R.id.item_index_shop_distance);

        name = (EditText) findViewById(R.id.city_wide_mes_name);
        tel = (EditText) findViewById(R.id.city_wide_mes_tel);
        remarks = (EditText) findViewById(R.id.city_wide_mes_remarks);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_wide_mes_sub:
                // The checks short-circuit, so the phone field is checked only after the name
                // passes; remarks may be empty.
                if (ValidateUtil.inNotNull(name, "姓名") && ValidateUtil.inNotNull(tel, "电话")) {

                    // The progress dialog shown here is closed from onFinish, not from the success
                    // branch.
                    showProgressDialog(R.string.please_wait);

                    // act_id is the activity id handed over by the opening screen; all four
                    // strings are sent as entered.
                    AppAction.getInstance().postCityWideEnroll(context, name.getText().toString(), tel.getText().toString(),
                            getIntent().getStringExtra("act_id"), remarks.getText().toString(), new HttpResponseHandler() {

                                @Override
                                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                                    Intent intent = new Intent(context, CityWideSubmitOKActivity.class);
                                    startActivity(intent);
                                    // Finishing this screen means pressing back on the
                                    // confirmation page skips the filled-in form.
                                    finish();
                                }

                                @Override
                                public void onResponeseFail(BaseJsonEntity baseJson) {
                                    super.onResponeseFail(baseJson);

                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    dismissProgressDialog();
                                }

                            });
                }
                break;

            default:
                break;
        }
    }

    /**
     * Starts the login screen and then shows a toast asking the user to log in first.
     */
    public class TostClickLis implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intentLogin = new Intent(context, YFLoginActivity.class);
            startActivity(intentLogin);
            ToastUtil.Show(context, "请登录后操作");
        }
    }

}
