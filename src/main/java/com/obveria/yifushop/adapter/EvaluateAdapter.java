/*
 * Fills item_evaluate_list rows from EvaluateListEntity items: the goods name goes to a TextView,
 * and the goods image is loaded by ImageLoader with ImageLoaderUtil's display options. Each row
 * keeps a ViewHolder in its tag so recycled rows skip findViewById, and a null list counts as zero
 * rows.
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
import com.obveria.yifushop.entity.EvaluateListEntity;

import java.util.List;

/**
 * 订单中待评价的商品：图片和名称。
 */
public class EvaluateAdapter extends BaseAdapter {

	private Context context;
	private List<EvaluateListEntity> datas;

	public EvaluateAdapter(Context context, List<EvaluateListEntity> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// With a null list the count is zero, so getView is never called.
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
			// Passing the parent with false applies its layout params without attaching the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluate_list, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EvaluateListEntity entity = datas.get(position);
		holder.goods_name.setText(entity.getGoods_name());
		// The image is requested on every bind for this ImageView, so a recycled row is pointed at
		// the current item's picture.
		ImageLoader.getInstance().displayImage(entity.getGoods_img(), holder.goods_img, ImageLoaderUtil.getPoints());
		return convertView;
	}

	class ViewHolder {
		ImageView goods_img;
		TextView goods_name;

		/**
		 * The ids are looked up once, when the row is first inflated.
		 */
		public ViewHolder(View view) {
			goods_img = (ImageView) view.findViewById(R.id.item_evaluate_goods_img);
			goods_name = (TextView) view.findViewById(R.id.item_evaluate_goods_name);
		}
	}

}
