/*
 * Fills a ListView with local activity entries: name, address, joined count, favourite count,
 * price, a banner image and a favourite toggle. getView reuses rows through a ViewHolder kept in
 * the view tag and sizes the banner to half the screen width. Tapping the favourite area does one
 * of two things. For a logged-in user it sends a collect or cancel-collect request, chosen by the
 * entry's is_collect flag. Otherwise it opens the login screen. On success the handler shows the
 * server message, asks CityWideActivity to update, and swaps the icon on the tapped row.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.Toast;
import cn.zcx.android.widget.util.ToastUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.activity.CityWideActivity;
import com.obveria.yifushop.activity.YFLoginActivity;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.entity.CityWideListEntity;

import java.util.List;

public class CityWideAdapter extends BaseAdapter{

	private Context context;
	private List<CityWideListEntity> list;
	/**
	 * Shared across getView calls and overwritten on each one, so it only describes the row
	 * currently being bound.
	 */
	ViewHolder holder=null;
	public CityWideAdapter(Context context,List<CityWideListEntity> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// size() is called directly, so the list must be non-null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Child views are looked up only when a row is first inflated; a recycled row gets its
		// holder back from the tag.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_city_wide, null);
			holder=new ViewHolder();
			holder.city_wide_name=(TextView) convertView.findViewById(R.id.city_wide_name);
			holder.city_wide_address=(TextView) convertView.findViewById(R.id.city_wide_address);
			holder.city_wide_distance=(TextView) convertView.findViewById(R.id.city_wide_distance);
			holder.city_wide_collection_namber=(TextView) convertView.findViewById(R.id.city_wide_collection_namber);
			holder.city_wide_price=(TextView) convertView.findViewById(R.id.city_wide_price);
			holder.city_wide_img=(ImageView) convertView.findViewById(R.id.city_wide_img);
			holder.city_wide_collection_img=(ImageView) convertView.findViewById(R.id.city_wide_collection_img);
			holder.city_wide_re=(RelativeLayout) convertView.findViewById(R.id.city_wide_re);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.city_wide_name.setText(list.get(position).getName());
		holder.city_wide_address.setText(list.get(position).getAddress());
		// The joined count is wrapped as "N people joined"; for example, 12 gives "已参加12人".
		holder.city_wide_distance.setText("已参加"+list.get(position).getAct_num()+"人");
		holder.city_wide_collection_namber.setText(list.get(position).getCollect_num()+"人收藏");
		// Price is shown after the yuan sign, e.g. 25 becomes "￥25".
		holder.city_wide_price.setText("￥"+list.get(position).getPrice());
		ImageLoader.getInstance().displayImage(list.get(position).getImg_url(), holder.city_wide_img);
		// Banner height is forced to half the current display width; for example, a 1080 px wide
		// screen gives a 540 px tall image. getWidth is the deprecated call covered by the
		// annotation.
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams.height = width / 2;// 控件的高强制设
		holder.city_wide_img.setLayoutParams(linearParams);
		
		// is_collect "0" means not yet collected and shows the empty icon; any other value shows
		// the selected icon. The field must be non-null, since equals is called on it.
		if(list.get(position).getIs_collect().equals("0")){
			holder.city_wide_collection_img.setBackgroundResource(R.drawable.city_collect_no);
		}else{
			holder.city_wide_collection_img.setBackgroundResource(R.drawable.city_collect_sel);
		}
		
		// the holder of this row, so the callbacks update the row that was clicked
		final ViewHolder rowHolder = holder;
		holder.city_wide_re.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Login state is checked when the user taps, not when the row is bound.
				if(ShopApplication.UserPF.readIsLogin()){
					// The request is picked from the entry's flag as it stands at tap time; this
					// handler does not change the entity itself.
					if(list.get(position).getIs_collect().equals("0")){
						AppAction.getInstance().postCityWideCollect(context, list.get(position).getId(), new HttpResponseHandler() {
							
							@Override
							public void onResponeseSucess(int result, BaseJsonEntity baseJson) {
								// Order on success: toast the server's message, ask the activity
								// to update, then switch this row's icon to collected.
								Toast.show(context, baseJson.getMessage());
								CityWideActivity.cityWideActivity.update();
								rowHolder.city_wide_collection_img.setBackgroundResource(R.drawable.city_collect_sel);
							}
						});
					}else{
						AppAction.getInstance().postCityWideCancelCollect(context, list.get(position).getId(), new HttpResponseHandler() {
							
							@Override
							public void onResponeseSucess(int result, BaseJsonEntity baseJson) {
								Toast.show(context, baseJson.getMessage());
								CityWideActivity.cityWideActivity.update();
								rowHolder.city_wide_collection_img.setBackgroundResource(R.drawable.city_collect_no);
							}
						});
					}
				}else{
					// The login screen is started through the static CityWideActivity instance,
					// and a toast asks the user to log in first.
					Intent intentLogin=new Intent(context, YFLoginActivity.class);
					CityWideActivity.cityWideActivity.startActivity(intentLogin);
					ToastUtil.Show(context, "请登录后操作");
				}
			}
		});
		return convertView;
	}
	/**
	 * Caches the eight child views of one row, so findViewById runs once per inflated row.
	 */
	public class ViewHolder{
		
		private TextView city_wide_name;
		private TextView city_wide_address;
		private TextView city_wide_distance;
		private TextView city_wide_collection_namber;
		private TextView city_wide_price;
		private ImageView city_wide_img;
		private ImageView city_wide_collection_img;
		private RelativeLayout city_wide_re;
		
	}
}
