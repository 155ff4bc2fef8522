/*
 * Signs a user in with phone and password or through QQ, Weibo or WeChat authorization, and stores
 * the returned profile in ShopApplication.UserPF. Both paths call AppAction.login with the same
 * OnLogin handler: password login sends type "0", and the authorization listener sends "1", "2" or
 * "3" with the platform's open id. On success the handler saves the profile, sets RESULT_OK and
 * finishes. A failure with type "1" sends the user to the bind screen instead. onActivityResult
 * turns results from the register and bind screens into an automatic login and hands every other
 * result to the share SDK.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.StringUtils;
import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.app.UserPF;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.LoginInfoEntity;
import com.obveria.yifushop.utils.JPushUtil;
import com.obveria.yifushop.utils.ValidateUtil;

import java.util.Map;

public class YFLoginActivity extends BaseActivity implements View.OnClickListener {

	private Context context = this;

	public static final String OTHER_TYPE = "OTHER_TYPE";
	public static final String OPEN_ID = "OPEN_ID";
	/**
	 * These request codes mark the bind and register screens in onActivityResult; any other
	 * request code is treated as an authorization result.
	 */
	private static final int RESULT_BIND = 3;
	private static final int RESUTL_REGISTER = 6;
	private EditText phoneET;
	private EditText passwordET;
	private TextView registeredTV;
	private TextView forgetPasswordTV;
	private LinearLayout TheLogin;
	private CheckBox eyesCb;

	// 第三方登录
	private ImageView wechatIv;// 微信
	private ImageView weiboIv;// 微博
	private ImageView qqIv;// QQ

	/**
	 * One handler instance serves the password login and all three third-party logins, so all of
	 * them end in the same save-and-finish path.
	 */
	private OnLogin onLogin = new OnLogin();

	private UMShareAPI mShareAPI = null;

	/**
	 * Records the platform last chosen; the authorization listener uses its own platform
	 * parameter, not this field.
	 */
	SHARE_MEDIA platform = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yflogin);
		mShareAPI = UMShareAPI.get(this);
		initView();
		initLis();
	}

	private void initView() {
		phoneET = (EditText) findViewById(R.id.yifu_login_user_phone_edittext);
		passwordET = (EditText) findViewById(R.id.yifu_login_user_pwd_edittext);
		registeredTV = (TextView) findViewById(R.id.yifu_login_registered);
		forgetPasswordTV = (TextView) findViewById(R.id.yifu_login_forget_password);
		TheLogin = (LinearLayout) findViewById(R.id.yifu_login_login_btn);
		wechatIv = (ImageView) findViewById(R.id.yifu_login_weichat);
		weiboIv = (ImageView) findViewById(R.id.yifu_login_weibo);
		qqIv = (ImageView) findViewById(R.id.yifu_login_qq);

		eyesCb = (CheckBox) findViewById(R.id.login_password_eyes);

	}

	private void initLis() {
		registeredTV.setOnClickListener(this);
		forgetPasswordTV.setOnClickListener(this);
		TheLogin.setOnClickListener(this);

		wechatIv.setOnClickListener(this);
		weiboIv.setOnClickListener(this);
		qqIv.setOnClickListener(this);

		eyesCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking the box shows the password characters, and unchecking masks them again.
				if (isChecked) {
					passwordET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					passwordET.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 登录
		case R.id.yifu_login_login_btn:
			// 基础验证
			if (passwordET.getText().toString().length() >= 6) {
				if (ValidateUtil.inNotNull(phoneET, getResources().getString(R.string.phone_num))
						&& ValidateUtil.isPhoneNum(phoneET)
						&& ValidateUtil.inNotNull(passwordET, getResources().getString(R.string.pwd_text))) {
					AppAction.getInstance().login(context, phoneET.getText().toString(),
							passwordET.getText().toString(), "0", "", onLogin);
				}
			} else {
				ToastUtils.show(context, "密码不能小于六位数!");
			}
			break;
		// 注册
		case R.id.yifu_login_registered:
			Intent intentReg = new Intent(context, RegisteredActivity.class);
			// Registration is started for a result so that a successful sign-up can log in
			// automatically in onActivityResult.
			startActivityForResult(intentReg, RESUTL_REGISTER);
			break;
		// 忘记密码
		case R.id.yifu_login_forget_password:
			Intent intentForget = new Intent(context, ForgetPasswordActivity.class);
			startActivity(intentForget);
			break;

		// 第三方登录
		case R.id.yifu_login_weichat:
			platform = SHARE_MEDIA.WEIXIN;
			// The open id is not read here; the SDK calls umdelAuthListener back, and that
			// listener issues the login.
			mShareAPI.doOauthVerify(this, platform, umdelAuthListener);
			break;
		case R.id.yifu_login_weibo:
			platform = SHARE_MEDIA.SINA;
			mShareAPI.doOauthVerify(this, platform, umdelAuthListener);
			break;
		case R.id.yifu_login_qq:
			platform = SHARE_MEDIA.QQ;
			mShareAPI.doOauthVerify(this, platform, umdelAuthListener);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_BIND == requestCode || RESUTL_REGISTER == requestCode) {
			// 注册或者绑定之后自动登录
			if (resultCode == RESULT_OK) {
				String phone = ShopApplication.UserPF.readUserName();
				String pwd = ShopApplication.UserPF.readPassWord();
				// The fields are refilled from UserPF and the button is clicked in code, so the
				// automatic login passes the same length and format checks as a manual tap.
				phoneET.setText(phone);
				passwordET.setText(pwd);
				TheLogin.performClick();
			}
		} else {
			// Any other request code is passed to the SDK so that a pending authorization can
			// complete and reach umdelAuthListener.
			mShareAPI.onActivityResult(requestCode, resultCode, data);
		}

	}

	// 登录
	private class OnLogin extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			// 存入数据
			UserPF pf = ShopApplication.UserPF;
			// The phone number is taken from the field when the response arrives, trimmed. For
			// third-party logins that field may be empty.
			pf.saveUserName(phoneET.getText().toString().trim());
			// 明文密码不留存：注册或绑定后自动登录用过的也清掉
			pf.savePassWord("");
			
				LoginInfoEntity info = FastJsonUtils.parseObject(baseJson.getObj(), LoginInfoEntity.class);
				pf.saveFirstLogin(info.getLogin_num());
				pf.saveSessionKey(info.getSession_key());
				pf.saveUserPass(info.getUser_pass());
				pf.saveALUserName(info.getUser_name());
				pf.saveUserNickName(info.getUser_nickname());
				pf.saveUserSex(info.getSex());
				pf.saveUserId(info.getU_id());
				pf.saveUserImg(info.getUser_pic());
				pf.saveUserPayPoint(info.getIntegral());
				pf.saveVip(info.getVip());
				pf.saveQrCode(info.getErweima());
				String cityId=info.getCity_id();
				Log.e("=======用户id",String.valueOf(cityId));
				// A missing or "0" city id opens city selection. This screen still finishes below,
				// so the city screen is left on top.
				if (StringUtils.isEmpty(cityId)||"0".equals(cityId)) {
					startActivity(new Intent(context,IndexSelectCityss.class));
				}
				pf.saveIsLogin(true);
				// 设置返回登录状态
				setResult(RESULT_OK);
				// The push alias is "user_" plus the user id; for example, id 42 gives "user_42".
				JPushUtil.setAlias(context.getApplicationContext(), "user_"
						+ info.getU_id(), true);
				// 销毁
				finish();

		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			super.onResponeseFail(baseJson);
			String login_type = FastJsonUtils.getStr(baseJson.getObj(), "type");
			// 第三方第1次登录，需要绑定
			if (login_type != null && login_type.equals("1")) {
				// 获取第三方信息
				String type = FastJsonUtils.getStr(baseJson.getObj(), "reg_type");
				String openId = FastJsonUtils.getStr(baseJson.getObj(), "th_id");
				Intent intentBind = new Intent(context, BindLoginActivity.class);
				intentBind.putExtra(YFLoginActivity.OPEN_ID, openId);
				intentBind.putExtra(YFLoginActivity.OTHER_TYPE, type);
				startActivityForResult(intentBind, RESULT_BIND);
			} else {
				// 弹出异常信息
				ToastUtil.Show(context, baseJson.getMessage());
			}
		};

		@Override
		public void onResponesefinish() {
			super.onResponesefinish();
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	// 第三方登录监听
	private UMAuthListener umdelAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// If data is null the callback does nothing and shows no message.
			if (data != null) {
				// Weibo reports its id under "uid", while QQ and WeChat use "openid"; the login
				// type sent is "1" for QQ, "2" for Weibo and "3" for WeChat.
				if (platform.equals(SHARE_MEDIA.QQ)) {
					// 获取QQ信息
					String openId = data.get("openid").toString();
					AppAction.getInstance().login(context, "", "", "1", openId, onLogin);

				} else if (platform.equals(SHARE_MEDIA.SINA)) {
					// 获取新浪信息
					String openId = data.get("uid").toString();
					AppAction.getInstance().login(context, "", "", "2", openId, onLogin);
				} else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
					// 获取微信信息
					String openId = data.get("openid").toString();
					AppAction.getInstance().login(context, "", "", "3", openId, onLogin);
					Toast.makeText(context, openId, Toast.LENGTH_LONG).show();

				} else {
					ToastUtil.Show(context, "信息获取失败，请重试");
				}
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
			Toast.makeText(getApplicationContext(), "delete Authorize fail", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(getApplicationContext(), "delete Authorize cancel", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for the back key consumes it, so the default back handling does not run
		// and the screen stays open; every other key gets the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
	}

}
