/*
 * Shows exchange records in a list: item name, quantity, completion state, redemption code and
 * picture. getView reuses rows through a ViewHolder stored in the view tag and reads each
 * ConvertEntity via ArrayAdapter.getItem. The context kept from the constructor supplies the
 * colour resources for the state label.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.ConvertEntity;

import java.util.List;

public class ConvertAdapter extends ArrayAdapter<ConvertEntity> {

	private Context context;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_exchange_record, null);
			holder.exchange_name = (TextView) convertView.findViewById(R.id.exchange_name);
			holder.exchange_item_left = (TextView) convertView.findViewById(R.id.exchange_item_left);
			holder.exchange_item_right = (TextView) convertView.findViewById(R.id.exchange_item_right);
			holder.exchange_point = (TextView) convertView.findViewById(R.id.exchange_point);
			holder.exchange_pic = (ImageView) convertView.findViewById(R.id.exchange_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ConvertEntity entity = getItem(position);

		holder.exchange_name.setText(entity.getIntegral_name());
		// Quantity gets a count suffix; for example, 3 becomes "3个".
		holder.exchange_item_left.setText(entity.getNum() + "个");
		// order_state must be an integer string, since Integer.valueOf throws otherwise. A value
		// of 0 shows "not finished" in green; any other value, such as 1, shows "finished" in the
		// title background colour.
		if (Integer.valueOf(entity.getOrder_state()) == 0) {
			holder.exchange_item_right.setText("未完成");
			holder.exchange_item_right.setTextColor(context.getResources().getColor(R.color.convert_green));
		} else {
			holder.exchange_item_right.setText("已完成");
			holder.exchange_item_right.setTextColor(context.getResources().getColor(R.color.default_title_bg));
		}
		// The redemption code is shown after a fixed label, e.g. "兑换码：" followed by the code.
		holder.exchange_point.setText("兑换码：" + entity.getOrder_code());
		// The picture loads asynchronously with display options from ImageLoaderUtil.getPoints.
		ImageLoader.getInstance().displayImage(entity.getIntegral_pic(), holder.exchange_pic, ImageLoaderUtil.getPoints());

		return convertView;
	}

	private class ViewHolder {
		public TextView exchange_name;
		public TextView exchange_item_left;

		public TextView exchange_item_right;
		public TextView exchange_point;
		private ImageView exchange_pic;
	}

	public ConvertAdapter(Context context, List<ConvertEntity> objects) {
		// Resource id 0, since getView inflates item_exchange_record itself.
		super(context, 0, objects);
		this.context = context;
	}
}
