/*
 * Fragment counterpart of BasePictureActivity that points PictureHandlerFragment's camera path at
 * the external storage root.
 */
package com.obveria.yifushop.base;

import android.os.Environment;

import cn.zcx.android.widget.activity.PictureHandlerFragment;

public class BasePictureFragment extends PictureHandlerFragment {


	@Override
	protected String getCameraAbsolutePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath().toString();
	}

}
