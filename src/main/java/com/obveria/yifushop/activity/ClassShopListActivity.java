package com.obveria.yifushop.activity;

import com.obveria.yifushop.base.BaseActivity;

/**
 * 分类店铺列表
 * 
 */
public class ClassShopListActivity extends BaseActivity {

}
