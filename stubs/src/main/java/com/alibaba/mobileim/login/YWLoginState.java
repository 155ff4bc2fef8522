/*
 * Stand-in for the Alibaba OpenIM SDK: the automatic login state.
 */
package com.alibaba.mobileim.login;

public enum YWLoginState {
	idle
}
