/*
 * Stand-in for the maker's widget library (com.android.widget), which no registry serves: drives
 * a "send code" button. start() disables the button and shows the seconds left, once a second for
 * sixty seconds; then the button gets its own text back and is enabled again.
 */
package com.android.widget.button;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

public class CountDownButton {

	private static final int SECONDS = 60;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Button button;
	private CharSequence text;
	private int secondsLeft;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			secondsLeft--;
			if (secondsLeft > 0) {
				button.setText(secondsLeft + "秒后重新获取");
				handler.postDelayed(tick, 1000);
			} else {
				button.setText(text);
				button.setEnabled(true);
			}
		}
	};

	public void init(Context context, Button button) {
		this.button = button;
		this.text = button.getText();
	}

	public void start() {
		handler.removeCallbacks(tick);
		secondsLeft = SECONDS;
		button.setEnabled(false);
		button.setText(secondsLeft + "秒后重新获取");
		handler.postDelayed(tick, 1000);
	}
}
