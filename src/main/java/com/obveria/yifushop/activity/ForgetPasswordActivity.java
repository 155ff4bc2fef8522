/*
 * Resets a forgotten password on one screen. The user types a phone number, asks for an SMS code,
 * then enters the code and a new password twice and submits. onCreate finds the views, wires the
 * listeners and then binds a CountDownButton to the code button. Both network calls go through
 * AppAction with an HttpResponseHandler, and a progress dialog is opened before each request and
 * closed in its finish callback. A successful reset ends the activity, and two checkboxes toggle
 * whether each password field shows its characters.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.button.CountDownButton;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.utils.ValidateUtil;
import com.obveria.yifushop.widget.PRogDialog;

public class ForgetPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText FPhoneET;// 电话
	private EditText FCode;// 验证码
	private EditText FPassword1ET, FPassword2ET;// 密码，确认密码
	private LinearLayout TheCommint;// 提交
	private Context context = this;
	private Button getFCodeBtn;// 获取验证码
	/**
	 * Created with the field, so it exists before initInfo binds it to the code button; start() is
	 * only called from the sendCode success callback.
	 */
	private CountDownButton downBtn = new CountDownButton();
	private CheckBox eyesCbFirst;// 密码是否隐藏
	private CheckBox eyesCbSecond;// 密码是否隐藏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		initView();
		initLis();
		// Must run after initView, because init needs getFCodeBtn to be found already.
		initInfo();
	}

	private void initView() {
		FPhoneET = (EditText) findViewById(R.id.yifu_forget_user_phone_edittext);
		FCode = (EditText) findViewById(R.id.yifu_forget_code_edittext);
		FPassword1ET = (EditText) findViewById(R.id.yifu_forget_user_pwd_edittext1);
		FPassword2ET = (EditText) findViewById(R.id.yifu_forget_user_pwd_edittext2);
		TheCommint = (LinearLayout) findViewById(R.id.yifu_forget_commint_btn);// 提交
		getFCodeBtn = (Button) findViewById(R.id.forget_get_code_btn);// 获取验证码
		eyesCbFirst = (CheckBox) findViewById(R.id.forget_password_eyes_first);
		eyesCbSecond = (CheckBox) findViewById(R.id.forget_password_eyes_second);
	}

	private void initInfo() {
		downBtn.init(context, getFCodeBtn);
	}

	private void initLis() {
		getFCodeBtn.setOnClickListener(this);
		TheCommint.setOnClickListener(this);
		// 1显示密码
		eyesCbFirst
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Checked shows the typed characters. Unchecked restores masked input by
						// combining the text class with the password variation.
						if (isChecked) {
							FPassword1ET
									.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
											| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

						} else {
							FPassword1ET
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});
		// 2显示密码
		eyesCbSecond
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Same toggle as the first checkbox, applied to the confirmation field.
						if (isChecked) {
							FPassword2ET
									.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
											| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

						} else {
							FPassword2ET
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		// Read once for both buttons and trimmed, so stray spaces reach neither the length check
		// nor the server.
		final String phone = FPhoneET.getText().toString().trim();
		switch (v.getId()) {
		case R.id.forget_get_code_btn:// 获取验证码
			PRogDialog.showProgressDialog(context, "获取验证码中......");
			// Passes "2" as the third argument, the same value that ForgetPwdActivity sends for
			// its code request.
			AppAction.getInstance().sendCode(context, phone, "2",
					new HttpResponseHandler() {

						@Override
						public void onResponeseSucess(int code,
								BaseJsonEntity baseJson) {
							// The countdown begins only on a success response; a failed request
							// shows the server message instead.
							downBtn.start();

						}

						@Override
						public void onResponesefinish() {
							super.onResponesefinish();
							// Closes the progress dialog that was opened before the request.
							PRogDialog.ProgressDialogDismiss();
						}

						@Override
						public void onResponeseFail(Throwable reason,
								String message) {
							super.onResponeseFail(reason, message);
							ToastUtil.Show(context, message);
						}

					});

			break;

		case R.id.yifu_forget_commint_btn:// 提交
			// Only the length is tested: any 11-character string such as "13800000000" passes,
			// while 10 or 12 characters show the toast and send nothing.
			if (phone.length() != 11) {
				ToastUtil.Show(this, "请输入正确的手机号");
			} else if (ValidateUtil.inNotNull(FCode, "验证码")
					&& ValidateUtil.inMiMa(FPassword1ET, "")
					&& ValidateUtil.inMiMa(FPassword2ET, "")
					&& ValidateUtil.OKPassword(FPassword1ET, FPassword2ET,
							"两次密码")) {
				String pwd1 = FPassword1ET.getText().toString();
				String pwd2 = FPassword2ET.getText().toString();
				// The request is sent only when both passwords match exactly as typed, without
				// trimming; on a mismatch nothing further happens here.
				if (pwd1.equals(pwd2)) {
					PRogDialog.showProgressDialog(context, "提交中......");
					// Sends the phone, both untrimmed passwords and the trimmed code.
					AppAction.getInstance().getForget_pwd(context, phone, pwd1,
							pwd2, FCode.getText().toString().trim(), new HttpResponseHandler() {

								@Override
								public void onResponeseSucess(int code,
										BaseJsonEntity baseJson) {
									ToastUtil.Show(context, "密码修改成功");
									Log.d("ForgetPasswordActivity", baseJson.getObj());
									// After the success toast, the activity ends.
									ForgetPasswordActivity.this.finish();
								}

								@Override
								public void onResponeseFail(Throwable reason,
										String message) {
									super.onResponeseFail(reason, message);
									ToastUtil.Show(context, message);
								}

								@Override
								public void onResponesefinish() {
									PRogDialog.ProgressDialogDismiss();
									super.onResponesefinish();
								}

							});
				}
			}
			break;

		}
	}
}
