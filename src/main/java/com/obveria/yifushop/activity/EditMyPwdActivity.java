/*
 * Lets the user change their password from three input fields. The button calls send(), which
 * checks that every field is filled and that the two new entries match, then submits the old and
 * new password through AppAction.editMyPwd while a progress dialog is showing. On success it shows
 * the server's message and closes the activity.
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

public class EditMyPwdActivity extends BaseActivity implements View.OnClickListener {

	// 上下文
	private Context context = this;

	//ui
	private EditText edit_old_pwd_edittext;
	private EditText edit_new_pwd1;
	private EditText edit_new_pwd2;
	private LinearLayout edit_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		edit_old_pwd_edittext = (EditText) findViewById(R.id.edit_old_pwd_edittext);
		edit_new_pwd1 = (EditText) findViewById(R.id.edit_new_pwd1);
		edit_new_pwd2 = (EditText) findViewById(R.id.edit_new_pwd2);
		edit_btn = (LinearLayout) findViewById(R.id.edit_btn);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.my_update_password_title);
	}

	private void initLis() {
		edit_btn.setOnClickListener(this);
	}

    /**
     * 提交数据
     */
	private void send() {
		// Because && short-circuits, the checks stop at the first empty field, and the later
		// fields are not checked.
		if(ValidateUtil.inNotNull(edit_old_pwd_edittext, "旧密码")
				&&ValidateUtil.inNotNull(edit_new_pwd1, "新密码")
				&&ValidateUtil.inNotNull(edit_new_pwd2, "新密码")){
			String pwd1 = edit_new_pwd1.getText().toString();
			// Exact, case-sensitive comparison without trimming, so "abc" and "abc " count as
			// different.
			if(pwd1.equals(edit_new_pwd2.getText().toString())){
				String oldPwd = edit_old_pwd_edittext.getText().toString();
				// The dialog opened here is dismissed in onFinish of the handler below.
				PRogDialog.showProgressDialog(context, "提交修改中......");
				AppAction.getInstance().editMyPwd(context, oldPwd, pwd1, new HttpResponseHandler() {
					
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
						ToastUtil.Show(context, baseJson.getMessage());
						finish();
					}
					
					@Override
					public void onFinish() {
						PRogDialog.ProgressDialogDismiss();
						super.onFinish();
					}
					
					@Override
					public void onResponeseFail(Throwable reason, String e) {
						// Failure is left to the base handler, and the activity stays open so the
						// user can try again.
						super.onResponeseFail(reason, e);
					}
				});
				
			}else{
				// A mismatch marks the second new-password field with an error and moves focus to
				// it; no request is sent.
				edit_new_pwd2.setError("两次输入密码不一致");
				edit_new_pwd2.setFocusable(true);
				edit_new_pwd2.requestFocus();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_btn:
			send();
			break;

		default:
			break;
		}
	}

}
