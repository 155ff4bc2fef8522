package com.obveria.yifushop.catalogue;

import android.widget.AdapterView;

import com.obveria.yifushop.ShopTestBase;

/** The catalogue tests read the names a list shows. */
abstract class CatalogueTestBase extends ShopTestBase {

    /** The texts of view id in every row the list shows. */
    static String names(AdapterView<?> v, int id) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < v.getAdapter().getCount(); i++) {
            b.append(i > 0 ? "," : "").append(text(v.getAdapter().getView(i, null, v), id));
        }
        return b.toString();
    }
}
