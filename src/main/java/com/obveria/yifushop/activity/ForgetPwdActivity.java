/*
 * First step of a two-step password reset. The user enters a phone number and asks for an SMS
 * code, then "next" carries the phone and the typed code to UpdatePwdActivity and closes this
 * screen. Each click first checks the phone field with ValidateUtil.isPhoneNum, so neither button
 * acts on a number that fails that check. The CountDownButton is bound in initInfo and started
 * only when the server accepts the code request.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.widget.button.CountDownButton;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.utils.ValidateUtil;
import com.obveria.yifushop.widget.PRogDialog;

/**
 * 忘记密码
 *
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText forget_user_phone_edittext;//电话
    private EditText forgetr_code_edittext;//验证码
    private Button forgetr_get_code_btn;//获取验证码
    private LinearLayout forget_next_btn;//下一步
    private Context context = this;
    /**
     * Bound to the code button in initInfo and started from the sendCode success callback.
     */
    private CountDownButton downBtn = new CountDownButton();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initView();
        // Runs after initView, because it needs the code button to be found already.
        initInfo();
        initLis();
    }

    private void initView() {
        forget_user_phone_edittext = (EditText) findViewById(R.id.forget_user_phone_edittext);
        forgetr_code_edittext = (EditText) findViewById(R.id.forgetr_code_edittext);
        forgetr_get_code_btn = (Button) findViewById(R.id.forgetr_get_code_btn);
        forget_next_btn = (LinearLayout) findViewById(R.id.forget_next_btn);

    }


    private void initInfo() {
        bindExit();
        setHeadName("忘记密码");
        downBtn.init(context,forgetr_get_code_btn);

    }

    private void initLis() {
        forget_next_btn.setOnClickListener(this);
        forgetr_get_code_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Guards both buttons: if the phone check fails, neither the code request nor the next
        // step happens.
        if (ValidateUtil.isPhoneNum(forget_user_phone_edittext)) {
            final String phone = forget_user_phone_edittext.getText().toString().trim();
            switch (v.getId()) {
                case R.id.forgetr_get_code_btn://获取验证码
                    PRogDialog.showProgressDialog(context, "获取中......");

                    // Uses the same "2" argument as the single-screen reset in
                    // ForgetPasswordActivity.
                    AppAction.getInstance().sendCode(context, phone, "2", new HttpResponseHandler() {

                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                            downBtn.start();

                        }

                        @Override
                        public void onResponesefinish() {
                            super.onResponesefinish();
                            // Closes the progress dialog opened before the request.
                            PRogDialog.ProgressDialogDismiss();
                        }

                        @Override
                        public void onResponeseFail(Throwable reason, String message) {
                            super.onResponeseFail(reason, message);
                        }
                    });

                    break;
                case R.id.forget_next_btn://下一步
                    // Only checks that the code field is non-empty; the code itself is not
                    // verified here.
                    if (ValidateUtil.inNotNull(forgetr_code_edittext, "验证码")) {
                        // The phone and trimmed code travel as the "phone" and "code" extras for
                        // UpdatePwdActivity to use.
                        Intent intentUpdate = new Intent(context, UpdatePwdActivity.class);
                        intentUpdate.putExtra("phone", phone);
                        intentUpdate.putExtra("code", forgetr_code_edittext.getText().toString().trim());
                        startActivity(intentUpdate);
                        // Finishing removes this step from the back stack, so pressing back on the
                        // next screen does not return here.
                        finish();
                    }
                    break;

            }
        }

    }
}
