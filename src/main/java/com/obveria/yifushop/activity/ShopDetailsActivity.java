/*
 * Shows one shop's details: a half-screen-high image slider, phone number, address, opening hours
 * and a text field, all filled from a single shop-info request sent in onCreate with the "shop_id"
 * intent extra. The private ShopDetails handler replaces the placeholder entity with the parsed
 * response, appends its "shop_img" list to sliderEntities and rebuilds the slider. The phone row
 * opens a confirm dialog that starts a call. The address row opens ShopMapActivity with the shop's
 * coordinates.
 */
package com.obveria.yifushop.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;
import com.obveria.yifushop.base.BaseActivity;
import com.obveria.yifushop.entity.ShopDetailsEntity;
import com.obveria.yifushop.entity.ShopDetailsSliderEntity;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailsActivity extends BaseActivity implements
		OnClickListener {
	private Context context=this;
	private TextView shop_tel,shop_address,shop_time,shop_radio;
	private SliderLayout shop_img;
	private RelativeLayout shop_tel_layout,shop_address_layout;
	private ShopDetailsEntity entity;
	private List<ShopDetailsSliderEntity> sliderEntities;
	/**
	 * One handler instance serves the request sent from onCreate; it writes into the entity and
	 * sliderEntities fields of this activity.
	 */
	private ShopDetails hand=new ShopDetails();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_shop_details);
		initView();
		initLis();
		// initData must run before the request is sent, because the response handler appends to
		// sliderEntities and would fail on a null list.
		initData();
		AppAction.getInstance().postShopInfo(context,getIntent().getStringExtra("shop_id"), hand);
	}
   private void initData() {
	   bindExit();
	   setHeadName("请稍后...");
	   sliderEntities=new ArrayList<ShopDetailsSliderEntity>();
	   // Placeholder entity, so a tap on a row before the response arrives reads from an object
	   // rather than null.
	   entity=new ShopDetailsEntity();
	}
private void initLis() {
	shop_tel_layout.setOnClickListener(this);
	shop_address_layout.setOnClickListener(this);
}
private void initView() {
	shop_img=(SliderLayout) findViewById(R.id.shop_details_slider_img);
	shop_tel=(TextView) findViewById(R.id.shop_tel);
	shop_address=(TextView) findViewById(R.id.shop_address);
	shop_time=(TextView) findViewById(R.id.shop_time);
	shop_radio=(TextView) findViewById(R.id.shop_radio);
	shop_tel_layout=(RelativeLayout) findViewById(R.id.shop_tel_layout);
	shop_address_layout=(RelativeLayout) findViewById(R.id.shop_address_layout);
    int width=ScreenUtils.getScreenWidth(this);
	android.widget.LinearLayout.LayoutParams linearParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	// The slider keeps a 2:1 ratio: a 1080 px wide screen gives a 540 px tall slider.
	linearParams.height=width/2;
	shop_img.setLayoutParams(linearParams);
}
private void setSilder() {
	// Clearing first means a rebuild never stacks new slides on top of old ones.
	shop_img.removeAllSliders();
	if (sliderEntities != null&&sliderEntities.size()>0) {
		for (int i = 0; i < sliderEntities.size(); i++) {
			ShopDetailsSliderEntity entity=sliderEntities.get(i);
			DefaultSliderView defaultSliderView = new DefaultSliderView(context);
			defaultSliderView.image(entity.getImg())
					.setOnSliderClickListener(null);
			// The position stored here is the slide's index in sliderEntities.
			defaultSliderView.bundle(new Bundle());
			defaultSliderView.getBundle().putInt("position", i);
			shop_img.addSlider(defaultSliderView);
		}
		// The page indicator is set only when there is more than one image to page through.
		if (sliderEntities.size() > 1) {
			shop_img.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		}
	}
}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_tel_layout:
			// The content view is set after show(), once the dialog's window has been created.
			final Dialog dlg=new Dialog(context); dlg.requestWindowFeature(Window.FEATURE_NO_TITLE); dlg.show(); final Window window = dlg.getWindow();
			 window.setContentView(R.layout.activity_tell_dialog);  		
			 TextView tell= (TextView) window.findViewById(R.id.textviw_tell);
			 tell.setText(entity.getShop_tel());
			 // With cancelling disabled, back and outside taps do nothing, so the cancel button is
			 // the only way to close the dialog.
			 dlg.setCancelable(false);
		     Button determine = (Button) window.findViewById(R.id.update_dialog_confirm);     
		     Button cancel=(Button) window.findViewById(R.id.update_dialog_cancel);
	         // Confirm starts the call but leaves the dialog open.
	         determine.setOnClickListener(new OnClickListener() {
		  @Override
		public void onClick(View arg0) {
		    Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel:"+entity.getShop_tel()));
		    startActivity(intent);
		}
	});
	cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dlg.dismiss();					
					}
				});
	 break;
		case R.id.shop_address_layout:
			Intent intent=new Intent(context, ShopMapActivity.class);
			// The coordinates come from whatever entity is current, which is the empty placeholder
			// until the response has arrived.
			intent.putExtra("lat", entity.getShop_lat());
			intent.putExtra("lng", entity.getShop_lng());
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	private class ShopDetails extends HttpResponseHandler{

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			entity=FastJsonUtils.parseObject(baseJson.getObj(), ShopDetailsEntity.class);
			// The slide list comes from the "shop_img" field of the same JSON object, parsed
			// separately from the entity itself.
			sliderEntities.addAll(FastJsonUtils.getObjectsList(FastJsonUtils.getStr(baseJson.getObj(), "shop_img"), ShopDetailsSliderEntity.class));
			setSilder();
			setHeadName(entity.getShop_name());
			shop_tel.setText(entity.getShop_tel());
			shop_address.setText(entity.getShop_address());
			// Opening and closing times are joined with a dash, for example "营业时间：09:00-21:00".
			shop_time.setText("营业时间："+entity.getOpen_time()+"-"+entity.getClose_time());
			shop_radio.setText(entity.getShop_gg());
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
		}
		
	}
}
