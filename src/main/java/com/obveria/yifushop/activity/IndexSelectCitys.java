package com.obveria.yifushop.activity;

import com.obveria.yifushop.entity.CityEntity;

/**
 * 注册时选择城市: the picked city is only returned ("city", "city_id"); nobody is logged in yet,
 * so nothing is saved.
 */
public class IndexSelectCitys extends IndexSelectCity {

    @Override
    protected void onSelectCity(CityEntity city) {
        backCity(city);
    }
}
