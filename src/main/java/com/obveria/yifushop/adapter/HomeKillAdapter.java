/*
 * Binds HomeBean.SecondBean.ListBean items into RecyclerView cards. Each card shows one picture
 * and is sized from the screen. The adapter itself is the click listener of every card.
 * onBindViewHolder stores the position in the card's tag, and onClick reads it back and passes it
 * to the listener set through setmItemClickListener.
 */
package com.obveria.yifushop.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.trinea.android.common.util.ScreenUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.HomeBean;

import java.util.List;

public class HomeKillAdapter extends RecyclerView.Adapter<HomeKillAdapter.HomeKillViewHolder>implements View.OnClickListener{
    private OnItemClickListener mItemClickListener;
    private List<HomeBean.SecondBean.ListBean> datas;
    private Context context;
    /**
     * context must be an Activity, because onBindViewHolder casts it to Activity for ScreenUtils.
     */
    public HomeKillAdapter(Context context,List<HomeBean.SecondBean.ListBean> datas){
        this.context = context;
        this.datas = datas;
    }
    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public HomeKillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_kill_item,parent,false);
        HomeKillViewHolder holder = new HomeKillViewHolder(view);
        // A single listener serves every card; the clicked position comes from the tag set at bind
        // time.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeKillViewHolder holder, int position) {
        int width = ScreenUtils.getScreenWidth((Activity) context);
        int height = ScreenUtils.getScreenHeight((Activity) context);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Example: a 1080x1920 screen gives cards 640 pixels high and 981 pixels wide, since
        // 1080/1.1 is truncated.
        params.height = height/3;
        params.width = (int) (width/1.1);
        holder.itemView.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(datas.get(position).getPic(),holder.imageView);
        // The tag is rewritten on every bind, so a recycled card reports its current position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero items.
        return datas!=null && datas.size()>0 ? datas.size():0;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (mItemClickListener != null)
            mItemClickListener.onItemClick((int)v.getTag());
    }
    public interface OnItemClickListener{
        void onItemClick(int pos);
    }
    class HomeKillViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        public HomeKillViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_home_kill_iv);
        }
    }
}
