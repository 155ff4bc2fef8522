/*
 * Stand-in for the Alibaba OpenIM SDK: the conversations of the logged-in user.
 */
package com.alibaba.mobileim.conversation;

import java.util.List;

public interface IYWConversationService {
	List<YWConversation> getConversationList();
}
