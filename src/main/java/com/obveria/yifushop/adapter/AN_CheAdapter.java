/*
 * ListView adapter that draws one row per CheBean.SellerBean, showing the seller image, the name,
 * and "营业时间:" followed by the registration time. setList must be called before the list is shown,
 * because getCount calls list.size() directly. setList does not call notifyDataSetChanged, so a
 * caller that replaces the list on a visible view has to notify the adapter itself.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.CheBean;

import java.util.List;

public class AN_CheAdapter extends BaseAdapter {
    private List<CheBean.SellerBean> list;

    private Context context;
    public AN_CheAdapter(Context context){
        this.context = context;
    }
    public void setList(List<CheBean.SellerBean> list) {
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MyCheHolder cheHolder;
        // Inflates the row and caches its three views in a holder only when there is no recycled
        // view to reuse; a recycled row gets its holder back from the tag.
        if (view == null) {
            cheHolder = new MyCheHolder();
            view = View.inflate(context, R.layout.cheguanjia_chexian_adapter, null);
            cheHolder.imageView = (ImageView) view.findViewById(R.id.iv_dianpu_tupian);
            cheHolder.name = (TextView) view.findViewById(R.id.tv_dianpu_name);
            cheHolder.time = (TextView) view.findViewById(R.id.tv_dianpu_shijian);
            view.setTag(cheHolder);
        } else {
            cheHolder = (MyCheHolder) view.getTag();
        }
        String url = list.get(position).getSeller_img();
        Log.e("===============che", "" + url);
        // An empty URL gets the launcher icon. Without this, a recycled row would keep the
        // previous seller's image.
        if (!StringUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, cheHolder.imageView);
        }else{
            cheHolder.imageView.setImageResource(R.drawable.ic_launcher);
        }
        Log.e("===============che", list.get(position).getSeller_name());
        Log.e("===============che", list.get(position).getSeller_regtime());
        cheHolder.name.setText(list.get(position).getSeller_name());
        cheHolder.time.setText("营业时间:" + list.get(position).getSeller_regtime());
        return view;
    }

    class MyCheHolder {
        TextView name;
        TextView time;
        ImageView imageView;
    }
}
