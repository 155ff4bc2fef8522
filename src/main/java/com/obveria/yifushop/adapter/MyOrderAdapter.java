/*
 * Lists the user's orders. Each MyOrderEntity is bound into an item_my_order row showing the shop
 * name, order status, goods image, goods name and total price. A ViewHolder is built once per
 * inflated row and kept on the row's tag, so a recycled row only has its values rebound.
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
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.MyOrderEntity;

import java.util.List;

/**
 * 订单列表：店铺、订单状态、商品图片、商品名称和总价。
 */
public class MyOrderAdapter extends BaseAdapter {

	private Context context;
	private List<MyOrderEntity> datas;

	public MyOrderAdapter(Context context, List<MyOrderEntity> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the adapter can be set before the orders have arrived
		// and the list asks for no positions.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_order, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyOrderEntity entity = datas.get(position);
		holder.shop_name.setText(entity.getShop_name());
		holder.status.setText(entity.getOrder_status());
		holder.goods_name.setText(entity.getGoods_name());
		// The total is the all_price value with a ￥ sign in front, so "128.00" becomes "￥128.00".
		// No number formatting is done here.
		holder.price.setText("￥" + entity.getAll_price());
		ImageLoader.getInstance().displayImage(entity.getGoods_img(), holder.goods_img, ImageLoaderUtil.getPoints());
		return convertView;
	}

	class ViewHolder {
		TextView shop_name;
		TextView status;
		ImageView goods_img;
		TextView goods_name;
		TextView price;

		/**
		 * Each child is looked up once when the row is inflated. Every id must exist in
		 * item_my_order, or the later setText calls fail with a NullPointerException.
		 */
		public ViewHolder(View view) {
			shop_name = (TextView) view.findViewById(R.id.item_my_order_shop_name);
			status = (TextView) view.findViewById(R.id.item_my_order_status);
			goods_img = (ImageView) view.findViewById(R.id.item_my_order_goods_img);
			goods_name = (TextView) view.findViewById(R.id.item_my_order_goods_name);
			price = (TextView) view.findViewById(R.id.item_my_order_price);
		}
	}

}
