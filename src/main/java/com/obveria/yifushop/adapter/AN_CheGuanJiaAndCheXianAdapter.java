/*
 * RecyclerView adapter that uses the same row layout and the same seller fields as AN_CheAdapter.
 * It keeps the list passed to the constructor by reference, so the caller can change that list and
 * then notify the adapter. Views are looked up once per holder in onCreateViewHolder, and
 * onBindViewHolder only fills them.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.CheBean;

import java.util.List;

public class AN_CheGuanJiaAndCheXianAdapter extends RecyclerView.Adapter<AN_CheGuanJiaAndCheXianAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<CheBean.SellerBean> mDatas;

    public AN_CheGuanJiaAndCheXianAdapter(Context context, List<CheBean.SellerBean> datats) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attach=false applies the parent's layout params to the row and
        // leaves the attaching to RecyclerView.
        View view = mInflater.inflate(R.layout.cheguanjia_chexian_adapter, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.time = (TextView) view.findViewById(R.id.tv_dianpu_shijian);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.iv_dianpu_tupian);
        viewHolder.name = (TextView) view.findViewById(R.id.tv_dianpu_name);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        String url = mDatas.get(position).getSeller_img();
        // An empty URL gets a bundled drawable, so a rebound holder never keeps the previous
        // seller's image.
        if (!StringUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, viewHolder.mImg);
        } else {
            viewHolder.mImg.setImageResource(R.drawable.__leak_canary_icon);
        }
        viewHolder.name.setText(mDatas.get(position).getSeller_name());
        viewHolder.time.setText("营业时间:" + mDatas.get(position).getSeller_regtime());
    }

    @Override
    public int getItemCount() {
        // getItemCount calls size() on the list directly, so the list passed in must not be null.
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView time;
        ImageView mImg;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
