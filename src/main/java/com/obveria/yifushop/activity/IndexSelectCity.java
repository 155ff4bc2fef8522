/*
 * Loads the city list from the server into a list grouped under letter headers and turns a tapped
 * row into a result for the caller. The adapter is bound to cityList once in onCreate. The
 * response handler refills that same list in place and notifies the adapter, so the adapter never
 * needs replacing. A tap goes through onSelectCity, which stores the city in the user preferences
 * and then calls backCity to set RESULT_OK and finish. Subclasses override onSelectCity to change
 * or delay that first step.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.app.ShopApplication;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.CityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市: lists the cities of city_list, grouped under their first letter (c_pin). A picked
 * city becomes the user's city and is returned in the extras "city" (name) and "city_id".
 */
public class IndexSelectCity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Protected so that subclasses can pass it from their own response handlers.
     */
    protected Context context = this;
    private ListView select_city_list;
    private List<CityEntity> cityList = new ArrayList<>();
    private CityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        bindExit();
        setHeadName("选择城市");
        select_city_list = (ListView) findViewById(R.id.select_city_list);
        adapter = new CityAdapter(context, cityList);
        select_city_list.setAdapter(adapter);
        select_city_list.setOnItemClickListener(this);

        showProgressDialog(R.string.please_wait);
        // Rows appear only once this response is parsed; until then the list is empty and there is
        // nothing to tap.
        AppAction.getInstance().postShopCity(context, new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                List<CityEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(), CityEntity.class);
                // The list is cleared and refilled rather than replaced, because the adapter holds
                // this very list object.
                cityList.clear();
                cityList.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponesefinish() {
                super.onResponesefinish();
                // The dialog shown before the request is hidden here, not in the success branch.
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes cityList directly, since no header rows are added to this ListView.
        onSelectCity(cityList.get(position));
    }

    /**
     * 选中城市: saves it as the user's city, then returns it.
     */
    protected void onSelectCity(CityEntity city) {
        // Both values are saved before backCity finishes the screen.
        ShopApplication.UserPF.saveCity_id(city.getC_id());
        ShopApplication.UserPF.saveCityNmae(city.getCity_name());
        backCity(city);
    }

    /**
     * 返回城市名和城市id
     */
    protected void backCity(CityEntity city) {
        Intent intent = new Intent();
        intent.putExtra("city", city.getCity_name());
        intent.putExtra("city_id", city.getC_id());
        // setResult comes before finish so that the caller receives the extras.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A row shows its letter above the name when the letter differs from the row before.
     */
    private class CityAdapter extends ArrayAdapter<CityEntity> {

        public CityAdapter(Context context, List<CityEntity> objects) {
            // Resource id 0 is never inflated, because getView inflates item_select_city itself.
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A new row is inflated and its two TextViews are cached in a
            // ViewHolder tag, and a reused row takes its holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_select_city, null);
                holder = new ViewHolder();
                holder.item_city_letter = (TextView) convertView.findViewById(R.id.item_city_letter);
                holder.item_city_name = (TextView) convertView.findViewById(R.id.item_city_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CityEntity city = getItem(position);
            String pin = city.getC_pin();
            // Each letter is compared only with the row before. Pins A, A, B show a letter on rows
            // 0 and 2 only. Row 0 always shows its letter, and a null pin shows as empty text; it
            // is tested before equals is called. Cities group under one letter only if they arrive
            // next to each other.
            if (position == 0 || pin == null || !pin.equals(getItem(position - 1).getC_pin())) {
                holder.item_city_letter.setText(pin);
                holder.item_city_letter.setVisibility(View.VISIBLE);
            } else {
                // Hiding must be explicit because a recycled row may still show a letter from its
                // earlier position.
                holder.item_city_letter.setVisibility(View.GONE);
            }
            holder.item_city_name.setText(city.getCity_name());
            return convertView;
        }

        private class ViewHolder {
            private TextView item_city_letter;
            private TextView item_city_name;
        }
    }
}
