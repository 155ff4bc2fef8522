/*
 * Takes a new password twice and submits it with the phone number and verification code passed in
 * by the calling screen, then closes once the server accepts it. initInfo reads the phone and code
 * before the click listener is attached. A progress dialog is shown before the request and
 * dismissed in the finish callback, whichever way the request ends.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.utils.ValidateUtil;
import com.obveria.yifushop.widget.PRogDialog;

/**
 * 忘记密码页面
 * 
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {
	private Context context = this;

	private EditText update_pwd_edittext1;
	private EditText update_pwd_edittext2;
	private LinearLayout update_btn;

	private String phoneNum;
	private String codeNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		update_pwd_edittext1 = (EditText) findViewById(R.id.update_pwd_edittext1);
		update_pwd_edittext2 = (EditText) findViewById(R.id.update_pwd_edittext2);
		update_btn = (LinearLayout) findViewById(R.id.update_btn);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.update_pwd_title);
		// These come from the "phone" and "code" extras; if an extra is absent the field stays
		// null and is sent on as is.
		phoneNum = getIntent().getStringExtra("phone");
		codeNum = getIntent().getStringExtra("code");
	}

	private void initLis() {
		update_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//提交
		case R.id.update_btn:
			// Both fields must pass ValidateUtil's non-empty check and then match exactly; unlike
			// the login screen, no minimum length is enforced here.
			if (ValidateUtil.inNotNull(update_pwd_edittext1, "新密码")
					&& ValidateUtil.inNotNull(update_pwd_edittext2, "确认密码")) {
				String pwd1 = update_pwd_edittext1.getText().toString();
				String pwd2 = update_pwd_edittext2.getText().toString();
				if (pwd1.equals(pwd2)) {
					PRogDialog.showProgressDialog(context, "提交中......");
					AppAction.getInstance().getForget_pwd(context, phoneNum, pwd1,
							pwd2, codeNum, new HttpResponseHandler() {
								@Override
								public void onResponeseSucess(int code,
										BaseJsonEntity baseJson) {
									// On success the server's message in obj is shown before the
									// screen closes.
									ToastUtil.Show(context, baseJson.getObj());
									finish();
								};

								@Override
								public void onResponeseFail(Throwable reason,
										String e) {
									super.onResponeseFail(reason, e);
									ToastUtil.Show(context, e);
								};

								@Override
								public void onResponesefinish() {
									// The dialog is dismissed here rather than in the success or
									// fail callback so it closes on both outcomes.
									PRogDialog.ProgressDialogDismiss();
									super.onResponesefinish();
								};
							});
				}else{
					ToastUtil.Show(context, "两次输入的密码不一样");
				}
			}
			break;
		default:
			break;
		}
	}

}
