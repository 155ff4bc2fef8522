/*
 * Lets the user change their nickname. The text they enter is sent with the stored user id and
 * user name through AppAction. On a 200 reply, it confirms with a toast, saves the new nickname in
 * the user preferences and closes the screen. The back icon closes the screen without saving.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;

public class NameActivity extends BaseActivity {
	private EditText modifyNameEt;
	private TextView modifyNameTv;
	private ImageView modifyNameBack;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name);
		initView();
		initLis();
	}

	private void initView() {
		modifyNameEt = (EditText) findViewById(R.id.modify_name_et);
		modifyNameTv = (TextView) findViewById(R.id.modify_name_tv);
		modifyNameBack = (ImageView) findViewById(R.id.modify_name_back);
	}

	private void initLis() {
		modifyNameTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is captured once, so the same value that was sent is the one saved when
				// the reply arrives.
				final String name = modifyNameEt.getText().toString();
				// The stored user id is a string, so it is parsed to an int for this request.
				AppAction.getInstance().postModifyName(context,name,
						Integer.parseInt(ShopApplication.UserPF.readUserId()),
						ShopApplication.UserPF.readUserName(), new HttpResponseHandler() {

					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						// The nickname is saved and the screen closed only when the code is 200.
						// Any other code leaves the screen open with nothing saved.
						if (code == 200) {
							Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT)
									.show();
							ShopApplication.UserPF.saveUserNickName(name);
							NameActivity.this.finish();
						}
					}

				});

			}
		});
		modifyNameBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
