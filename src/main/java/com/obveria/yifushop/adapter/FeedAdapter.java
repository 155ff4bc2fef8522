/*
 * Backs the feed list, one FeedEntity per row: poster name, time, text, avatar, like count and
 * state, and a grid of the entry's images. getView binds each row and wires three handlers.
 * Tapping the like area posts a like toggle; on the reply it swaps the heart drawable and calls
 * FeedActivity.feedActivity.update(position). Tapping the comment area opens FeedCommentActivity
 * with the entry, and tapping a grid image opens ImagePagerActivity over all of the entry's image
 * URLs. The like and comment handlers first check ShopApplication.UserPF.readIsLogin(); if the
 * user is not logged in they open YFLoginActivity and show a toast. Every launch goes through the
 * static FeedActivity.feedActivity, so that field must hold a live activity while rows can be
 * tapped.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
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

import cn.zcx.android.widget.util.ToastUtil;

import com.android.album.ImagePagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.activity.FeedActivity;
import com.obveria.yifushop.activity.FeedCommentActivity;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.entity.FeedEntity;
import com.obveria.yifushop.entity.ZanEntity;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Rows index straight into this list. refresh replaces the reference, so the adapter reads
	 * whatever list the caller last handed in.
	 */
	private List<FeedEntity> list;
	/**
	 * Reassigned on every getView call to the holder of the row being bound. The click handlers
	 * capture itemHolder instead, because this field moves on as other rows are bound.
	 */
	ViewHolder holder = null;
	/**
	 * Replaced on every getView call with a new adapter for that row's images, so it only ever
	 * refers to the row bound last.
	 */
	private FeedGriveAdapter feedGriveAdapter;

	public FeedAdapter(Context context, List<FeedEntity> mlist) {
		this.list = mlist;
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
		return position;
	}

	/**
	 * 刷新
	 * @param information
	 */
	public void refresh(ArrayList<FeedEntity> information) {
		// getCount and getView both read this.list, so after the swap notifyDataSetChanged redraws
		// every row from the new data.
		this.list = information;
	    this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflates item_feed only when no recycled row is offered. The holder caches the child
		// views in the view's tag, so later binds skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_feed, null);
			holder = new ViewHolder();
			holder.feed_name = ((TextView) convertView.findViewById(R.id.feed_name));
			holder.feed_time = ((TextView) convertView.findViewById(R.id.feed_time));
			holder.feed_dic = ((TextView) convertView.findViewById(R.id.feed_dic));
			holder.feed_grive = ((GridView) convertView.findViewById(R.id.feed_griveView));
			holder.feed_user_pic = ((ImageView) convertView.findViewById(R.id.feed_user_pic));
			holder.comment = ((RelativeLayout) convertView.findViewById(R.id.relativeLayout_comment));
			holder.click = ((RelativeLayout) convertView.findViewById(R.id.relativeLayout_click));
			holder.comment = ((RelativeLayout) convertView.findViewById(R.id.relativeLayout_comment));
			holder.click_num = ((TextView) convertView.findViewById(R.id.click_num));
			holder.click_img = ((ImageView) convertView.findViewById(R.id.click_img));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 当前行的holder，供异步回调使用
		final ViewHolder itemHolder = holder;
		
		/**
		 * 昵称
		 */
		holder.feed_name.setText(list.get(position).getUser_nickname());
		/**
		 * 时间
		 */
		holder.feed_time.setText(list.get(position).getAdd_time());
		/**
		 * 内容
		 */
		holder.feed_dic.setText(list.get(position).getContent());

		/**
		 * 点赞数量
		 */
		holder.click_num.setText(""+list.get(position).getZan_num());

		/**
		 * 是否已点赞
		 */
		if(list.get(position).getZan()==1){
			// A zan value of 1 means the current user has already liked the entry and gets the
			// filled drawable; any other value gets the empty one. Both branches set the drawable
			// because a recycled row may still show the other state.
			holder.click_img.setBackgroundResource(R.drawable.click_like_esl);
		}else{
			holder.click_img.setBackgroundResource(R.drawable.click_like);
		}
		
		/**
		 * 点赞
		 */
		holder.click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//目前在登录
				if(ShopApplication.UserPF.readIsLogin()){
					// Sends the entry's F_id. The reply states whether the like is now on or off,
					// so the same tap both likes and unlikes.
					AppAction.getInstance().postFriendsZan(context, list.get(position).getF_id(), new HttpResponseHandler() {
		                @Override
		                public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
		                	// The reply's obj is parsed into a ZanEntity. Its zan string is "1"
		                	// after a like and anything else after a removal; the string must not
		                	// be null, or equals throws.
		                	ZanEntity entity = FastJsonUtils.parseObject(baseJson.getObj(), ZanEntity.class);
		                	//点赞成功
		                	if(entity.getZan().equals("1")){
		                		// Uses itemHolder, captured when this row was bound, so the
		                		// drawable changes on this row and not on whichever row was bound
		                		// last.
		                		itemHolder.click_img.setBackgroundResource(R.drawable.click_like_esl);
		                		FeedActivity.feedActivity.update(position);
		                	}else{//取消
		                		itemHolder.click_img.setBackgroundResource(R.drawable.click_like);
		                		FeedActivity.feedActivity.update(position);
		                	}
		                }
		            });
				}else{
					//没登陆就去登陆界面
					Intent intentLogin = new Intent(context,YFLoginActivity.class);
					// Not logged in, so no request is sent; the login screen opens through
					// FeedActivity and a toast asks the user to log in.
					FeedActivity.feedActivity.startActivity(intentLogin);
					ToastUtil.Show(context, "请登录后操作");
				}
			}
		});
		
		/**
		 * 评论
		 */
		holder.comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ShopApplication.UserPF.readIsLogin()){
					Intent intent = new Intent();
					intent.setClass(context, FeedCommentActivity.class);
					Bundle mBundle = new Bundle();
					// The whole entity goes under the key "info".
					mBundle.putSerializable("info", list.get(position));
					intent.putExtras(mBundle);
					// Results from the comment screen return to FeedActivity with request code 1.
					FeedActivity.feedActivity.startActivityForResult(intent, 1);
				}else{
					//没登陆就去登陆界面
					Intent intentLogin = new Intent(context,YFLoginActivity.class);
					FeedActivity.feedActivity.startActivity(intentLogin);
					ToastUtil.Show(context, "请登录后操作");
				}
			}
		});

		/**
		 * 用户头像
		 */
		ImageLoader.getInstance().displayImage(list.get(position).getUser_pic(), holder.feed_user_pic);
		// A fresh grid adapter is built from this entry's getImg() on every bind, so a recycled
		// row never keeps the previous entry's images.
		feedGriveAdapter = new FeedGriveAdapter(context, list.get(position).getImg());
		holder.feed_grive.setAdapter(feedGriveAdapter);
		/**
		 * 图片
		 */
		holder.feed_grive.setOnItemClickListener(new AdapterView.OnItemClickListener(){  
			 @Override  
			 public void onItemClick(AdapterView<?> parent, View view, int imageIndex, long id) {  
				 ArrayList<String> dataList = new ArrayList<String>();
				// Every image URL of the entry is passed, not just the tapped one. imageIndex picks
				// the starting page within that list.
				for(int i=0;i<list.get(position).getImg().size();i++){
					/**
					 * 传递图片数据集合
					 */
					dataList.add(list.get(position).getImg().get(i).getImg_url());
				}
				//传递数据集为空则不跳转  防止崩溃
				if(dataList.size()!=0){
					// Example: an entry with three images, tapped on the second, gives a dataList
					// of three URLs and a position of 1, so the pager opens on that image.
					Intent intent = new Intent(context, ImagePagerActivity.class);
					Bundle bundle = new Bundle();
					// 是否可以删除图片  
					bundle.putBoolean("canDelete", false);
					bundle.putStringArrayList("dataList",dataList);
					bundle.putInt("position", imageIndex);
					intent.putExtras(bundle);  
					// Request code 0 keeps pager results apart from comment-screen results, which
					// use code 1.
					FeedActivity.feedActivity.startActivityForResult(intent, 0);
				}
			 }   
		 }); 
		return convertView;
	}

	/**
	 * 截取字符串，超出长度时加省略号
	 * 
	 * @param str
	 * @param s
	 * @param e
	 * @return
	 */
	public String substr(String str, int s, int e) {
		// Returns str unchanged when it is shorter than e. Otherwise it returns the characters
		// from s to e-1 followed by "...". Example: with s=0 and e=20, a 25-character string
		// becomes 20 characters plus "...", and so does a string of exactly 20 characters, because
		// the test is >=. str must not be null, and s must lie between 0 and e.
		if (str.length() >= e) {
			String subsrt = str.substring(s, e);
			if (str.length() >= e) {
				str = subsrt + "...";
			} else {
				str = subsrt;
			}
		}
		return str;
	}

	/**
	 * Child views of one item_feed row, stored as the row view's tag and reused when the row is
	 * recycled.
	 */
	public class ViewHolder {
		private TextView feed_name;
		private TextView feed_time;
		private TextView feed_dic;
		private GridView feed_grive;
		private ImageView feed_user_pic;
		private RelativeLayout comment;
		private RelativeLayout click;
		private TextView click_num;
		private ImageView click_img;
	}

	/**
	 * 返回一个新的空列表
	 * @param dataList
	 * @return
	 */
	private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
		// Ignores dataList and returns a new, empty list.
		return new ArrayList<String>();
	}
}
