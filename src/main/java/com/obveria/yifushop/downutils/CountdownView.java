package com.obveria.yifushop.downutils;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 秒杀倒计时: shows the time left as hh:mm:ss and ticks once a second. A time of zero or less
 * shows 00:00:00 and does not tick.
 */
public class CountdownView extends TextView {

	private final Handler handler = new Handler();
	private long endTime;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long remain = endTime - SystemClock.elapsedRealtime();
			if (remain <= 0) {
				show(0);
			} else {
				show(remain);
				handler.postDelayed(this, 1000);
			}
		}
	};

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		show(0);
	}

	/**
	 * 开始倒计时
	 *
	 * @param millis 剩余毫秒
	 */
	public void start(long millis) {
		stop();
		endTime = SystemClock.elapsedRealtime() + millis;
		tick.run();
	}

	/**
	 * 停止倒计时; the text keeps its last value
	 */
	public void stop() {
		handler.removeCallbacks(tick);
	}

	private void show(long millis) {
		long s = (millis + 999) / 1000;
		setText(String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
	}
}
