/*
 * Keeps the bottom radio buttons and the visible FragmentTabHost tab in step by switching tabs
 * through string tags. Button checks flow through onCheckedChanged into switchState. setCurrentTab
 * uses the same path, and so does onNewIntent when another screen relaunches this activity with a
 * "tab_index" extra. mState records the selected index and starts at 0, matching the first tab
 * added.
 */
package com.obveria.yifushop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.obveria.yifushop.R;

/**
 * Hosts five fragments as tabs. Five radio buttons choose among them through switchState.
 */
public class TabActivity extends FragmentActivity implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	private RadioButton firstBt, secondBt, thirdBt, fourthBt, fivethBt;
	// 新消息提示框
	private TextView text;

	private FragmentTabHost tabHost;

	private Boolean update = true;
	private Context context = this;
	/**
	 * Index of the selected tab, 0 to 4; switchState does nothing when asked for the index already
	 * stored here.
	 */
	private int mState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tab);

		firstBt = (RadioButton) findViewById(R.id.main_tab_first);
		secondBt = (RadioButton) findViewById(R.id.main_tab_second);
		thirdBt = (RadioButton) findViewById(R.id.main_tab_three);
		fourthBt = (RadioButton) findViewById(R.id.main_tab_four);
		fivethBt = (RadioButton) findViewById(R.id.main_tab_five);

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before addTab; tab content is placed in the view with id
		// android.R.id.tabcontent.
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

		// The tags "first" to "five" are the keys switchState passes to setCurrentTabByTag, so
		// renaming one here means changing it there too. Each fragment is created from its class
		// with no arguments.
		tabHost.addTab(tabHost.newTabSpec("first").setIndicator("first")
				, IndexFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("second").setIndicator("second")
				, ClassifyFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("third").setIndicator("third")
				, SendFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("fourth").setIndicator("fourth")
				, CartFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("five").setIndicator("five")
				, MeFragment.class, null);

		firstBt.setOnCheckedChangeListener(this);
		secondBt.setOnCheckedChangeListener(this);
		thirdBt.setOnCheckedChangeListener(this);
		fourthBt.setOnCheckedChangeListener(this);
		fivethBt.setOnCheckedChangeListener(this);
		// Badge text view over the third tab, hidden at start; onNewIntent attaches a BadgeView to
		// it.
		text = (TextView) findViewById(R.id.main_tab_three_new_tv);
		text.setText("1");
		text.setVisibility(View.GONE);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only "0", "1" and "2" are handled; any other value or a missing extra leaves the tab
		// unchanged. For "2" a BadgeView showing "." is also attached to the third tab's text
		// view.
		if ("2".equals(intent.getStringExtra("tab_index"))) {
			setCurrentTab(2);
			new BadgeView(this, text).setText(".");
		} else if ("0".equals(intent.getStringExtra("tab_index"))) {
			setCurrentTab(0);
		} else if ("1".equals(intent.getStringExtra("tab_index"))) {
			setCurrentTab(1);
		}
	}

	public void onIndicatorPageChange(int preItem, int currentItem) {
	}

	public void setCurrentTab(int index) {

		switchState(index);
	}

	/**
	 * mState is set before the buttons change, and that stops the recursion. setChecked(false)
	 * calls back onCheckedChanged with isChecked false, which is ignored. setChecked(true) calls
	 * back with the same index, which fails the mState != state test. Example: tapping the fourth
	 * button calls switchState(3), mState becomes 3 and all buttons clear.
	 * fourthBt.setChecked(true) then re-enters switchState(3) without effect, and the host shows
	 * "fourth". An index outside 0 to 4 is stored but checks no button and leaves the tab as it
	 * was.
	 */
	private void switchState(int state) {

		if (mState != state) {
			// 选中相关状态
			mState = state;
			firstBt.setChecked(false);
			secondBt.setChecked(false);
			thirdBt.setChecked(false);
			fourthBt.setChecked(false);
			fivethBt.setChecked(false);
			switch (mState) {
			case 0:
				firstBt.setChecked(true);
				tabHost.setCurrentTabByTag("first");
				break;
			case 1:
				secondBt.setChecked(true);
				tabHost.setCurrentTabByTag("second");
				break;
			case 2:
				thirdBt.setChecked(true);
				tabHost.setCurrentTabByTag("third");
				break;
			case 3:
				fourthBt.setChecked(true);
				tabHost.setCurrentTabByTag("fourth");
				break;
			case 4:
				fivethBt.setChecked(true);
				tabHost.setCurrentTabByTag("five");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Acts only on a button becoming checked; the unchecks made inside switchState arrive here
	 * with isChecked false and are skipped.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.main_tab_first:
				switchState(0);
				break;
			case R.id.main_tab_second:
				switchState(1);
				break;
			case R.id.main_tab_three:
				switchState(2);
				break;
			case R.id.main_tab_four:
				switchState(3);
				break;
			case R.id.main_tab_five:
				switchState(4);
				break;

			default:
				break;
			}
		}
	}

}
