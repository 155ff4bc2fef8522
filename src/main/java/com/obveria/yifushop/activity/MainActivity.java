/*
 * Shows a splash screen at launch and then moves on to either the guide screen or the tabbed home
 * screen. onCreate binds push first. It then either goes home at once, when the stored welcome
 * flag is "0", or shows the stored welcome image, compares version codes and posts a delayed
 * message to mHandler. The handler turns GO_HOME or GO_GUIDE into a call to goHome or goGuide, and
 * both of those finish this activity. onPause and onResume forward each lifecycle change to
 * JPushInterface.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.utils.SystemUtil;
import com.obveria.yifushop.R;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.fragment.TabMainActivity;
import com.obveria.yifushop.utils.JPushUtil;

/**
 * 第一次使用程序,原生态引导页
 */
public class MainActivity extends FragmentActivity {
    /**
     * Message codes posted by init and read back by mHandler; their values only need to differ
     * from each other.
     */
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    private ImageView splash_img;
    /**
     * 设置欢迎页停留时间为1秒
     */
    private static final long SPLASH_DELAY_MILLIS = 1000;
    private Context context = this;

    /**
     * Runs on the main thread and turns the delayed message into navigation, so the splash stays
     * visible for SPLASH_DELAY_MILLIS before the switch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        bindPush();
        // When the flag is "0", the splash image, version check and click listener are all
        // skipped, and the activity navigates without any delay.
        if (BaseApplication.BASE_SHAREPREFERENCE.readIsShowWelcome().equals("0")) {
            goHome();
        } else {
            splash_img = (ImageView) findViewById(R.id.splash_img);
            init();
            initLis();
        }
    }

    private void init() {
//获取当前版本号:如果高于本地记录的版本号,显示引导页,否则进入首页.
        ImageLoader.getInstance().displayImage(BaseApplication
                .BASE_SHAREPREFERENCE.readWelcomePath(), splash_img);
        int appVerson = SystemUtil.getVersionCode(this);
        int nativeVersion = ShopApplication.UserPF.readAppVersion();
        // The guide is shown once per version upgrade: with a stored version of 3 and an installed
        // version of 4, version 4 is saved and GO_GUIDE is posted; on the next launch 4 < 4 is
        // false, so GO_HOME is posted.
        if (nativeVersion < appVerson) {
            ShopApplication.UserPF.saveAppVersion(appVerson);
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
            if (!ShopApplication.UserPF.readIsLogin()) {
                JPushUtil.setAlias(getApplicationContext(), "", false);
            }
        } else {
            mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        }
    }

    private void initLis() {
        final String url = BaseApplication.BASE_SHAREPREFERENCE.readSkipUrl();
        // Only a stored URL starting with "http" makes the splash image clickable; a null or other
        // value leaves it inert.
        if (url != null && url.startsWith("http")) {
            splash_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemUtil.openBrowser(context, url);
                }
            });
        }
    }

    private void goHome() {
        Intent intent = new Intent(MainActivity.this, TabMainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    private void goGuide() {
        Intent intent = new Intent(MainActivity.this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * On first use (hasBind false) JPush is initialised; after that, push is only resumed when it
     * was stopped.
     */
    private void bindPush() {
        if (!ShopApplication.UserPF.hasBind()) {
            JPushInterface.init(getApplicationContext());
        } else {
            if (JPushInterface.isPushStopped(getApplicationContext())) {
                JPushInterface.resumePush(getApplicationContext());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause and resume calls are kept paired with the activity lifecycle for JPush's own
        // tracking.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }
}
