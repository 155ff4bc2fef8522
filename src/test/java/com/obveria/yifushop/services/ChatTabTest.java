package com.obveria.yifushop.services;

import android.view.ViewGroup;

import com.obveria.yifushop.R;
import com.obveria.yifushop.fragment.TabMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChatTabTest extends ServicesTestBase {

	@Test
	public void chatTabShowsTheConversationsOfTheLoggedInUser() {
		signIn("13800000001", "123456");
		TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		((ViewGroup) tabs.findViewById(R.id.tabmain_indicator)).getChildAt(2).performClick();
		waitFor(() -> "暂无会话".equals(text(tabs.findViewById(R.id.chat_state), R.id.chat_state)));
	}
}
