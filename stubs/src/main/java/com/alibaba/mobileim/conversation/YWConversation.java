/*
 * Stand-in for the Alibaba OpenIM SDK: a chat conversation (the stand-in service holds none).
 */
package com.alibaba.mobileim.conversation;

public abstract class YWConversation {
}
