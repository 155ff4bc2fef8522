package com.obveria.yifushop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obveria.yifushop.R;
import com.obveria.yifushop.base.BaseActivity;

/**
 * 扫一扫: a decoded code is looked up in CodeSearchListActivity. There is no camera here: the
 * decoded text comes from the setting "scan_text" of the "stub_settings" preferences
 * (R.string.stub_scan_text when unset) and is handed over once the screen is up.
 */
public class CaptureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        bindExit();
        setHeadName("扫一扫");
        final String text = getSharedPreferences("stub_settings", MODE_PRIVATE)
                .getString("scan_text", getString(R.string.stub_scan_text));
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                handleDecode(text);
            }
        });
    }

    /**
     * 处理扫描结果: searches the goods for the code and closes the scanner.
     */
    public void handleDecode(String result) {
        Intent intent = new Intent(this, CodeSearchListActivity.class);
        intent.putExtra("number", result);
        startActivity(intent);
        finish();
    }
}
