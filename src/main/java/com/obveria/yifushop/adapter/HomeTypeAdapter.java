/*
 * Supplies the category navigation cells of the home screen. Each cell shows a title and a round
 * picture from HomeBean.NavigationBean. A null or empty list gives zero cells, and in that case
 * getItem returns null. getView reads mList directly, so it relies on being called only with
 * positions below getCount.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.widget.image.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.HomeBean;

import java.util.List;

/**
 * 首页的指定分类的adapter
 */

public class HomeTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<HomeBean.NavigationBean> mList;

    public HomeTypeAdapter(Context context, List<HomeBean.NavigationBean> list) {
        this.mContext = context;
        this.mList = list;

    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero cells.
        return mList!=null && mList.size()>0? mList.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list, so callers must check the result.
        return mList!=null && mList.size()>0 ? mList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with the parent and attachToRoot set to false, so the parent's layout
            // params apply. The TypeViewHolder is kept in the tag for reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_type_item, parent, false);
            viewHolder = new TypeViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TypeViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(mList.get(position).getTitle());
        ImageLoader.getInstance().displayImage(mList.get(position).getPic(),viewHolder.pic);
        return convertView;
    }

    class TypeViewHolder{
        TextView title;
        RoundImageView pic;
        /**
         * Looks up the title and the round picture once for each inflated cell.
         */
        public TypeViewHolder(View view){
            title = (TextView) view.findViewById(R.id.item_home_type_tv);
            pic = (RoundImageView) view.findViewById(R.id.item_home_type_rv);
        }
    }
}
