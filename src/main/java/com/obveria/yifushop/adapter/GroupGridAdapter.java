/*
 * Fills a grid with GroupListEntity products. Each cell shows the product image, the name cut to
 * 20 characters, the price with a ￥ sign, the cost price struck through, and the sold count. On
 * every bind getView sets the image height to half the screen width. It then loads the image
 * through ImageLoader with the options from ImageLoaderUtil.getPoints(). Cells are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.GroupListEntity;

import java.util.List;

public class GroupGridAdapter extends BaseAdapter {
	private Context context;
	private List<GroupListEntity> list;

	public GroupGridAdapter(Context context, List<GroupListEntity> list) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_group_grid, null);
			holder = new ViewHolder();
			/**
			 * 商品标题
			 */
			holder.item_product_name = (TextView) convertView.findViewById(R.id.item_product_name);
			/**
			 * 价格
			 */
			holder.item_product_many = (TextView) convertView.findViewById(R.id.item_product_many);
			/**
			 * 已售
			 */
			holder.item_product_shop_name = (TextView) convertView.findViewById(R.id.item_product_shop_name);
			/**
			 * 图片
			 */
			holder.item_product_img = (ImageView) convertView.findViewById(R.id.item_product_img);
			/**
			 * 划价
			 */
			holder.cost_price = (TextView) convertView.findViewById(R.id.cost_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/**
		 * 动态绑定控件宽、高(图片)
		 */
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();//获取显示的像素宽和高
		// Reads the screen width in pixels on every bind, through the display API.
		int width = display.getWidth(); 
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); //新建布局参数
		// Example: on a screen 1080 pixels wide the image is 540 pixels high, while its width
		// matches the parent.
		linearParams.height = (width/2);// 控件的高设为屏幕宽度的一半
		holder.item_product_img.setLayoutParams(linearParams); //使设置好的布局参数应用到控件上

		/**
		 * 网络加载
		 */
		ImageLoader.getInstance().displayImage(list.get(position).getGoods_img(), holder.item_product_img,ImageLoaderUtil.getPoints());
		// Names of 20 or more characters are cut to 20 and end with "..."; shorter names show in
		// full.
		holder.item_product_name.setText(substr(list.get(position).getGoods_name(),0,20));
		holder.item_product_many.setText("￥"+list.get(position).getPrice());
		holder.cost_price.setText(list.get(position).getCost_price());
		// The sold count is shown after the 已售 label.
		holder.item_product_shop_name.setText("已售"+list.get(position).getSale());
		//画线
		holder.cost_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		return convertView;
	}

	public class ViewHolder {
		private TextView item_product_name;
		private TextView item_product_many;
		private TextView item_product_shop_name;
		private ImageView item_product_img;
		private TextView cost_price;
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
		// Example with s=0 and e=20: a 30-character name becomes its first 20 characters plus
		// "...", and a 19-character name comes back unchanged. str must not be null.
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
}
