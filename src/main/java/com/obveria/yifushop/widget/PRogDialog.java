/*
 * Keeps one static ProgressDialog. Showing a new dialog first closes the old one, and dismissing
 * clears the reference so the next call starts fresh.
 */
package com.obveria.yifushop.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time for the whole app.
 */
public class PRogDialog {
	private static ProgressDialog dialog;

	public static void showProgressDialog(Context context, String message) {
		// Closing first stops a second dialog from stacking on top of the first.
		ProgressDialogDismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(true);
		dialog.show();
	}

	public static void ProgressDialogDismiss() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
