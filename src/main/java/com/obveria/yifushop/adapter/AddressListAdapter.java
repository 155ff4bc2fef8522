/*
 * Fills item_address_list rows from AddressEntity items, putting consignee, phone and address into
 * three TextViews held by a ViewHolder in each row's tag. getCount treats a null list as empty, so
 * the adapter can be built before any data arrives.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.AddressEntity;

import java.util.List;

/**
 * 我的收货地址：收货人、电话和地址。
 */
public class AddressListAdapter extends BaseAdapter {

	private Context context;
	private List<AddressEntity> datas;

	public AddressListAdapter(Context context, List<AddressEntity> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// With a null list the count is zero, so getView and getItem are never asked for a
		// position.
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Passing the parent with false applies the parent's layout params to the row without
			// attaching it; the AdapterView adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_address_list, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses its holder, so findViewById runs only once per row view.
			holder = (ViewHolder) convertView.getTag();
		}
		AddressEntity entity = datas.get(position);
		// All three fields are set on every bind, overwriting what a recycled row showed for its
		// previous item.
		holder.consignee.setText(entity.getConsignee());
		holder.phone.setText(entity.getPhone_tel());
		holder.address.setText(entity.getAddress());
		return convertView;
	}

	class ViewHolder {
		TextView consignee;
		TextView phone;
		TextView address;

		public ViewHolder(View view) {
			consignee = (TextView) view.findViewById(R.id.item_address_consignee);
			phone = (TextView) view.findViewById(R.id.item_address_phone);
			address = (TextView) view.findViewById(R.id.item_address_address);
		}
	}

}
