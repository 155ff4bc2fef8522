/*
 * Fills the home category grid. ArrayAdapter holds the ShopCateEntity list, and getView binds each
 * category's name and remote image into an item_index_cate cell. The child views of that cell are
 * cached in a ViewHolder. Images load through the shared ImageLoader singleton with the display
 * options from ImageLoaderUtil.getPoints().
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.ShopCateEntity;

import java.util.List;

/**
 * 首页分类的adapter: one cell per category, image above name
 */
public class IndexCateAdapter extends ArrayAdapter<ShopCateEntity> {

    public IndexCateAdapter(Context context, List<ShopCateEntity> objects) {
        // Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter never
        // builds a view from that id.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_index_cate, null);
            holder = new ViewHolder();
            holder.item_index_cate_img = (ImageView) convertView.findViewById(R.id.item_index_cate_img);
            holder.item_index_cate_name = (TextView) convertView.findViewById(R.id.item_index_cate_name);
            // Storing the holder as the view's tag lets a recycled view skip the findViewById
            // lookups. The else branch relies on every cell view having been created in this
            // branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopCateEntity item = getItem(position);
        holder.item_index_cate_name.setText(item.getCate_name());
        // displayImage runs on every bind, including recycled views, so the ImageView is pointed
        // at the current category's URL and not at the one it showed before.
        ImageLoader.getInstance().displayImage(item.getCate_img(), holder.item_index_cate_img, ImageLoaderUtil.getPoints());
        return convertView;
    }

    private class ViewHolder {
        private ImageView item_index_cate_img;
        private TextView item_index_cate_name;
    }
}
