/*
 * Covers the friends feed, its comment page, publishing a post with a photo, and the my-posts
 * screen. open() waits until a feed list has rows, and liked() looks up a user's like in the
 * server's feed_zans table. Tests use copies() to make second pages. They then check that likes,
 * comments and deletes reload from page one instead of appending a repeat. They also check that a
 * refused page is asked for again, and that logged-out taps lead to login.
 */
package com.obveria.yifushop.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FeedTest extends ServicesTestBase {

	/**
	 * Both screens use the same list id, so this serves the feed and my posts alike. It returns
	 * once the first load has put at least one row in.
	 */
	private ListView open(Activity a) {
		ListView list = ((com.pullrefresh.ui.PullToRefreshListView) a.findViewById(R.id.feed_list_refresh_listview))
				.getRefreshableView();
		waitFor(() -> rows(list) > 0);
		return list;
	}

	/**
	 * Reads the server table on each call, so waitFor sees a like or an unlike as soon as the
	 * server records it.
	 */
	private boolean liked(String fId, String uId) {
		for (JSONObject z : table("feed_zans")) {
			if (z.getString("f_id").equals(fId) && z.getString("u_id").equals(uId)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void feedShowsPostsLikesImagesAndOpensComments() {
		signIn("13800000001", "123456");
		FeedActivity feed = start(FeedActivity.class);
		final ListView list = open(feed);
		assertEquals(3, rows(list));
		assertEquals("朋友圈", text(feed, R.id.window_head_name));
		assertEquals("推荐这家KTV", text(row(list, 0), R.id.feed_dic));

		row(list, 0).findViewById(R.id.relativeLayout_click).performClick();
		// Row 0 is post 3, so the like is stored as f_id 3 by user 1 and the row's count turns to
		// 1.
		waitFor(() -> "1".equals(text(row(list, 0), R.id.click_num)));
		assertTrue(liked("3", "1"));

		((GridView) row(list, 1).findViewById(R.id.feed_griveView)).performItemClick(null, 1, 1);
		Intent pager = next(ImagePagerActivity.class);
		assertEquals(2, pager.getStringArrayListExtra("dataList").size());
		assertEquals(1, pager.getIntExtra("position", 0));

		clickRow(list, 2);
		// Row 2 is post 1, and the comment screen is handed the whole FeedEntity under "info".
		assertEquals("1", ((FeedEntity) next(FeedCommentActivity.class).getSerializableExtra("info")).getF_id());
	}

	@Test
	public void commentsShowAndTakeACommentAndAReply() {
		signIn("13800000001", "123456");
		FeedActivity feed = start(FeedActivity.class);
		ListView list = open(feed);
		clickRow(list, 2);
		FeedCommentActivity c = follow(FeedCommentActivity.class);
		ListView comments = c.findViewById(R.id.feed_comment_listview);
		waitFor(() -> rows(comments) == 2);
		EditText box = (EditText) c.findViewById(R.id.feed_comment_edittext);
		box.setText("我也想去");
		c.findViewById(R.id.feed_comment_send).performClick();
		waitFor(() -> rows(comments) == 3);
		// A plain comment is stored with bei_u_id 0, and the screen sets RESULT_OK for the screen
		// that started it.
		JSONObject last = table("feed_comments").get(2);
		assertEquals("1", last.getString("back_u_id"));
		assertEquals("0", last.getString("bei_u_id"));
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());

		// Tapping an existing comment turns the next send into a reply to its author, user 2,
		// named in the hint.
		clickRow(comments, 1);
		assertEquals("回复小红:", box.getHint().toString());
		box.setText("好的");
		c.findViewById(R.id.feed_comment_send).performClick();
		waitFor(() -> rows(comments) == 4);
		assertEquals("2", table("feed_comments").get(3).getString("bei_u_id"));
		View reply = row(comments, 3);
		assertEquals("小红", text(reply, R.id.feed_reply_name));
		assertEquals(View.VISIBLE, reply.findViewById(R.id.feed_reply_name).getVisibility());
		// a row view that showed a comment without a reply target, reused for the reply
		View reused = comments.getAdapter().getView(3, comments.getAdapter().getView(2, null, comments), comments);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.feed_reply).getVisibility());
		assertEquals(View.VISIBLE, reused.findViewById(R.id.feed_reply_name).getVisibility());
	}

	@Test
	public void publishingAPostWithAPhotoReloadsTheFeed() {
		signIn("13800000001", "123456");
		FeedActivity feed = start(FeedActivity.class);
		final ListView list = open(feed);
		feed.findViewById(R.id.window_head_right_image_one).performClick();
		FeedSendActivity send = follow(FeedSendActivity.class);
		send.findViewById(R.id.feed_send_camera).performClick();
		Intent camera = shadowOf(send).getNextStartedActivity();
		// The camera result is faked with a small bitmap in the "data" extra, as a thumbnail
		// capture returns it; one preview is added.
		shadowOf(send).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		assertEquals(1, ((LinearLayout) send.findViewById(R.id.feed_send_pics)).getChildCount());
		type(send, R.id.feed_send_edittext, "新鲜的草莓");
		send.findViewById(R.id.feed_send_sub).performClick();
		waitFor(send::isFinishing);
		assertEquals("发布成功", toast());
		// The new post is the fourth row of feeds, after the three that were there before.
		JSONObject post = table("feeds").get(3);
		assertEquals("新鲜的草莓", post.getString("content"));
		assertEquals(1, post.getJSONArray("imgs").size());

		back(feed, send);
		// Back on the feed the list reloads to four posts, with the new one first.
		waitFor(() -> rows(list) == 4 && "新鲜的草莓".equals(text(row(list, 0), R.id.feed_dic)));
		assertEquals(1, ((GridView) row(list, 0).findViewById(R.id.feed_griveView)).getAdapter().getCount());
	}

	@Test
	public void myPostsPageLikeCommentImagesAndDelete() {
		// The ten copies, at indexes 3 to 12, are given to user 1. The screen then shows 10 posts
		// on page one and 1 more on page two.
		copies("feeds", "f_id", 10).subList(3, 13).forEach(f -> f.put("u_id", "1"));
		signIn("13800000001", "123456");
		FeedActivity.feedActivity = null;
		MyFeedActivity my = start(MyFeedActivity.class);
		final ListView list = open(my);
		assertEquals("我的发布", text(my, R.id.window_head_name));
		assertEquals(10, rows(list));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.delete_feed).getVisibility());

		// like and unlike: my posts reload themselves
		String fId = ((FeedEntity) list.getAdapter().getItem(0)).getF_id();
		row(list, 0).findViewById(R.id.relativeLayout_click).performClick();
		waitFor(() -> liked(fId, "1") && "1".equals(text(row(list, 0), R.id.click_num)));
		// the answer marks the row that was tapped, though another row was bound since
		View tapped = list.getAdapter().getView(0, null, list);
		list.getAdapter().getView(1, null, list);
		tapped.findViewById(R.id.relativeLayout_click).performClick();
		waitFor(() -> !liked(fId, "1") && "0".equals(text(row(list, 0), R.id.click_num))
				&& shadowOf(tapped.findViewById(R.id.click_img).getBackground()).getCreatedFromResId() == R.drawable.click_like);

		row(list, 0).findViewById(R.id.relativeLayout_comment).performClick();
		next(FeedCommentActivity.class);
		((GridView) row(list, 0).findViewById(R.id.feed_griveView)).performItemClick(null, 0, 0);
		next(ImagePagerActivity.class);

		// the second page is appended; deleting a post there reloads from page 1, without repeats
		loadMore((ViewGroup) list.getParent());
		waitFor(() -> rows(list) == 11);
		row(list, 10).findViewById(R.id.relativeLayout_comment).performClick();
		back(my, follow(FeedCommentActivity.class));
		waitFor(() -> rows(list) == 10);
		settle(300);
		assertEquals(10, rows(list));
		loadMore((ViewGroup) list.getParent());
		waitFor(() -> rows(list) == 11);
		FeedEntity lastPost = (FeedEntity) list.getAdapter().getItem(10);
		// Deleting the page-two post asks for confirmation, removes it on the server and reloads
		// to 10 rows.
		row(list, 10).findViewById(R.id.delete_feed).performClick();
		confirm();
		waitToast("删除成功");
		waitFor(() -> rows(list) == 10);
		assertNull(server.store().row("feeds", "f_id", lastPost.getF_id()));
	}

	@Test
	public void likesToggleAndReloadWithoutRepeatingAPage() {
		// 11 copies plus the 3 first posts make 14: 10 on page one and 4 on page two.
		copies("feeds", "f_id", 11);
		signIn("13800000001", "123456");
		FeedActivity feed = start(FeedActivity.class);
		final ListView list = open(feed);
		assertEquals(10, rows(list));
		loadMore((ViewGroup) list.getParent());
		waitFor(() -> rows(list) == 14);
		String fId = ((FeedEntity) list.getAdapter().getItem(12)).getF_id();
		boolean before = liked(fId, "1");
		// Liking post 12 on page two toggles its like and reloads the list back to page one.
		row(list, 12).findViewById(R.id.relativeLayout_click).performClick();
		waitFor(() -> rows(list) == 10);
		assertEquals(!before, liked(fId, "1"));
		settle(300);
		assertEquals(10, rows(list));
		// Two taps on row 0 like and then unlike it, ending with a count of 0.
		row(list, 0).findViewById(R.id.relativeLayout_click).performClick();
		waitFor(() -> liked(((FeedEntity) list.getAdapter().getItem(0)).getF_id(), "1"));
		row(list, 0).findViewById(R.id.relativeLayout_click).performClick();
		waitFor(() -> !liked(((FeedEntity) list.getAdapter().getItem(0)).getF_id(), "1")
				&& "0".equals(text(row(list, 0), R.id.click_num)));

		// back from a post's comments on the second page, the feed starts again at page one
		settle(300);
		loadMore((ViewGroup) list.getParent());
		waitFor(() -> rows(list) == 14);
		clickRow(list, 12);
		back(feed, follow(FeedCommentActivity.class));
		waitFor(() -> rows(list) == 10);
		settle(300);
		assertEquals(10, rows(list));
	}

	@Test
	public void aFailedPageIsAskedAgain() {
		// Here the copies are indexes 3 to 13, all given to user 1, so both screens have a second
		// page.
		copies("feeds", "f_id", 11).subList(3, 14).forEach(f -> f.put("u_id", "1"));
		signIn("13800000001", "123456");
		AtomicBoolean feedDown = refuse("friends_list");
		AtomicBoolean myDown = refuse("my_friends_list");
		// Refusal is switched off at once so both first loads succeed; only the later page
		// requests are refused.
		feedDown.set(false);
		myDown.set(false);
		FeedActivity feed = start(FeedActivity.class);
		final ListView list = open(feed);
		refusedThenAgain(feedDown, () -> loadMore((ViewGroup) list.getParent()));
		waitFor(() -> rows(list) == 14);

		MyFeedActivity my = start(MyFeedActivity.class);
		final ListView mine = open(my);
		refusedThenAgain(myDown, () -> loadMore((ViewGroup) mine.getParent()));
		waitFor(() -> rows(mine) > 10);
	}

	@Test
	public void loggedOutTapsAskToLogIn() {
		FeedActivity feed = start(FeedActivity.class);
		ListView list = open(feed);
		assertEquals(3, rows(list));
		List<JSONObject> likes = table("feed_zans");
		// Both the like and the comment buttons send a logged-out user to login with the same
		// toast.
		for (int id : new int[] { R.id.relativeLayout_click, R.id.relativeLayout_comment }) {
			row(list, 0).findViewById(id).performClick();
			next(YFLoginActivity.class);
			assertEquals("请登录后操作", toast());
		}
		settle(200);
		// No like was stored, so feed_zans keeps its single row.
		assertEquals(1, likes.size());
	}
}
