/*
 * Fills an EditText from the launching intent and hands its content back when the header button is
 * pressed. onClick does not check the view id, since the header button is the only view given this
 * listener.
 */
package com.obveria.yifushop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obveria.yifushop.R;
import com.obveria.yifushop.base.BaseActivity;

/**
 * 输入文字（如订单备注）：标题和原文字由"title"、"text"传入，确定后以"text"返回RESULT_OK。
 */
public class InputTextActivity extends BaseActivity implements View.OnClickListener {
	private EditText input_text_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_text);
		initView();
	}

	private void initView() {
		bindExit();
		setHeadName(getIntent().getStringExtra("title"));
		setHeadBtnClick(R.drawable.head_ok_btn, this);
		input_text_edit = (EditText) findViewById(R.id.input_text_edit);
		// A missing "text" extra gives null, which leaves the field empty.
		input_text_edit.setText(getIntent().getStringExtra("text"));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The text is returned even if unchanged or empty, so the caller always gets a non-null
		// string.
		intent.putExtra("text", input_text_edit.getText().toString());
		setResult(RESULT_OK, intent);
		finish();
	}
}
