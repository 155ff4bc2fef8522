package com.obveria.yifushop.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.album.ImagePagerActivity;
import com.obveria.yifushop.R;
import com.obveria.yifushop.activity.FeedActivity;
import com.obveria.yifushop.activity.FeedCommentActivity;
import com.obveria.yifushop.activity.FeedSendActivity;
import com.obveria.yifushop.activity.MyFeedActivity;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.entity.FeedEntity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class FeedTest extends ServicesTestBase {

	private ListView open(Activity a) {
		advance(100);
		final ListView list = ((com.pullrefresh.ui.PullToRefreshListView) a.findViewById(R.id.feed_list_refresh_listview))
				.getRefreshableView();
		waitFor(() -> rows(list) > 0);
		return list;
	}

	private boolean liked(String fId, String uId) throws Exception {
		for (JSONObject z : table("feed_zans")) {
			if (z.getString("f_id").equals(fId) && z.getString("u_id").equals(uId)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void feedShowsPostsLikesImagesAndOpensComments() throws Exception {
		signIn("13800000001", "123456");
		FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
		final ListView list = open(feed);
		assertEquals(3, rows(list));
		assertEquals("朋友圈", text(feed.findViewById(R.id.window_head_name), R.id.window_head_name));
		assertEquals("推荐这家KTV", text(row(list, 0), R.id.feed_dic));

		row(list, 0).findViewById(R.id.relativeLayout_click).performClick();
		waitFor(() -> "1".equals(text(row(list, 0), R.id.click_num)));
		assertTrue(liked("3", "1"));

		ShadowActivity sa = shadowOf(feed);
		((GridView) row(list, 1).findViewById(R.id.feed_griveView)).performItemClick(null, 1, 1);
		Intent pager = sa.getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(2, pager.getStringArrayListExtra("dataList").size());
		assertEquals(1, pager.getIntExtra("position", 0));

		clickRow(list, 2);
		Intent detail = sa.getNextStartedActivity();
		assertEquals(FeedCommentActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", ((FeedEntity) detail.getSerializableExtra("info")).getF_id());
	}

	@Test
	public void commentsShowAndTakeACommentAndAReply() throws Exception {
		signIn("13800000001", "123456");
		FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
		ListView list = open(feed);
		clickRow(list, 2);
		FeedCommentActivity c = Robolectric.buildActivity(FeedCommentActivity.class, shadowOf(feed).getNextStartedActivity())
				.setup().get();
		final ListView comments = (ListView) c.findViewById(R.id.feed_comment_listview);
		waitFor(() -> rows(comments) == 2);
		EditText box = (EditText) c.findViewById(R.id.feed_comment_edittext);
		box.setText("我也想去");
		c.findViewById(R.id.feed_comment_send).performClick();
		waitFor(() -> rows(comments) == 3);
		JSONObject last = table("feed_comments").get(2);
		assertEquals("1", last.getString("back_u_id"));
		assertEquals("0", last.getString("bei_u_id"));
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());

		clickRow(comments, 1);
		assertEquals("回复小红:", box.getHint().toString());
		box.setText("好的");
		c.findViewById(R.id.feed_comment_send).performClick();
		waitFor(() -> rows(comments) == 4);
		assertEquals("2", table("feed_comments").get(3).getString("bei_u_id"));
		View reply = row(comments, 3);
		assertEquals("小红", text(reply, R.id.feed_reply_name));
		assertEquals(View.VISIBLE, reply.findViewById(R.id.feed_reply_name).getVisibility());
	}

	@Test
	public void publishingAPostWithAPhotoReloadsTheFeed() throws Exception {
		signIn("13800000001", "123456");
		FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
		final ListView list = open(feed);
		feed.findViewById(R.id.window_head_right_image_one).performClick();
		Intent sendIntent = shadowOf(feed).getNextStartedActivity();
		FeedSendActivity send = Robolectric.buildActivity(FeedSendActivity.class, sendIntent).setup().get();
		send.findViewById(R.id.feed_send_camera).performClick();
		Intent camera = shadowOf(send).getNextStartedActivity();
		shadowOf(send).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		assertEquals(1, ((LinearLayout) send.findViewById(R.id.feed_send_pics)).getChildCount());
		((EditText) send.findViewById(R.id.feed_send_edittext)).setText("新鲜的草莓");
		send.findViewById(R.id.feed_send_sub).performClick();
		waitFor(send::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		JSONObject post = table("feeds").get(3);
		assertEquals("新鲜的草莓", post.getString("content"));
		assertEquals(1, post.getJSONArray("imgs").size());

		shadowOf(feed).receiveResult(sendIntent, Activity.RESULT_OK, null);
		advance(100);
		waitFor(() -> rows(list) == 4 && "新鲜的草莓".equals(text(row(list, 0), R.id.feed_dic)));
		assertEquals(1, ((GridView) row(list, 0).findViewById(R.id.feed_griveView)).getAdapter().getCount());
	}

	@Test
	public void myPostsPageLikeCommentImagesAndDelete() throws Exception {
		copies("feeds", "f_id", 10).subList(3, 13).forEach(f -> f.put("u_id", "1"));
		signIn("13800000001", "123456");
		FeedActivity.feedActivity = null;
		MyFeedActivity my = Robolectric.buildActivity(MyFeedActivity.class).setup().get();
		final ListView list = open(my);
		assertEquals("我的发布", text(my.findViewById(R.id.window_head_name), R.id.window_head_name));
		assertEquals(10, rows(list));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.delete_feed).getVisibility());

		// like and unlike: my posts reload themselves
		String fId = ((FeedEntity) list.getAdapter().getItem(0)).getF_id();
		row(list, 0).findViewById(R.id.relativeLayout_click).performClick();
		waitFor(() -> liked(fId, "1") && "1".equals(text(row(list, 0), R.id.click_num)));

		ShadowActivity sa = shadowOf(my);
		row(list, 0).findViewById(R.id.relativeLayout_comment).performClick();
		assertEquals(FeedCommentActivity.class.getName(), sa.getNextStartedActivityForResult().intent.getComponent().getClassName());
		((GridView) row(list, 0).findViewById(R.id.feed_griveView)).performItemClick(null, 0, 0);
		assertEquals(ImagePagerActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());

		// the second page is appended; deleting a post there reloads from page 1, without repeats
		loadMore((android.view.ViewGroup) list.getParent());
		waitFor(() -> rows(list) == 11);
		FeedEntity lastPost = (FeedEntity) list.getAdapter().getItem(10);
		row(list, 10).findViewById(R.id.delete_feed).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> rows(list) == 10);
		assertNull(server.store().row("feeds", "f_id", lastPost.getF_id()));
	}

	@Test
	public void likesToggleAndReloadWithoutRepeatingAPage() throws Exception {
		copies("feeds", "f_id", 11);
		signIn("13800000001", "123456");
		FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
		final ListView list = open(feed);
		assertEquals(10, rows(list));
		loadMore((android.view.ViewGroup) list.getParent());
		waitFor(() -> rows(list) == 14);
		String fId = ((FeedEntity) list.getAdapter().getItem(12)).getF_id();
		boolean before = liked(fId, "1");
		row(list, 12).findViewById(R.id.relativeLayout_click).performClick();
		waitFor(() -> rows(list) == 10);
		assertEquals(!before, liked(fId, "1"));
		settle(300);
		assertEquals(10, rows(list));
		row(list, 0).findViewById(R.id.relativeLayout_click).performClick();
		waitFor(() -> liked(((FeedEntity) list.getAdapter().getItem(0)).getF_id(), "1"));
		row(list, 0).findViewById(R.id.relativeLayout_click).performClick();
		waitFor(() -> !liked(((FeedEntity) list.getAdapter().getItem(0)).getF_id(), "1")
				&& "0".equals(text(row(list, 0), R.id.click_num)));
	}

	@Test
	public void loggedOutTapsAskToLogIn() throws Exception {
		FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
		ListView list = open(feed);
		assertEquals(3, rows(list));
		List<JSONObject> likes = table("feed_zans");
		for (int id : new int[] { R.id.relativeLayout_click, R.id.relativeLayout_comment }) {
			row(list, 0).findViewById(id).performClick();
			assertEquals(YFLoginActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
			assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());
		}
		settle(200);
		assertEquals(1, likes.size());
	}
}
