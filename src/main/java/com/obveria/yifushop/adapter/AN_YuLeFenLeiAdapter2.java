/*
 * Reuses the sort adapter's rows for second-level categories: getText is overridden to show each
 * SonBean's cate_name, so the parent's String cast is never reached.
 */
package com.obveria.yifushop.adapter;

import android.content.Context;

import com.obveria.yifushop.entity.YuLeFenLeiBean;

import java.util.List;

//娱乐二级分类适配器，行同排序适配器
public class AN_YuLeFenLeiAdapter2 extends AN_PaiXuAdapter {
    /**
     * The same list object the parent holds, kept here with its real element type so no cast is
     * needed.
     */
    private List<YuLeFenLeiBean.SonBean> list;

    public AN_YuLeFenLeiAdapter2(Context context, List<YuLeFenLeiBean.SonBean> list) {
        super(context, list);
        this.list = list;
    }

    @Override
    String getText(int position) {
        return list.get(position).getCate_name();
    }
}
