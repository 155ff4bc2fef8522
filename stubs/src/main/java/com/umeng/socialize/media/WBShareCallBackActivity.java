/*
 * Stand-in for the Umeng social SDK: the screen Weibo returns to after a share. No Weibo client
 * calls back here, so it has nothing to handle and closes.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
