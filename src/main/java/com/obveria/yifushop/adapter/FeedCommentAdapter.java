/*
 * Renders the comments on one feed entry, one FriendsShowInfoEntity per row, each with the
 * commenter's name, time, avatar and content. When bei_people is not "0", the row also shows a
 * reply label and the replied-to name, and the content is padded with leading spaces so it starts
 * after that name. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.FriendsShowInfoEntity;

import java.util.List;

public class FeedCommentAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list is used as it is; the row count and row contents follow it directly.
	 */
	private List<FriendsShowInfoEntity> list;

	public FeedCommentAdapter(Context context, List<FriendsShowInfoEntity> mlist) {
		this.context = context;
		this.list = mlist;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_feed_comment, null);
			holder = new ViewHolder();
			holder.feed_name = ((TextView) convertView.findViewById(R.id.feed_name));
			holder.feed_time = ((TextView) convertView.findViewById(R.id.feed_time));
			holder.feed_reply = ((TextView) convertView.findViewById(R.id.feed_reply));
			holder.feed_reply_name = ((TextView) convertView.findViewById(R.id.feed_reply_name));
			holder.feed_reply_dic = ((TextView) convertView.findViewById(R.id.feed_reply_dic));
			holder.feed_user_pic = ((ImageView) convertView.findViewById(R.id.feed_user_pic));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.feed_name.setText(list.get(position).getBack_people());
		holder.feed_time.setText(list.get(position).getAdd_time());
		// indent stays empty when there is no reply target, so the content starts at the left edge.
		String indent = "";
		/**
		 * 用户头像
		 */
		ImageLoader.getInstance().displayImage(list.get(position).getUser_pic(), holder.feed_user_pic);
		holder.feed_user_pic = ((ImageView) convertView.findViewById(R.id.feed_user_pic));
		// A bei_people of "0" marks a plain comment with no reply target. Both reply views are
		// hidden so that a recycled reply row does not show its old label; bei_people must not be
		// null.
		if(list.get(position).getBei_people().equals("0")){
			holder.feed_reply.setVisibility(View.GONE);
			holder.feed_reply_name.setVisibility(View.GONE);
		}else{
			holder.feed_reply.setVisibility(View.VISIBLE);
			holder.feed_reply_name.setVisibility(View.VISIBLE);
			holder.feed_reply_name.setText(list.get(position).getBei_people());
			// 在内容前留出回复对象名字的位置
			for(int i=0;i< list.get(position).getBei_people().length()+8;i++){
				indent = "  "+indent;
			}
		}
		// indent starts empty on every bind, so the padding never builds up across recycled rows.
		holder.feed_reply_dic.setText(indent+list.get(position).getContent());
		return convertView;
	}

	public class ViewHolder {
		private TextView feed_name;
		private TextView feed_time;
		private TextView feed_reply;
		private TextView feed_reply_name;
		private TextView feed_reply_dic;
		private ImageView feed_user_pic;
	}
}
