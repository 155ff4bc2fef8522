package com.obveria.yifushop.activity;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.entity.CityEntity;

/**
 * 登录后选择城市: for a user with no city. The pick is sent to the server as the user's city
 * and, once accepted, saved as the city here too.
 */
public class IndexSelectCityss extends IndexSelectCity {

    @Override
    protected void onSelectCity(final CityEntity city) {
        showProgressDialog(R.string.please_wait);
        AppAction.getInstance().postUserCity(context, ShopApplication.UserPF.readUserId(), city.getC_id(), new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                IndexSelectCityss.super.onSelectCity(city);
            }

            @Override
            public void onResponeseFail(Throwable reason, String e) {
                super.onResponeseFail(reason, e);
                ToastUtil.Show(context, e);
            }

            @Override
            public void onResponesefinish() {
                super.onResponesefinish();
                dismissProgressDialog();
            }
        });
    }
}
