/*
 * Stand-in for the Alibaba OpenIM SDK: receives the outcome of a login or logout.
 */
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
	void onSuccess(Object... result);

	void onProgress(int progress);

	void onError(int code, String info);
}
