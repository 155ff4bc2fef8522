/*
 * Lets the user bind an email address in two steps: request a verification code for the typed
 * address, then submit the address together with that code. Both steps check the address with
 * isEmail before any request is sent through AppAction. A successful code request starts the
 * countdown on the send button. initInfo ties that button to the countdown, and it can only do so
 * after initView has found the views. A bind answered with code 200 or 350 stores the address
 * through ShopApplication.UserPF and closes the screen.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.button.CountDownButton;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.widget.PRogDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailActivity extends BaseActivity  implements View.OnClickListener {
    private Context context = this;
    private ImageView emailback ;
    private EditText emailEt  ;
    private EditText sendEmailEt ;
    private Button sendTv ;
    /**
     * Created with the activity but bound to the send button only in initInfo; start() is called
     * from the code-request success callback.
     */
    private CountDownButton downBtn=new CountDownButton();
    private TextView saveTv ;
    private RelativeLayout modifyEmailYanzhengmaRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        initView();
        initLis();
        initInfo();
    }

    private void initView() {
        emailback = (ImageView)findViewById(R.id.modify_email_back);
        emailEt = (EditText)findViewById(R.id.modify_email_et);
        sendEmailEt = (EditText)findViewById(R.id.modify_email_yanzhengma_et);
        sendTv = (Button)findViewById(R.id.modify_email_send_tv);
        saveTv = (TextView)findViewById(R.id.modify_email_tv);
        modifyEmailYanzhengmaRv = (RelativeLayout)findViewById(R.id.modify_email_yanzhengma_rv);
    }

    private void initLis() {
        emailback.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_email_back:
                finish();
                break;
            case R.id.modify_email_send_tv:
                // Trimmed, so spaces around the address do not fail the format check.
                String email1 = emailEt.getText().toString().trim();
                boolean isEmail1 = isEmail(email1);
                if (isEmail1) {
                    // The dialog is closed only in onResponesefinish below, not in the success or
                    // fail handlers.
                    PRogDialog.showProgressDialog(context, "获取验证码中......");
                    AppAction.getInstance().postEmail(context, email1, new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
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
                } else {
                    Toast.makeText(context, "请输入正确的邮箱格式", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.modify_email_tv:
                final String email = emailEt.getText().toString().trim();
                String emailyzm = sendEmailEt.getText().toString().trim();
                boolean isEmail = isEmail(email);
                if (!isEmail) {
                    Toast.makeText(context, "请输入正确的邮箱格式", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Invalid addresses have already returned above, so this test turns only on
                // whether a code was typed. An empty code shows the code hint instead of sending.
                if (!emailyzm.isEmpty()&&isEmail) {
                    // The stored user id must be numeric text, because Integer.parseInt throws
                    // NumberFormatException on anything else.
                    AppAction.getInstance().postModifyEmail(context, Integer.parseInt(ShopApplication.UserPF.readUserId())
                            , email, ShopApplication.UserPF.readUserName(), emailyzm,
                            new HttpResponseHandler() {
                                @Override
                                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                                    // 200 and 350 both save the address and close the screen; 350
                                    // only changes the message. Any other code leaves the screen
                                    // open with no toast.
                                    if (code == 200) {
                                        Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                                        ShopApplication.UserPF.saveUserEmail(email);
                                        finish();
                                    }else if(code == 350){
                                        Toast.makeText(context, "绑定成功,获取积分", Toast.LENGTH_SHORT).show();
                                        ShopApplication.UserPF.saveUserEmail(email);
                                        finish();
                                    }
                                }

                                @Override
                                public void onResponeseFail(Throwable reason, String e) {
                                    super.onResponeseFail(reason, e);
                                    Toast.makeText(context, e, Toast.LENGTH_SHORT).show();
                                }
                            });
                }else {
                    Toast.makeText(context, "请输入正确验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            default:
                break;
        }
    }

    private static boolean isEmail(String email) {
        boolean flag = false;
        if (email != null && !"".equals(email)) {
            String check = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            flag = matcher.matches();
        }
        return flag;
    }

    private void initInfo() {
        // Must run after initView, since it hands the countdown the send button that initView
        // looked up.
        downBtn. init(context, sendTv);
    }
}
