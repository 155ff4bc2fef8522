/*
 * Binds a list of KilBean.ShangpinBean items to grid cells, each showing the item's name, its
 * price text and an image loaded by the shared ImageLoader. A cell is recycled through a holder
 * stored as its view tag, so later binds only refresh the text, the image and the image size.
 * Every bind sizes the image from the screen dimensions, so the Context passed in must be an
 * Activity or the cast throws ClassCastException.
 */
package com.obveria.yifushop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.KilBean;

import java.util.List;

public class SecondsKillGridAdapter extends BaseAdapter {
    private Context context;
    private List<KilBean.ShangpinBean> list;

    public SecondsKillGridAdapter(Context context, List<KilBean.ShangpinBean> list) {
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

        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KillGridViewHolder viewHolder;
        // A cell is inflated only when no recycled view is offered; the holder then keeps the
        // three lookups for every later bind of that view.
        if (convertView == null) {
           convertView = LayoutInflater.from(context).inflate(R.layout.item_kill_grid_frist,null);
            viewHolder=new KillGridViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (KillGridViewHolder) convertView.getTag();
        }
        viewHolder.titleTV.setText(list.get(position).getGoods_name());
        viewHolder.priceTv.setText(list.get(position).getPrice());
        // Screen size is read again on each bind; on a 1080×1920 screen the image becomes 540 wide
        // (width/2) and 480 tall (height/4).
        int width  = ScreenUtils.getScreenWidth((Activity) context);//屏幕的宽
        int height = ScreenUtils.getScreenHeight((Activity) context);//屏幕的高
        ImageLoader.getInstance().displayImage(list.get(position).getGoods_img(), viewHolder.imageView);
        ViewGroup.LayoutParams params = viewHolder.imageView.getLayoutParams();
        params.height=height/4;
        params.width=width/2;
        viewHolder.imageView.setLayoutParams(params);
        return convertView;
    }


    class KillGridViewHolder{
        TextView titleTV;
        TextView priceTv;
        ImageView imageView;
        public KillGridViewHolder( View view) {
            super();
            titleTV = (TextView) view.findViewById(R.id.item_kill_grid_title);
            priceTv = (TextView) view.findViewById(R.id.item_kill_grid_price);
            imageView = (ImageView) view.findViewById(R.id.item_kill_grid_image);
        }
    }
}
