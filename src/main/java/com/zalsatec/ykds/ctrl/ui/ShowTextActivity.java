/*
 * Shows one of two raw text resources, picked by the "text" extra: 0 loads the user agreement and
 * 1 the privacy policy, each with its own title. Any other value leaves the title unset and the
 * text empty.
 */
package com.zalsatec.ykds.ctrl.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.RotationActivity;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.utils.AllConTypeUtil;

public class ShowTextActivity extends RotationActivity implements View.OnClickListener {
    TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_text);
        textView = (TextView) findViewById(R.id.text);
        int text = getIntent().getIntExtra("text", 0);
        String xy = "" ;
        switch (text){
            case 0:
                setSTitle("用户协议");
                xy = AllConTypeUtil.getRawString(ShowTextActivity.this, R.raw.user_pro);
                break;
            case 1:
                setSTitle("隐私政策");
                xy = AllConTypeUtil.getRawString(ShowTextActivity.this, R.raw.user_pri);
                break;
        }
        textView.setText(xy);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled, and it closes the screen.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
