/*
 * Fills grid cells for flash-sale items from a list of SpikeListEntity, showing an image, the
 * name, the end time, two prices and a sold count. Each cell is inflated once and then recycled
 * through a holder stored as its tag. Later binds only reset the image, the image height and the
 * texts. The image height is computed from the default display's width on every bind, so the cell
 * scales with the screen.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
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
import com.obveria.yifushop.entity.SpikeListEntity;

import java.util.List;

/**
 * 秒杀商品列表
 */
public class SpikGridAdapter extends BaseAdapter {

    private Context context;
    private List<SpikeListEntity> list;

    public SpikGridAdapter(Context context, List<SpikeListEntity> list) {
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
        // Position serves as the id, so ids are tied to list order rather than to an item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh view is inflated and searched for its eight children; a recycled view
        // returns its holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spik_grid, null);
            holder = new ViewHolder();
            holder.item_spik_name = (TextView) convertView.findViewById(R.id.item_spik_name);
            holder.item_spik_num = (TextView) convertView.findViewById(R.id.item_spik_num);
            holder.item_spik_img = (ImageView) convertView.findViewById(R.id.item_spik_img);
            holder.item_spik_current_price = (TextView) convertView.findViewById(R.id.item_spik_current_price);
            holder.item_spik_original_price = (TextView) convertView.findViewById(R.id.item_spik_original_price);
            holder.item_spik_qiang = (ImageView) convertView.findViewById(R.id.item_spik_qiang);
            holder.item_spik_time = (TextView) convertView.findViewById(R.id.item_spik_time);
            holder.item_spik_view = convertView.findViewById(R.id.item_spik_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //加载图片
        ImageLoader.getInstance().displayImage(list.get(position).getGoods_img(),holder.item_spik_img,ImageLoaderUtil.getPoints());

        // The image is loaded with the display options from ImageLoaderUtil.getPoints. It is then
        // given a height of half the display width, for example 540 px on a 1080 px display, while
        // its width matches the parent.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.height = width/2;
        holder.item_spik_img.setLayoutParams(linearParams);

        holder.item_spik_name.setText(list.get(position).getGoods_name());
        holder.item_spik_time.setText(list.get(position).getEnd_time());
        // Both prices get a ￥ prefix and the sold count gets an 已售 prefix, so a sale of 12 shows
        // as 已售12.
        holder.item_spik_original_price.setText("￥"+list.get(position).getCost_price());
        holder.item_spik_current_price.setText("￥"+list.get(position).getPrice());
        holder.item_spik_num.setText("已售"+list.get(position).getSale());
        return convertView;
    }

    /**
     * Holder kept in the cell tag so that the view lookups run once per inflated cell.
     */
    public class ViewHolder {
        private TextView item_spik_name;
        private TextView item_spik_num;
        private ImageView item_spik_img;
        private TextView item_spik_current_price;
        private TextView item_spik_original_price;
        private ImageView item_spik_qiang;
        private TextView item_spik_time;
        private View item_spik_view;
    }
}
