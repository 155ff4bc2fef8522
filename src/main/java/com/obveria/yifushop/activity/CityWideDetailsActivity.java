/*
 * Shows one local activity's details. It sends a details request for the id it was opened with,
 * and the Details handler fills the text views, the image slider and the collect icon from the
 * reply. The parsed entity and the slider list are shared state that the click handler reads, so
 * calling, the map, collecting, sharing and signing up all use whatever the latest reply provided.
 * The collect icon switches between two requests, chosen by notCollected, which the reply sets
 * first and each successful toggle then flips. Signing up opens CityWideMesActivity with the
 * activity's name, address and id, plus the url and distance this screen was opened with.
 */
package com.obveria.yifushop.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.umeng.socialize.media.UMImage;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.base.BaseShareActivity;
import com.obveria.yifushop.entity.CityWideDetailsEntity;
import com.obveria.yifushop.entity.CityWideSilerEntity;

import java.util.ArrayList;
import java.util.List;

/*
 * 同城活动详情
 */
public class CityWideDetailsActivity extends BaseShareActivity implements View.OnClickListener {
    private Context context = this;
    private String id;
    private SliderLayout index_slider_img;
    private TextView name;
    private TextView price;
    private TextView tel;
    private TextView address;
    private TextView shoptime;
    private TextView info;
    private RelativeLayout shop_tel_layout;
    private RelativeLayout shop_address_layout;
    private Button submit;

    private ImageView collectIcon, shareIcon;

    /**
     * Replaced whole by each details reply; every click branch reads its values from here.
     */
    private CityWideDetailsEntity cityWideDetailsEntity;
    /**
     * Images from the reply's "activity_img" array; the first one doubles as the share thumbnail.
     */
    private List<CityWideSilerEntity> silderLists;
    /**
     * True when the server reports is_collect "0"; decides whether the next tap on the collect
     * icon collects or cancels.
     */
    private boolean notCollected;

    /**
     * One handler instance serves the details request; its callbacks write straight into this
     * activity's fields and views.
     */
    private Details hand = new Details();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_wide_details);

        // Views must be looked up first, because initData sets the header icons and initLis
        // attaches listeners to them.
        initView();
        initData();
        initLis();
    }

    private void initData() {
        bindExit();

        id = getIntent().getStringExtra("id");
        // The request goes out before the placeholders below are set. The response replaces
        // cityWideDetailsEntity, so taps made before it arrives read from the empty entity.
        AppAction.getInstance().postCityWideDetails(context, id, hand);

        cityWideDetailsEntity = new CityWideDetailsEntity();
        silderLists = new ArrayList<>();

        setHeadName("活动详情");
        shareIcon.setBackgroundResource(R.drawable.navicon_share_no);
        // Both header icons are shown up front; the collect icon gets its real image from initHead
        // once the reply arrives.
        collectIcon.setVisibility(View.VISIBLE);
        shareIcon.setVisibility(View.VISIBLE);

    }

    private void initLis() {
        // All five clickable views share this activity's onClick, which dispatches on the view id.
        submit.setOnClickListener(this);
        shop_tel_layout.setOnClickListener(this);
        shop_address_layout.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        collectIcon.setOnClickListener(this);

    }

    private void initView() {

        submit = (Button) findViewById(R.id.city_wide_details_sub);
        index_slider_img = (SliderLayout) findViewById(R.id.city_wide_details_slider_img);
        name = (TextView) findViewById(R.id.city_wide_details_name);
        price = (TextView) findViewById(R.id.city_wide_details_price);
        shop_tel_layout = (RelativeLayout) findViewById(R.id.shop_tel_layout);
        shop_address_layout = (RelativeLayout) findViewById(R.id.shop_address_layout);
        tel = (TextView) findViewById(R.id.shop_tel);
        address = (TextView) findViewById(R.id.shop_address);
        shoptime = (TextView) findViewById(R.id.shop_time);
        info = (TextView) findViewById(R.id.shop_radio);

        collectIcon = (ImageView) findViewById(R.id.window_head_right_image_one);
        shareIcon = (ImageView) findViewById(R.id.window_head_right_image_two);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_wide_details_sub:
                Intent intent = new Intent(context, CityWideMesActivity.class);
                intent.putExtra("name", cityWideDetailsEntity.getName());
                intent.putExtra("address", cityWideDetailsEntity.getAddress());
                // url and distance come from this screen's own intent, not from the reply, and are
                // passed on unchanged.
                intent.putExtra("url", getIntent().getStringExtra("url"));
                intent.putExtra("distance", getIntent().getStringExtra("distance"));
                intent.putExtra("act_id", cityWideDetailsEntity.getId());
                startActivity(intent);
                break;

            case R.id.shop_tel_layout:

                // The number is shown in a title-less dialog; with setCancelable(false) back
                // presses and outside taps leave it open, so only the cancel button closes it.
                final Dialog dlg = new Dialog(context);
                dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dlg.show();
                Window window = dlg.getWindow();
                window.setContentView(R.layout.activity_tell_dialog);
                TextView tell = (TextView) window.findViewById(R.id.textviw_tell);
                tell.setText(cityWideDetailsEntity.getTel());
                dlg.setCancelable(false);
                Button determine = (Button) window.findViewById(R.id.update_dialog_confirm);
                Button cancel = (Button) window.findViewById(R.id.update_dialog_cancel);
                determine.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // ACTION_CALL places the call directly with a "tel:" URI built from the
                        // same number shown in the dialog.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + cityWideDetailsEntity.getTel()));
                        startActivity(intent);
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });
                break;
            case R.id.shop_address_layout:
                // The map screen receives the activity's coordinates as the "lat" and "lng"
                // extras.
                Intent i = new Intent(context, ShopMapActivity.class);
                i.putExtra("lat", cityWideDetailsEntity.getLat());
                i.putExtra("lng", cityWideDetailsEntity.getLng());
                startActivity(i);

                break;
            case R.id.window_head_right_image_one:
                // notCollected picks the request: true sends collect, false sends cancel, both
                // keyed by the activity id from the reply.
                if (notCollected) {
                    AppAction.getInstance().postCityWideCollect(context, cityWideDetailsEntity.getId(), new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                            Toast.show(context, baseJson.getMessage());
                            collectIcon.setBackgroundResource(R.drawable.order_collect_sel);
                            // Icon and flag change only on success; after a failed request both
                            // stay as they were, so the next tap sends the same request again.
                            notCollected = false;
                        }
                    });
                } else {
                    AppAction.getInstance().postCityWideCancelCollect(context, cityWideDetailsEntity.getId(), new HttpResponseHandler() {
                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                            Toast.show(context, baseJson.getMessage());
                            collectIcon.setBackgroundResource(R.drawable.order_collect_no);
                            notCollected = true;
                        }
                    });

                }
                break;
            case R.id.window_head_right_image_two:

                // Sharing uses the first slider image as its thumbnail, so taps made before the
                // reply has added images do nothing.
                if (silderLists.size() != 0) {

                    UMImage umImage = new UMImage(context, silderLists.get(0).getImg_url());
                    beginShare(cityWideDetailsEntity.getShare_url(), cityWideDetailsEntity.getName(), umImage);
                }
                break;
        }
    }

    /**
     * Receives the details reply and pushes it into the views, the slider and the collect state.
     */
    public class Details extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            // The same JSON object is read twice: whole as the details entity, and its
            // "activity_img" field as a list of image entities.
            cityWideDetailsEntity = FastJsonUtils.parseObject(baseJson.getObj(), CityWideDetailsEntity.class);
            List<CityWideSilerEntity> sliderImgs = FastJsonUtils.getObjectsList(FastJsonUtils
                    .getStr(baseJson.getObj(), "activity_img"), CityWideSilerEntity.class);
            name.setText(cityWideDetailsEntity.getName());
            // The price is shown with a yen sign in front, so a price of "30" shows as "￥30".
            price.setText("￥" + cityWideDetailsEntity.getPrice());
            tel.setText(cityWideDetailsEntity.getTel());
            address.setText(cityWideDetailsEntity.getAddress());
            shoptime.setText(cityWideDetailsEntity.getHd_time());
            info.setText(cityWideDetailsEntity.getInfo());

            // Appended to the list created in initData rather than replacing it; this is the list
            // the share button reads from.
            silderLists.addAll(sliderImgs);

            // setSilder builds the slides from silderLists, then initHead sets the collect icon
            // from the new entity.
            setSilder();
            initHead();

        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJson) {
            super.onResponeseFail(baseJson);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

    }

    private void initHead() {

        // Only "0" counts as not collected; any other is_collect value shows the selected icon and
        // sets notCollected to false.
        if (cityWideDetailsEntity.getIs_collect().equals("0")) {
            collectIcon.setBackgroundResource(R.drawable.order_collect_no);
            notCollected = true;
        } else {
            collectIcon.setBackgroundResource(R.drawable.order_collect_sel);
            notCollected = false;
        }

    }

    private void setSilder() {
        // Clearing first keeps a second build from stacking slides on top of the old ones.
        index_slider_img.removeAllSliders();

        if (silderLists != null && silderLists.size() > 0) {
            for (int i = 0; i < silderLists.size(); i++) {
                final CityWideSilerEntity entity = silderLists.get(i);
                DefaultSliderView defaultSliderView = new DefaultSliderView(context);
                defaultSliderView.image(entity.getImg_url()).setOnSliderClickListener(null);
                defaultSliderView.bundle(new Bundle());
                // Each slide carries its 0-based index under "position" in its bundle.
                defaultSliderView.getBundle().putInt("position", i);
                index_slider_img.addSlider(defaultSliderView);
            }
            // The centre-bottom indicator is set only with two or more images; a single image gets
            // no preset indicator.
            if (silderLists.size() > 1) {
                index_slider_img.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            }

        }

    }

}
