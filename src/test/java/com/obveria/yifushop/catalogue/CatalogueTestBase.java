package com.obveria.yifushop.catalogue;

import android.view.View;
import android.widget.AdapterView;

import com.obveria.yifushop.ShopTestBase;
import com.pullrefresh.ui.PullToRefreshBase;

/** The catalogue tests read the names a list shows and the state of a pulled list. */
abstract class CatalogueTestBase extends ShopTestBase {

    /** The texts of view id in every row the list shows. */
    static String names(AdapterView<?> v, int id) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < v.getAdapter().getCount(); i++) {
            b.append(i > 0 ? "," : "").append(text(v.getAdapter().getView(i, null, v), id));
        }
        return b.toString();
    }

    /** Whether a pulled list still shows its refresh header (its first child). */
    static boolean refreshing(PullToRefreshBase<?> list) {
        return list.getChildAt(0).getVisibility() == View.VISIBLE;
    }
}
