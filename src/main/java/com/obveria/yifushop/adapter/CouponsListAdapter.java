/*
 * Lists coupons, showing the category title, value, minimum spend and end time. A null or empty
 * list yields zero rows. getView reuses rows through a CouponsViewHolder kept in the view tag.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.CouponsBean;
import com.obveria.yifushop.utils.TimeUtils;

import java.util.List;

public class CouponsListAdapter extends BaseAdapter {

	private Context context ;
	private List<CouponsBean> datas ;
	
	public CouponsListAdapter(Context context,List<CouponsBean> datas){
		this.context = context ;
		this.datas = datas ;
	}
	
	@Override
	public int getCount() {
		// Null and empty lists both give 0.
		return datas!=null&&datas.size()>0?datas.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when there is no data.
		return datas!=null&&datas.size()>0?datas.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponsViewHolder viewHolder = null ;
		if(convertView == null){
			// Inflated against parent without attaching it, so the row gets layout params suited
			// to the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_coupons_list, parent,false);
			viewHolder = new CouponsViewHolder( convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (CouponsViewHolder) convertView.getTag();
		}
		viewHolder.title.setText( datas.get(position).getPc_category_name());
		// Appending "" makes the argument a String, so setText's text overload is used.
		viewHolder.price.setText( datas.get(position).getCoupon_price()+"");
		// Minimum spend sentence; for example, full_cut 100 renders as "购物买满100元可用" (usable on
		// purchases of 100 yuan or more).
		viewHolder.fullCut.setText("购物买满"+datas.get(position).getFull_cut()+"元可用");
		// The end time is formatted by TimeUtils.timesTwo and placed after the "valid until"
		// label.
		viewHolder.time.setText("有效时间至: "+ TimeUtils.timesTwo(datas.get(position).getEnd_time()));
		
		return convertView;
	}
	
	/**
	 * Looks up the four text views once per inflated row.
	 */
	class CouponsViewHolder{
		TextView price ;
		TextView title ;
		TextView fullCut ;
		TextView time;
		
		public CouponsViewHolder(View view){
			title = (TextView) view.findViewById(R.id.item_coupons_title);
			price = (TextView) view.findViewById(R.id.item_coupons_price);
			time = (TextView) view.findViewById(R.id.item_coupons_time);
			fullCut = (TextView) view.findViewById(R.id.item_coupons_full_cut);
		}
	}

}
