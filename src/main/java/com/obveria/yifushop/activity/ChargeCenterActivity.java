package com.obveria.yifushop.activity;

import com.obveria.yifushop.base.BaseActivity;

/**
 * 充值中心
 *
 */
public class ChargeCenterActivity extends BaseActivity {

}
