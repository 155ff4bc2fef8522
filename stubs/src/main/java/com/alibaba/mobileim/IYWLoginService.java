/*
 * Stand-in for the Alibaba OpenIM SDK: the login service of an IM kit.
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginService {
	void logout(IWxCallback callback);
}
