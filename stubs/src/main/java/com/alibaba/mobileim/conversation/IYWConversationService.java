/*
 * Stand-in for the Alibaba OpenIM SDK: the conversations of the logged-in user (the stand-in kit
 * holds none, and the app reads none).
 */
package com.alibaba.mobileim.conversation;

public interface IYWConversationService {
}
