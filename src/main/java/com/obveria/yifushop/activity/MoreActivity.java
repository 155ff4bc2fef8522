/*
 * Settings-style "more" screen: onCreate inflates the layout, looks up the menu rows, fills in the
 * app version and title, requests a service phone number, then makes this activity the click
 * listener for every row. onClick dispatches on the view id to open web pages by key, open the
 * agreement screen, run an update check or show a confirmation dialog. The phone field is shared
 * state, filled asynchronously by the request and read later when the user confirms a call.
 * Logging out ends the IM session, resets the stored user preferences and the push alias, then
 * replaces this screen with the login screen.
 */
package com.obveria.yifushop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zcx.android.widget.util.ToastUtil;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.YWLoginState;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.SystemUtil;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.utils.JPushUtil;

import openimui.sample.LoginSampleHelper;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept as a field so anonymous listeners and callbacks can use the activity as a Context; it
     * is this same instance.
     */
    private Context context = this;

    private RelativeLayout more_about_layout, more_privacy_layout, more_agree_layout, more_help_layout, more_share_layout, more_clera_layout,
            more_update_layout, more_exit_layout, more_giveme_grade_layout;
    private TextView more_appVerson_layout;
    /**
     * Starts empty and is overwritten only when the phone request succeeds; until then a confirmed
     * call dials the bare URI "tel:".
     */
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // Order matters: initView must fill the view fields before initInfo sets the version text
        // and initLis attaches listeners, or those calls would hit null views.
        initView();
        initInfo();
        initLis();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.window_head_left_image)).setVisibility(View.VISIBLE);
        more_about_layout = (RelativeLayout) findViewById(R.id.more_about_layout);
        more_privacy_layout = (RelativeLayout) findViewById(R.id.more_privacy_layout);
        more_agree_layout = (RelativeLayout) findViewById(R.id.more_agree_layout);
        more_help_layout = (RelativeLayout) findViewById(R.id.more_help_layout);
        more_share_layout = (RelativeLayout) findViewById(R.id.more_share_layout);
        // The share row is hidden, so its case in onClick cannot be reached from the screen even
        // though a listener is attached to it.
        more_share_layout.setVisibility(View.GONE);
        more_clera_layout = (RelativeLayout) findViewById(R.id.more_clera_layout);
        more_update_layout = (RelativeLayout) findViewById(R.id.more_update_layout);
        more_exit_layout = (RelativeLayout) findViewById(R.id.more_exit_layout);
        more_appVerson_layout = (TextView) findViewById(R.id.more_appVerson_layout);
        more_giveme_grade_layout = (RelativeLayout) findViewById(R.id.more_giveme_grade_layout);
    }

    private void initInfo() {
        // Appending an empty string turns the version name into a String, so a null version name
        // is shown as the text "null".
        more_appVerson_layout.setText(SystemUtil.getAppVersionName(this) + "");
        bindExit();
        setHeadName(R.string.more_title);

        // Asynchronous; only the success path is handled, storing the trimmed obj text of the
        // response as the number the call dialog dials.
        AppAction.getInstance().postMorePhone(context, new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                Log.d("zcy", baseJson.getObj());
                phone = baseJson.getObj().trim();
            }
        });
    }

    private void initLis() {
        more_about_layout.setOnClickListener(this);
        more_privacy_layout.setOnClickListener(this);
        more_agree_layout.setOnClickListener(this);
        more_help_layout.setOnClickListener(this);
        more_share_layout.setOnClickListener(this);
        more_clera_layout.setOnClickListener(this);
        more_update_layout.setOnClickListener(this);
        more_exit_layout.setOnClickListener(this);
        more_giveme_grade_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.more_about_layout:// 关于
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("WEB_TITLE", getString(R.string.about_app));
                // WebViewActivity gets a title and a short page key rather than a full URL; the
                // privacy, help and share rows follow the same pattern with their own keys.
                intent.putExtra("WEB_URL", "yz_about");
                startActivity(intent);
                break;
            case R.id.more_privacy_layout:// 隐私权
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("WEB_TITLE", getString(R.string.privact_power));
                intent.putExtra("WEB_URL", "privacy");
                startActivity(intent);
                break;
            case R.id.more_agree_layout:// 协议与反馈
                intent.setClass(context, AgreeBackActivity.class);
                startActivity(intent);
                break;
            case R.id.more_giveme_grade_layout:// 拨打电话
                AlertDialog.Builder callAlert = new AlertDialog.Builder(context);
                callAlert.setTitle("提示").setMessage("您确定拨打电话？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Uses the CALL action, which dials at once rather than opening the
                            // dialer; phone is read at confirmation time, not when the dialog was
                            // built.
                            Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
                            startActivity(phoneIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("拨号获取失败");
                            builder.show();
                        }
                    }
                }).setNegativeButton("取消", null);
                callAlert.create().show();
                break;
            case R.id.more_help_layout:// 帮助中心
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("WEB_TITLE", getString(R.string.use_help));
                intent.putExtra("WEB_URL", "help");
                startActivity(intent);
                break;
            case R.id.more_share_layout:// 二维码
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("WEB_TITLE", getString(R.string.code_share));
                intent.putExtra("WEB_URL", "code_img");
                startActivity(intent);
                break;
            case R.id.more_clera_layout:// 缓存
                ToastUtil.Show(context, "缓存清除成功");
                break;
            case R.id.more_update_layout:// 更新
                SystemUtil.checkUpdateApp(context);
                break;
            case R.id.more_exit_layout:// 登出
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("提示").setMessage("您确定退出登录？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The IM logout only starts here and completes asynchronously; the local
                        // state below is reset right away without waiting for its result.
                        logout();

                        // Stored values are overwritten with false, "0" or 0 rather than removed,
                        // so later reads see a logged-out user with zeroed counts.
                        ShopApplication.UserPF.saveIsLogin(false);
                        ShopApplication.UserPF.saveUserId("0");
                        ShopApplication.UserPF.saveBalance("0");
                        ShopApplication.UserPF.saveUserPayPoint("0");
                        ShopApplication.UserPF.saveGoodsNum("0");
                        ShopApplication.UserPF.saveShopNum("0");
                        ShopApplication.UserPF.saveALUserName("0");
                        ShopApplication.UserPF.saveUserPass("0");
                        ShopApplication.UserPF.saveFirstLogin(0);
                        JPushUtil.setAlias(context, "", false);
                        Intent intentLogin = new Intent(context, YFLoginActivity.class);
                        startActivity(intentLogin);
                        // finish removes this screen so Back from the login screen does not return
                        // to this menu.
                        finish();
                    }
                }).setNegativeButton("取消", null);
                alert.create().show();
                break;
            default:
                break;
        }
    }

    /**
     * 登出
     */
    public void logout() {

        // When no IM kit exists there is nothing to log out, and the method returns without any
        // callback.
        YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();

        if (mIMKit != null) {
            IYWLoginService mLoginService = mIMKit.getLoginService();
            mLoginService.logout(new IWxCallback() {

                @Override
                public void onSuccess(Object... arg0) {
                    // On success the helper's auto-login state goes back to idle; a failure only
                    // shows a short toast and leaves that state as it was.
                    LoginSampleHelper.getInstance().setAutoLoginState(YWLoginState.idle);
                }

                @Override
                public void onProgress(int arg0) {

                }

                @Override
                public void onError(int arg0, String arg1) {
                    Toast.makeText(context, "聊天退出失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
