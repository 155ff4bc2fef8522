/*
 * Callback run once when a countdown timer has finished.
 */
package com.obveria.yifushop.utils.view.base;

/**
 * 倒计时结束之后，可以在onFinish方法中处理相应的操作.
 */
public interface OnCountDownTimerListener {

	public abstract void onFinish();

}
