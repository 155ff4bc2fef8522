/*
 * Shows first-level product categories as a side list with one highlighted row. selectPos holds
 * the highlighted position and starts at 0. getView paints that row with the highlight background,
 * text colour and a visible indicator view, and paints every other row plain. A row click reports
 * the position and cat_id to the registered OnItemClickLis and only then moves the selection
 * through setSelect, so without a listener clicks change nothing.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.yifushop.R;
import com.obveria.yifushop.entity.ClassOneCate;

import java.util.List;

/**
 * 商品分类，一级分类的显示
 *
 */
public class DishCateAdapter extends ArrayAdapter<ClassOneCate> {
        /** 之前选中的位置 */
        private int selectPos = 0;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                if (convertView == null) {
                        holder = new ViewHolder();

                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_classfy_left_list_item, null);

                        holder.item_takeout_dish_cate = (TextView) convertView.findViewById(R.id.class_name);
                        holder.view = convertView.findViewById(R.id.class_view);
                        convertView.setTag(holder);
                } else {
                        holder = (ViewHolder) convertView.getTag();
                }
                final ClassOneCate cate = getItem(position);

                holder.item_takeout_dish_cate.setText(cate.getCat_name());
                // Both branches set background, text colour and indicator, so a recycled row drops
                // any earlier highlight.
                if (selectPos == position) {
                        convertView.setBackgroundColor(getContext().getResources().getColor(R.color.dish_cate_adaoter_isse));
                        holder.item_takeout_dish_cate.setTextColor(getContext().getResources().getColor(R.color.text_list_default));
                        holder.view.setVisibility(View.VISIBLE);
                } else {
                        convertView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                        holder.item_takeout_dish_cate.setTextColor(getContext().getResources().getColor(R.color.black));
                        holder.view.setVisibility(View.GONE);
                }

                // 添加监听回调，并且重新选中
                convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // The handler captures this bind's position and category and
                                // replaces the one set on the row's previous use. The callback
                                // runs first, then setSelect redraws the highlight.
                                if (onItemClickListener != null) {
                                        onItemClickListener.onItemClick(position, cate.getCat_id());
                                        setSelect(position);
                                }
                        }
                });
                return convertView;
        }

        public DishCateAdapter(Context context, List<ClassOneCate> objects) {
                // Resource 0, since getView inflates its own layout.
                super(context, 0, objects);
        }

        /**
         * 点击接口
         */
        public interface OnItemClickLis {
                void onItemClick(int i, String cat_id);
        }

        /** 点击事件接口  */
        private OnItemClickLis onItemClickListener = null;

        /**
         * 选中状态
         *
         * @param pos
         */
        public void setSelect(int pos) {
                // Any int is stored; a position outside the list leaves no row highlighted.
                // notifyDataSetChanged rebinds the visible rows, clearing the old highlight and
                // drawing the new one.
                this.selectPos = pos;
                notifyDataSetChanged();
        }

        public void setOnItemClick(OnItemClickLis lis) {
                this.onItemClickListener = lis;
        }

        /**
         * Caches a row's name text and indicator view.
         */
        private class ViewHolder {
                private TextView item_takeout_dish_cate;
                private View view;
        }


}
