/*
 * Adapts a list of KilBean.ShangpinBean items to list rows showing name, short description, two
 * price fields and an image. The first bind of a view inflates the layout and stores a holder as
 * its tag. Later binds of that view reuse the holder and only refresh the text and the image. The
 * image goes through the shared ImageLoader, which fills the ImageView asynchronously.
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
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.KilBean;

import java.util.List;

public class SecondsKillListAdapter extends BaseAdapter {
    private Context context;
    private List<KilBean.ShangpinBean> list;

    public SecondsKillListAdapter(Context context, List<KilBean.ShangpinBean> list) {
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
        // Position is returned as the id, so ids follow list order rather than the item itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KillListViewHolder viewHolder;
        if (convertView == null){
            // Passing the parent with attachToRoot false lets the row root's layout parameters be
            // resolved against the list, while leaving the actual attaching to the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_kill_list_second,parent,false);
            viewHolder = new KillListViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (KillListViewHolder) convertView.getTag();
        }
        // Both price views are filled from getPrice with a ¥ prefix, so an item priced "25" shows
        // ¥25 in each of them.
        viewHolder.originalPriceTv.setText("¥"+list.get(position).getPrice());
        viewHolder.describeTv.setText(list.get(position).getGoods_little_desc());
        viewHolder.titleTV.setText(list.get(position).getGoods_name());
        viewHolder.priceTv.setText("¥"+list.get(position).getPrice());
        ImageLoader.getInstance().displayImage(list.get(position).getGoods_img(),viewHolder.imageView);

        return convertView;
    }



    class KillListViewHolder{

        TextView originalPriceTv;
        TextView titleTV;
        TextView describeTv;
        TextView priceTv;
        ImageView imageView;
        public KillListViewHolder(View view) {
            super();
            originalPriceTv = (TextView) view.findViewById(R.id.item_kill_list_original_price);
            titleTV = (TextView) view.findViewById(R.id.item_kill_list_title);
            describeTv = (TextView) view.findViewById(R.id.item_kill_list_describe);
            priceTv = (TextView) view.findViewById(R.id.item_kill_list_price);
            imageView = (ImageView) view.findViewById(R.id.item_kill_list_image);
        }
    }

}
