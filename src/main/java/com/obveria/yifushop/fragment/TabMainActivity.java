/*
 * Hosts the five-tab main screen: an indicator bar is bound to a non-swiping pager, and the
 * pager's adapter creates the home, classify, chat, cart and my fragments and keeps each one in a
 * field. On creation the activity sends users who are not logged in to the login screen, then
 * builds the tabs and suggests another app if a fixed package is missing. It also fires three
 * independent network calls: the is_update flag, the download link and the server version. These
 * share state through isUpData, android_download and update, which the update dialog reads only
 * when the version response arrives. onNewIntent switches tabs by a "tab_index" extra, and the
 * back key closes the screen only on a second press within two seconds.
 */
package com.obveria.yifushop.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.indicator.view.indicator.FixedIndicatorView;
import com.indicator.view.indicator.IndicatorViewPager;
import com.indicator.view.indicator.NotScrollViewPager;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.network.utils.SystemUtil;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.entity.VersionEntity;

import java.util.ArrayList;
import java.util.List;

public class TabMainActivity extends FragmentActivity implements IndicatorViewPager.OnIndicatorPageChangeListener {
    private IndicatorViewPager indicatorViewPager;
    private HomeFragment homeFragment;
    private ClassifyFragment classifyFragment;
    private ChatFragment chatFragment;
    private CartFragment cartFragment;
    private MyFragment myFragment;
    /**
     * Category id read from the launching intent's main_cate_id extra in onCreate; being static,
     * it is overwritten by each new instance and can be read without a reference to the activity.
     */
    public static String gate_id;

    /**
     * Set to this in onCreate, so it points at the most recently created instance.
     */
    public static TabMainActivity tabMainActivity;
    public IndexFragment indexFragmnet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabmain);
        tabMainActivity = this;
        // Fetches is_update asynchronously; the answer lands in isUpData, which initUpdate reads
        // only when its own version response arrives, so the result depends on which call answers
        // first.
        BaseAction.getInstance().getRequestUrl(context, "is_update", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String updateFlag) {
                Log.d("qiangzhigengxin",updateFlag);
                isUpData = updateFlag;
            }
        });
        // A user who is not logged in gets the login screen on top, but this activity is not
        // finished and still builds its tabs underneath.
        if (!ShopApplication.UserPF.readIsLogin()) {
            startActivity(new Intent(context, YFLoginActivity.class));
        }
        gate_id = getIntent().getStringExtra("main_cate_id");
        NotScrollViewPager viewPager = (NotScrollViewPager) findViewById(R.id.tabmain_viewPager);
        FixedIndicatorView indicator = (FixedIndicatorView) findViewById(R.id.tabmain_indicator);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // With five pages, a limit of 4 keeps every other page retained around whichever one is
        // selected, so the fragments stored by the adapter are not torn down by tab switches.
        viewPager.setOffscreenPageLimit(4);
        // Opens on the home tab without a page animation.
        indicatorViewPager.setCurrentItem(0, false);
        indicatorViewPager.setOnIndicatorPageChangeListener(this);

        getDownloadUrl();
        initUpdate();
        // If the given package is not installed, an informational dialog appears whose OK button
        // only opens a web page in a browser via a view intent.
        if (!isAvilible(this, "com.efu168")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("推荐您使用易服财经app，随时随地查看全球资讯。");
            builder.setTitle("温馨提示");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse("http://www.finance-app.example/app/index.html?from=singlemessage");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            });
            builder.create().show();
        }
    }

    /**
     * Returns true only when packageName is among the installed packages' names; a null list from
     * the package manager yields false.
     */
    private boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> pName = new ArrayList<String>();
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        // 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
        return pName.contains(packageName);
    }

    /**
     * 获取下载商城地址
     */
    private void getDownloadUrl() {
        // Stores the link that the update dialog's confirm button opens; until this answers,
        // android_download stays null and pressing confirm does nothing.
        BaseAction.getInstance().getRequestUrl(context, "android_download", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String url) {
                android_download = url;
            }

            @Override
            public void onFail(Throwable reason, String e) {
                super.onFail(reason, e);
            }
        });
    }


    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always takes the hint branch.
     */
    private long mExitTime;

    /**
     * Example: a press at t=10000 shows the hint and records 10000; another at 11500 (1500 ms
     * later) finishes the activity, while one at 12500 (2500 ms later) only shows the hint again
     * and restarts the window.
     */
    private void doubleExit() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtil.Show(this, "再按一次,退出程序");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always reported as consumed, so the framework's default back handling never
        // runs; only a first event (repeat 0) with an empty fragment back stack reaches
        // doubleExit, and every other back event does nothing.
        boolean isConsume = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    doubleExit();
                }
            }
            isConsume = true;
        } else {
            isConsume = super.onKeyDown(keyCode, event);
        }
        return isConsume;
    }

    /**
     * 根据 tab_index 切换到对应的标签页
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra becomes an empty string, which matches no branch and leaves the tab
        // unchanged.
        String tab_index = "";
        if (intent.getStringExtra("tab_index") != null) {
            tab_index = intent.getStringExtra("tab_index");
        }
        // Exceptions are swallowed, so a refresh requested before the home fragment exists, or a
        // failure inside it, leaves the screen as it is.
        try {
            if ("2".equals(tab_index)) {
                indicatorViewPager.setCurrentItem(2, false);
            } else if ("0".equals(tab_index)) {
                indicatorViewPager.setCurrentItem(0, false);
            } else if ("1".equals(tab_index)) {
                indicatorViewPager.setCurrentItem(1, false);
            }
            // Index 3 does not switch pages; it only asks the home fragment to refresh its list,
            // separately from the 0-2 chain.
            if ("3".equals(tab_index)) {
                homeFragment.refreshList();
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onIndicatorPageChange(int preItem, int currentItem) {
        // Cart (3) and classify (1) have onResume invoked by hand each time they become current,
        // so their resume-time work reruns on every switch to them; other tabs get no call.
        if (currentItem == 3) {
            cartFragment.onResume();
        } else if (currentItem == 1) {
            classifyFragment.onResume();
        }
    }

    /**
     * Supplies the five tab views and their fragments; tabNames and tabIcons are parallel by
     * position, so the icon at index 2 belongs to chat, and the two arrays must keep the same
     * length because getCount reads only tabNames.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private String[] tabNames = {"首页", "分类", "聊天", "购物车", "我的"};
        private int[] tabIcons = {
                R.drawable.maintab_1_selector,
                R.drawable.maintab_2_selector,
                R.drawable.maintab_5_selector,
                R.drawable.maintab_3_selector,
                R.drawable.maintab_4_selector
        };

        private LayoutInflater inflater;

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a recycled tab view when one is given; the tab_main layout's root must be a
            // TextView for the cast below to hold.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_main, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabNames[position]);
            // The icon sits above the label as the top compound drawable at its intrinsic size.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each created fragment is also kept in its activity field so that onNewIntent and
            // onIndicatorPageChange can reach it; a position outside 0-4 returns null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    homeFragment = HomeFragment.getInstance();
                    fragment = homeFragment;
                    break;
                case 1:
                    classifyFragment = ClassifyFragment.getInstance();
                    fragment = classifyFragment;
                    break;
                case 2:
                    chatFragment = ChatFragment.getInstance();
                    fragment = chatFragment;
                    break;
                case 3:
                    cartFragment = CartFragment.getInstance();
                    fragment = cartFragment;
                    break;
                case 4:
                    myFragment = MyFragment.getInstance();
                    fragment = myFragment;
                    break;
            }
            return fragment;
        }
    }

    /**
     * Download link from getDownloadUrl; null until that lookup succeeds.
     */
    private String android_download;
    /**
     * Starts true and becomes false once any update button is pressed; it is checked only when the
     * version response arrives.
     */
    private Boolean update = true;//标记是否取消更新
    /**
     * Initialized during construction, before onCreate runs, so the network calls and dialogs
     * started in onCreate can use it.
     */
    private Context context = this;
    /**
     * Empty until the is_update lookup answers; initUpdate shows a cancel button only for "0", so
     * any other value, this default included, hides it.
     */
    private String isUpData = "";

    private void initUpdate() {
        AppAction.getInstance().getVersion(context, new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                // Parses the response object as a VersionEntity and compares its version with the
                // installed version code: server 12 against installed 11 shows a dialog, while 11
                // against 11 shows nothing.
                VersionEntity entity = FastJsonUtils.parseObject(baseJson.getObj(), VersionEntity.class);
                int version = entity.getVersion();
                int thisversion = SystemUtil.getVersionCode(context);
                if (version > thisversion && update) {
                    // Flag "0" gives a dialog with a cancel button; both variants are
                    // non-cancelable, so the back key and touches outside cannot close them.
                    if ("0".equals(isUpData)) {
                        final Dialog dlg = new Dialog(context);
                        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dlg.show();
                        Window window = dlg.getWindow();
                        window.setContentView(R.layout.activity_update_dialog);
                        dlg.setCancelable(false);
                        Button determine = (Button) window.findViewById(R.id.update_dialog_confirm);
                        Button cancel = (Button) window.findViewById(R.id.update_dialog_cancel);
                        //设置点击事件
                        determine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The confirm button leaves the dialog open and only starts the
                                // download link, when its lookup has answered one.
                                update = false;
                                if (android_download != null) {
                                    Uri uri = Uri.parse(android_download);
                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(it);
                                }
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel records the update as declined and closes the dialog.
                                update = false;
                                dlg.dismiss();
                            }
                        });
                    } else {
                        final Dialog dlg = new Dialog(context);
                        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dlg.show();
                        Window window = dlg.getWindow();
                        window.setContentView(R.layout.activity_update_dialog);
                        dlg.setCancelable(false);
                        Button determine = (Button) window.findViewById(R.id.update_dialog_confirm);
                        Button cancel = (Button) window.findViewById(R.id.update_dialog_cancel);
                        // With cancel hidden and confirm not dismissing, this dialog has no
                        // control that closes it once shown.
                        cancel.setVisibility(View.GONE);
                        //设置点击事件
                        determine.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                update = false;
                                if (android_download != null) {
                                    Uri uri = Uri.parse(android_download);
                                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(it);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void newUser() {
        final Dialog dlg = new Dialog(context);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.show();
        Window window = dlg.getWindow();
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable());
        window.setContentView(R.layout.activity_new_user_dialog);
        dlg.setCancelable(false);
        ImageView determine = (ImageView) window.findViewById(R.id.new_user_btn);
        ImageView cancel = (ImageView) window.findViewById(R.id.new_user_back);
        //设置点击事件
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });
    }
}
