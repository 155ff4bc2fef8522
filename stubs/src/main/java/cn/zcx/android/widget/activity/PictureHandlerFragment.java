/*
 * Stand-in for the maker's widget library (cn.zcx.android.widget), which no registry serves: the
 * fragment form of PictureHandlerActivity. The app has no photo-picking fragment, so only the
 * directory hook its subclass overrides is here.
 */
package cn.zcx.android.widget.activity;

import android.support.v4.app.Fragment;

public abstract class PictureHandlerFragment extends Fragment {

	/** The directory the picked photos are saved in. */
	protected abstract String getCameraAbsolutePath();
}
