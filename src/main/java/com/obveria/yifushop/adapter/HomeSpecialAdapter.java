/*
 * Lists special goods in a RecyclerView. Each card shows a small image, the name cut to five
 * characters, and the price. One adapter instance handles clicks for all cards. It reads the
 * position from the tag set in onBindViewHolder and forwards it to the OnItemClickListener, if one
 * is set.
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
import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.HomeBean;

import java.util.List;

public class HomeSpecialAdapter extends RecyclerView.Adapter<HomeSpecialAdapter.HomeSpecialViewHolder> implements View.OnClickListener{
    private OnItemClickListener mItemClickListener;
    private List<HomeBean.SpecialBean.DetailBean> datas;
    private Context context;
    public HomeSpecialAdapter(Context context,List<HomeBean.SpecialBean.DetailBean> datas){
        this.context = context;
        this.datas = datas;
    }
    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public HomeSpecialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(context).inflate(R.layout.item_home_special_item,parent,false);
        HomeSpecialViewHolder homeSpecialViewHolder = new HomeSpecialViewHolder(view);
        // This adapter is the click listener of every card view it creates.
        view.setOnClickListener(this);
        return homeSpecialViewHolder;
    }

    @Override
    public void onBindViewHolder(HomeSpecialViewHolder holder, int position) {
        // Example: a 7-character name shows its first 5 characters plus "...", a 5-character name
        // also gains "...", and a 4-character name shows whole.
        holder.titleTv.setText(substr(datas.get(position).getGoods_name(), 0, 5));
        holder.priceTv.setText(datas.get(position).getPrice());
        ImageLoader.getInstance().displayImage(datas.get(position).getGoods_small_img(),holder.imageView);
        // The position is stored in the tag so onClick can report it; it is rewritten on each bind
        // because views are recycled.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero items.
        return datas!=null && datas.size()>0 ? datas.size():0;
    }

    /**
     * 截取字符串，超出长度时加省略号
     *
     * @param str 原字符串
     * @param s 起始位置
     * @param e 结束位置
     * @return 截取后的字符串
     */
    private String substr(String str, int s, int e) {
        // Cuts only when str is at least e long, returning characters s to e-1 plus "..."; shorter
        // input comes back unchanged. str must not be null.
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
    @Override
    public void onClick(View v) {
        // Without a listener the click is ignored; with one, the tagged position is passed on.
        if (mItemClickListener != null)
            mItemClickListener.onItemClick((int)v.getTag());
    }

    public interface OnItemClickListener{
        void onItemClick(int pos);
    }
    class HomeSpecialViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView priceTv,titleTv;
        public HomeSpecialViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_home_special_iv);
            titleTv = (TextView) itemView.findViewById(R.id.item_home_special_title);
            priceTv = (TextView) itemView.findViewById(R.id.item_home_special_price);
        }
        }
}
