/*
 * Binds a new phone number to the account in two steps. The send button asks the server for a
 * verification code for the typed number and starts a countdown on itself when that succeeds. The
 * save view then submits the user id, number, stored user name and code, and codes 200 and 350
 * save the number in local preferences and close the screen. The countdown is attached to the send
 * button in initInfo, which onCreate calls after initView so sendTv is already found.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.obveria.yifushop.utils.ValidateUtil;
import com.obveria.yifushop.widget.PRogDialog;

/**
 * 修改手机号
 */
public class PhoneActivity extends BaseActivity implements View.OnClickListener {

	private Context context = this;
	private ImageView phoneback;
	private EditText phoneEt, phoneyanzhengEt;
	private RelativeLayout modifyphoneYanzhengmaRv;
	private Button sendTv;
	private TextView saveTv;
	/**
	 * Created unbound: init in initInfo attaches it to sendTv, and start() runs only after a
	 * successful code request.
	 */
	private CountDownButton downBtn = new CountDownButton();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone);
		initView();
		initLis();
		initInfo();
	}

	private void initView() {
		phoneback = (ImageView) findViewById(R.id.modify_phone_back);
		phoneEt = (EditText) findViewById(R.id.modify_phone_et);
		phoneyanzhengEt = (EditText) findViewById(R.id.modify_phone_yanzhengma_et);
		sendTv = (Button) findViewById(R.id.modify_phone_send_tv);
		saveTv = (TextView) findViewById(R.id.modify_phone_tv);
	}

	private void initLis() {
		phoneback.setOnClickListener(this);
		sendTv.setOnClickListener(this);
		saveTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read once per click before the switch. The save callback keeps this value, so the number
		// saved is the one typed when save was pressed.
		String phone = phoneEt.getText().toString().trim();
		switch (v.getId()) {
		case R.id.modify_phone_back:
			finish();
			break;
		case R.id.modify_phone_send_tv:
			// The progress dialog opened here is dismissed in onResponesefinish, not in the
			// success or failure handlers.
			PRogDialog.showProgressDialog(context, "获取验证码中......");
			AppAction.getInstance().sendCode(context, phone, "3",
					new HttpResponseHandler() {
						public void onResponeseSucess(int code,
								BaseJsonEntity baseJson) {
							downBtn.start();
						};

						public void onResponesefinish() {
							super.onResponesefinish();
							PRogDialog.ProgressDialogDismiss();
						}

						public void onResponeseFail(Throwable reason, String e) {
							super.onResponeseFail(reason, e);
							ToastUtil.Show(context, e);
						};
					});
			break;
		case R.id.modify_phone_tv:
			if (ValidateUtil.inNotNull(phoneyanzhengEt, "验证码")) {
				AppAction.getInstance().postModifyPhone(context,
						Integer.parseInt(ShopApplication.UserPF.readUserId()),
						phone, ShopApplication.UserPF.readUserName(),
						phoneyanzhengEt.getText().toString().trim(),
						new HttpResponseHandler() {
							public void onResponeseSucess(int code,
									BaseJsonEntity baseJson) {
								// Only 200 and 350 save the number and close the screen, and 350
								// differs only in its toast. Any other success code leaves the
								// screen unchanged.
								if (code == 200) {
									Toast.makeText(context, "绑定成功",
											Toast.LENGTH_SHORT).show();
									ShopApplication.UserPF.saveUserPhone(phone);
									finish();
								} else if (code == 350) {
									Toast.makeText(context, "绑定成功,获取积分",
											Toast.LENGTH_SHORT).show();
									ShopApplication.UserPF.saveUserPhone(phone);
									finish();
								}

							};

							public void onResponeseFail(Throwable reason,
									String e) {
								super.onResponeseFail(reason, e);
								Toast.makeText(context, e, Toast.LENGTH_SHORT)
										.show();
								Log.d("-----------123", e);
							};
						});
			}
			break;

		default:
			break;
		}

	}

	private void initInfo() {
		downBtn.init(context, sendTv);
	}

}
