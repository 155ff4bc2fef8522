/*
 * Registration screen: it collects a phone number, an SMS code, the password twice, an optional
 * referrer phone and a city, and sends them to the server. The get-code button calls
 * AppAction.sendCode and starts the CountDownButton on success. The register button runs a chain
 * of checks in a fixed order and, only if all pass, calls AppAction.register; on success it stores
 * the phone and password in ShopApplication.UserPF and finishes with RESULT_OK. The city comes
 * from IndexSelectCitys under request code 1001 and is written to city_id in onActivityResult,
 * which register reads later.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.button.CountDownButton;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.utils.ValidateUtil;
import com.obveria.yifushop.widget.PRogDialog;

/**
 * 注册页面
 */
public class RegisteredActivity extends BaseActivity implements View.OnClickListener {
    private EditText RPhoneET;
    private EditText RCode;
    private EditText RPassword1ET;
    private EditText RPassword2ET;
    private EditText RTuiJianET;
    private TextView cityTv;
    private LinearLayout TheRegistered;
    private Button getCodeBtn;
    private TextView registeredLoginTv;
    private CheckBox eyesCbFirst;
    private CheckBox eyesCbSecond;
    /**
     * Holds the activity itself, so the anonymous listeners and network handlers below can pass it
     * to dialogs, toasts and AppAction.
     */
    private Context context = this;

    /**
     * Created with the activity but only tied to getCodeBtn in initInfo; start() is called only
     * when the code request succeeds.
     */
    private CountDownButton downBtn = new CountDownButton();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initView must run before
        // initInfo and initLis, because both use the fields it fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        initView();
        initInfo();
        initLis();

    }


    private void initView() {
        RPhoneET = (EditText) findViewById(R.id.yifu_registered_user_phone_edittext);
        RCode = (EditText) findViewById(R.id.yifu_registered_code_edittext);
        RPassword1ET = (EditText) findViewById(R.id.yifu_registered_user_pwd_edittext1);
        RPassword2ET = (EditText) findViewById(R.id.yifu_registered_user_pwd_edittext2);
        TheRegistered = (LinearLayout) findViewById(R.id.yifu_registered_registered_btn);
        getCodeBtn = (Button) findViewById(R.id.registered_get_code_btn);
        registeredLoginTv = (TextView) findViewById(R.id.yifu_registered_login);
        eyesCbFirst = (CheckBox) findViewById(R.id.registered_password_eyes_first);
        eyesCbSecond = (CheckBox) findViewById(R.id.registered_password_eyes_second);
        RTuiJianET = (EditText) findViewById(R.id.yifu_registered_user_tuijianren_edittext);
        cityTv = (TextView) findViewById(R.id.yifu_registered_user_city_edittext);

    }

    private void initInfo() {
        downBtn.init(context, getCodeBtn);
    }

    private void initLis() {
        getCodeBtn.setOnClickListener(this);
        TheRegistered.setOnClickListener(this);
        registeredLoginTv.setOnClickListener(this);
        cityTv.setOnClickListener(this);
        // A checked eye box shows the first password as plain text. Unchecking restores the text
        // class with the password variation, which masks the input again.
        eyesCbFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    RPassword1ET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    RPassword1ET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }

        });
        // Same toggle as above, applied to the confirmation password field.
        eyesCbSecond.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    RPassword2ET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    RPassword2ET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

    }

    /**
     * Empty until a city is picked; if none is picked, the empty string is what register receives.
     */
    private String city_id = "";
    // 注册方式与第三方id: "0","0" for a phone account; BindLoginActivity sets the third-party pair.
    protected String reg_type = "0";
    protected String th_id = "0";

    @Override
    public void onClick(View v) {
        // Read on every click, including the city and login cases that don't use them.
        final String phone = RPhoneET.getText().toString().trim();
        final String tuijian_phone = RTuiJianET.getText().toString().trim();

        switch (v.getId()) {
            case R.id.registered_get_code_btn:
                //  验证码
                PRogDialog.showProgressDialog(context, "获取验证码中......");
                // The phone is sent as typed; the 11-digit check below applies only to
                // registration.
                AppAction.getInstance().sendCode(context, phone, "1", new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                        // The countdown starts only on success, so a failed request leaves the
                        // button free for another attempt.
                        downBtn.start();

                    }

                    @Override
                    public void onResponesefinish() {
                        super.onResponesefinish();
                        PRogDialog.ProgressDialogDismiss();
                    }

                    @Override
                    public void onResponeseFail(Throwable reason, String e) {
                        super.onResponeseFail(reason, e);
                        ToastUtil.Show(context, e);
                    }
                });
                break;
            case R.id.yifu_registered_user_city_edittext:
                Intent intent = new Intent();
                intent.setClass(context, IndexSelectCitys.class);
                // 1001 is the request code that onActivityResult matches to read the chosen city.
                startActivityForResult(intent, 1001);
                break;
            case R.id.yifu_registered_registered_btn://注册
                // Each check shows its own message and breaks out of the switch, so later checks
                // and the request are skipped. For example, a 10-digit number such as 1380013800
                // stops here with the toast.
                if (phone.length() != 11) {
                    ToastUtil.Show(this, "请输入正确的手机号");
                    break;
                }
                // The ValidateUtil checks run in order: code not empty, password rule, both
                // passwords matching, then phone versus referrer. Any false result ends the click.
                if (!ValidateUtil.inNotNull(RCode, "验证码"))
                    break;
                if (!ValidateUtil.inMiMa(RPassword1ET, ""))
                    break;
                if (!ValidateUtil.OKPassword(RPassword1ET, RPassword2ET, "两次密码"))
                    break;
                if (!ValidateUtil.KO_phone_name(RPhoneET, RTuiJianET, ""))
                    break;

                // Read only after validation; the same trimmed value is sent to the server and
                // saved locally.
                final String pwd = RPassword1ET.getText().toString().trim();
                PRogDialog.showProgressDialog(context, "注册中......");
                AppAction.getInstance().register(context, phone, pwd, reg_type, th_id,tuijian_phone,city_id,RCode.getText().toString().trim(),new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                        // RESULT_OK tells the launching screen that an account was made. The phone
                        // and password are saved before finish so they are stored by the time the
                        // caller resumes.
                        setResult(RESULT_OK);
                        ShopApplication.UserPF.saveUserName(phone);
                        ShopApplication.UserPF.savePassWord(pwd);
                        finish();
                    }

                    @Override
                    public void onResponeseFail(Throwable reason, String e) {
                        super.onResponeseFail(reason, e);
                        ToastUtil.Show(context, e);
                    }

                    @Override
                    public void onResponesefinish() {
                        super.onResponesefinish();
                        PRogDialog.ProgressDialogDismiss();
                    }
                });
                break;
            case R.id.yifu_registered_login:
                // The login link simply closes this screen and returns to whatever opened it.
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent, such as when the picker closes without a choice, leaves the city
        // unchanged.
        if (data != null) {
            switch (requestCode) {
                case 1001:
                    try {
                        // If the result has no extras, this line throws; the catch swallows it, so
                        // neither the text nor city_id changes.
                        cityTv.setText(data.getExtras().getString("city"));
                        cityTv.setTextColor(0xff505356);
                        city_id = data.getExtras().getString("city_id");
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }

}
