package com.obveria.yifushop.view;

import com.obveria.yifushop.base.BasePingActivity;

/**
 * 娱乐支付页面的父类，ping()和showMsg()与BasePingActivity相同。
 */
public class BasePinActivity extends BasePingActivity {

}
