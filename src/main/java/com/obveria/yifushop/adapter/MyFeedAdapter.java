/*
 * Drives the current user's feed list. Each row shows the author's nickname, the time, the text,
 * the like count and state, the avatar and a grid of images, plus delete, like and comment
 * controls. Delete and like call AppAction network requests, and on success they call
 * MyFeedActivity.feedActivity.update(position). Logins, comments and image viewing are also
 * started through that static activity, so it must be set while this list is on screen. refresh
 * swaps in a new list and redraws.
 */
package com.obveria.yifushop.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.Toast;
import cn.zcx.android.widget.util.ToastUtil;

import com.android.album.ImagePagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.activity.FeedCommentActivity;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.activity.MyFeedActivity;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.entity.FeedEntity;
import com.obveria.yifushop.entity.ZanEntity;

import java.util.ArrayList;
import java.util.List;

/**
 *我的动态列表的适配器
 */
public class MyFeedAdapter extends BaseAdapter {

	private Context context;
	private List<FeedEntity> list;
	/**
	 * Reassigned on every getView call, so once getView returns it refers to whichever row was
	 * bound last.
	 */
	ViewHolder holder = null;
	/**
	 * Rebuilt for every row bound; the field keeps only the most recent one.
	 */
	private FeedGriveAdapter feedGriveAdapter;

	public MyFeedAdapter(Context context, List<FeedEntity> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the item id, so ids are not stable when the list changes.
		return position;
	}


	/**
	 * Keeps the given list itself rather than a copy, then asks the attached list view to redraw
	 * every row.
	 */
	public void refresh(ArrayList<FeedEntity> entity) {
		list = entity;
		notifyDataSetChanged();

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_feed, null);
			holder = new ViewHolder();
			holder.feed_name = (TextView) convertView
					.findViewById(R.id.feed_name);
			holder.feed_time = (TextView) convertView
					.findViewById(R.id.feed_time);
			holder.feed_dic = (TextView) convertView.findViewById(R.id.feed_dic);
			holder.feed_grive = (GridView) convertView.findViewById(R.id.feed_griveView);
			holder.feed_user_pic = (ImageView) convertView.findViewById(R.id.feed_user_pic);
			holder.comment = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_comment);
			holder.click = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_click);
			holder.comment = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_comment);

			holder.click_num = (TextView) convertView.findViewById(R.id.click_num);
			holder.click_img = (ImageView) convertView.findViewById(R.id.click_img);
			holder.delete_feed= (TextView) convertView.findViewById(R.id.delete_feed);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// the holder of this row, for the like callback
		final ViewHolder rowHolder = holder;
		holder.feed_name.setText(list.get(position).getUser_nickname());
		holder.feed_time.setText(list.get(position).getAdd_time());
		holder.feed_dic.setText(list.get(position).getContent());
		// Appending "" makes setText receive a string, whatever type the like count has.
		holder.click_num.setText(list.get(position).getZan_num()+"");

		// Set on every bind, so every row, recycled or new, shows the delete control.
		holder.delete_feed.setVisibility(View.VISIBLE);

		// A zan value of 1 picks the liked drawable; any other value picks the plain one.
		if(list.get(position).getZan()==1){
			holder.click_img.setBackgroundResource(R.drawable.click_like_esl);
		}else{
			holder.click_img.setBackgroundResource(R.drawable.click_like);
		}
		// Listeners are set again on every bind and capture this call's position, so a recycled
		// row acts on the item it now shows.
		holder.delete_feed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setMessage("确定删除吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {

								// Runs only after the user confirms. On success it shows the
								// server message and asks MyFeedActivity to update at this row's
								// position.
								AppAction.getInstance().postDelFriends(context, list.get(position).getF_id(), new HttpResponseHandler() {
									@Override
									public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
										Toast.show(context, baseJson.getMessage());
										MyFeedActivity.feedActivity.update(position);
									}
								});
							}
						}).setNegativeButton("取消", null);
				alert.create().show();
			}
		});

		holder.click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Liking and commenting need a login. Otherwise YFLoginActivity is opened through
				// MyFeedActivity and a toast asks the user to log in.
				if (ShopApplication.UserPF.readIsLogin()) {
					AppAction.getInstance().postFriendsZan(context, list.get(position).getF_id(), new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
							// The response's obj payload is parsed into a ZanEntity to read the
							// new like state.
							ZanEntity zanentity = FastJsonUtils.parseObject(baseJson.getObj(), ZanEntity.class);
							// The server reports the new like state: "1" means liked, anything
							// else means not liked. Either way MyFeedActivity reloads the list.
							if (zanentity.getZan().equals("1")) {
								rowHolder.click_img.setBackgroundResource(R.drawable.click_like_esl);
								MyFeedActivity.feedActivity.update(position);
							} else {
								rowHolder.click_img.setBackgroundResource(R.drawable.click_like);
								MyFeedActivity.feedActivity.update(position);
							}
						}
					});

				} else {
					Intent intentLogin = new Intent(context, YFLoginActivity.class);
					MyFeedActivity.feedActivity.startActivity(intentLogin);
					ToastUtil.Show(context,"请登录后操作");
				}
			}
		});
		holder.comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (ShopApplication.UserPF.readIsLogin()) {
					Intent intent = new Intent();

					intent.setClass(context, FeedCommentActivity.class);
					Bundle mBundle = new Bundle();
					// The whole FeedEntity goes to the comment screen, serialized under the key
					// "info".
					mBundle.putSerializable("info", (list.get(position)));
					intent.putExtras(mBundle);
					// Results go to MyFeedActivity. Request code 1 marks a return from the comment
					// screen, and code 0 marks a return from the image pager.
					MyFeedActivity.feedActivity.startActivityForResult(intent, 1);
				} else {
					Intent intentLogin = new Intent(context, YFLoginActivity.class);
					MyFeedActivity.feedActivity.startActivity(intentLogin);
					ToastUtil.Show(context,"请登录后操作");
				}
			}
		});
		// The avatar is loaded without display options, unlike the other adapters, which pass
		// ImageLoaderUtil.getPoints().
		ImageLoader.getInstance().displayImage(list.get(position).getUser_pic(),holder.feed_user_pic);
		// Each bind builds a new grid adapter from this item's image list.
		feedGriveAdapter = new FeedGriveAdapter(context, list.get(position).getImg());
		holder.feed_grive.setAdapter(feedGriveAdapter);
		holder.feed_grive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				ArrayList<String> dataList = new ArrayList<>();
				// Collects the URL of every image of this row's item in grid order, so grid index
				// i matches index i in the pager.
				for(int j=0;j<list.get(position).getImg().size();j++){
					dataList.add(list.get(position).getImg().get(j).getImg_url());
				}
				int position = i;
				// An item with no images opens nothing.
				if (dataList.size() != 0) {
					Intent intent = new Intent(context, ImagePagerActivity.class);

					Bundle bundle = new Bundle();
					// The pager gets canDelete false and the tapped index. For example, tapping
					// the third image sends position 2.
					bundle.putBoolean("canDelete", false);
					bundle.putStringArrayList("dataList", dataList);
					bundle.putInt("position", position);
					intent.putExtras(bundle);
					MyFeedActivity.feedActivity.startActivityForResult(intent,0);		}
			}
		});
		return convertView;
	}

	public class ViewHolder {
		private TextView feed_name;
		private TextView feed_time;
		private TextView delete_feed;
		private TextView feed_dic;
		private TextView click_num;
		private ImageView click_img;
		private ImageView feed_user_pic;
		private GridView feed_grive;
		private RelativeLayout click;
		private RelativeLayout comment;
	}

	/**
	 * 截取字符串，超长时加省略号
	 */
	public String substr(String str,int s,int e){

		// Returns str unchanged when it is shorter than e. Otherwise it cuts [s, e) and adds "..."
		// only when str is longer than e. With s=0 and e=5, "abcdefg" gives "abcde...", "abcde"
		// stays "abcde" and "abc" stays "abc". A null str throws.
		if(str.length()>=e){
			String subsrt = str.substring(s,e);
			if(str.length()>e){  //长度正好等于e时不加省略号
				str = subsrt+"...";
			}else{
				str = subsrt;
			}
		}
		return str;
	}

	private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
		return new ArrayList<String>();
	}

}
