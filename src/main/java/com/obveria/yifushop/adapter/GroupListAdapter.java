/*
 * Shows a list of GroupListEntity products. ArrayAdapter holds the list and answers getCount and
 * getItem. Each row binds the image, the name cut to 20 characters, the cost price struck through,
 * the price, and a sold-count label. If getItem returns null, the recycled row's views are left as
 * they were.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.GroupListEntity;

import java.util.List;

public class GroupListAdapter extends ArrayAdapter<GroupListEntity>  {

	private Context context;
	
	public GroupListAdapter(Context context, List<GroupListEntity> list) {
		// Resource id 0 is passed because getView inflates its own layout. ArrayAdapter keeps this
		// list as its backing data.
		super(context, 0, list);
		this.context=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if(convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_group_list_item, null);
             holder.goods_img = (ImageView) convertView.findViewById(R.id.goods_img);
             holder.cost_price = (TextView) convertView.findViewById(R.id.cost_price);
             holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
             holder.sale = (TextView) convertView.findViewById(R.id.sale);
             holder.price = (TextView) convertView.findViewById(R.id.price);
             convertView.setTag(holder);
             
        }else{
        	holder = (ViewHolder) convertView.getTag();
        }
        
        // Only a non-null item is bound; the later getItem calls read the same position.
        GroupListEntity entity=getItem(position);
        if(entity!=null){
        	  //加载图片
            ImageLoader.getInstance().displayImage(getItem(position).getGoods_img(), holder.goods_img,ImageLoaderUtil.getPoints());
            // Names of 20 or more characters become the first 20 plus "..."; shorter names show in
            // full.
            holder.goods_name.setText(substr(getItem(position).getGoods_name(),0,20));
            holder.cost_price.setText(getItem(position).getCost_price());
            holder.price.setText(getItem(position).getPrice());
            // Prefixes the sold count with the 已售： label.
            holder.sale.setText("已售："+getItem(position).getSale());
            //画线
            holder.cost_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
		return convertView;
	}
	
	public class ViewHolder{
		private ImageView goods_img;
		private TextView goods_name;
		private TextView cost_price;
		private TextView sale;
		private TextView price;
	}
	 /**
     * 截取字符串，超出长度时加省略号
     * @param str
     * @param s
     * @param e
     * @return
     */
    public String substr(String str, int s, int e) {
        // Returns str as it is when it is shorter than e; otherwise returns the characters from s
        // to e-1 followed by "...". Example: a 22-character name with e=20 gives 20 characters
        // plus "...".
        if (str.length() >= e) {
            String subsrt = str.substring(s, e);
            if (str.length() >= e)
                str = subsrt + "...";
            else {
                str = subsrt;
            }
        }
        return str;
    }
 
}
