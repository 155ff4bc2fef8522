/*
 * Stand-in for the maker's widget library (cn.zcx.android.widget), which no registry serves:
 * the activity base with a progress dialog, as its subclasses call it.
 */
package cn.zcx.android.widget.activity;

import android.app.Application;
import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

public class CommonActivity<T extends Application> extends FragmentActivity {
	private ProgressDialog progressDialog;

	public void showProgressDialog(int messageId) {
		dismissProgressDialog();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(messageId));
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
