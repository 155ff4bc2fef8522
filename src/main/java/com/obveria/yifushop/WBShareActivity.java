/*
 * Takes all of its behavior from the UMeng share callback activity it extends and adds no code of
 * its own.
 */
package com.obveria.yifushop;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
