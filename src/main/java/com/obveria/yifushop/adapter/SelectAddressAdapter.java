/*
 * Lists places picked on the map, with each Baidu map search PoiInfo filling an
 * item_select_address row with its name and address. A ViewHolder made once per inflated row stays
 * on the row's tag, so recycled rows are only rebound.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.obveria.yifushop.R;

import java.util.List;

/**
 * 地图选址的地点列表：地点名称和地址。
 */
public class SelectAddressAdapter extends BaseAdapter {

	private Context context;
	private List<PoiInfo> datas;

	public SelectAddressAdapter(Context context, List<PoiInfo> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before the search
		// returns its places.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_address, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PoiInfo info = datas.get(position);
		// The name and address are read from PoiInfo's public fields.
		holder.name.setText(info.name);
		holder.address.setText(info.address);
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView address;

		public ViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.item_select_address_name);
			address = (TextView) view.findViewById(R.id.item_select_address_address);
		}
	}

}
