/*
 * Reads the mChannel extra and shows everything after its first eleven characters in tv_num. The
 * jujue button sends AppAction.refuse with those first eleven characters as tel. The activity
 * finishes on a successful response and again in onFinish.
 */
package com.obveria.yifushop.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.yifushop.R;
import com.obveria.yifushop.action.AppAction;

public class ComeMsActivity extends AppCompatActivity {

    Button jietingButton;
    Button jujueButton;
    TextView tvNum;
    private String tel;
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_come_ms);
        jujueButton = (Button) findViewById(R.id.jujue);
        jietingButton = (Button) findViewById(R.id.jieting);
        tvNum = (TextView) findViewById(R.id.tv_num);
        Log.i("carlMsg", "onCreate: " + getIntent().getStringExtra("mChannel"));
        // The extra must be present and at least eleven characters long, or getStringExtra yields
        // null or substring throws; for "12345678901abc" this shows "abc".
        tvNum.setText(getIntent().getStringExtra("mChannel").substring(11));
        jujueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The extra is read again at click time, and its first eleven characters
                // ("12345678901" in the example above) become tel.
                tel = getIntent().getStringExtra("mChannel").substring(0,11);
                AppAction.getInstance().refuse(context, tel, new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // finish also runs here, so the activity closes even when the request
                        // fails.
                        finish();
                    }

                    @Override
                    public void onResponeseFail(BaseJsonEntity baseJson) {
                        super.onResponeseFail(baseJson);
                        Log.i("onResponeseFail", "onResponeseFail: " + baseJson.getMessage());

                    }
                });
            }
        });
    }
}
