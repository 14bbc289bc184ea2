package com.zalsatec.ykds.ctrl.adapter;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.FunctionCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CtrTestAdapterTest {

    /** A TV key without its own prompt is asked for with the device type's name. */
    @Test
    public void keyWithoutItsOwnPromptNamesTheDeviceType() {
        Application app = RuntimeEnvironment.getApplication();
        CtrTestAdapter adapter = new CtrTestAdapter(app,
                Collections.singletonList(new FunctionCode(0, "mute")), null, "2");

        TextView prompt = adapter.getView(0, null, new FrameLayout(app)).findViewById(R.id.prompt);

        assertTrue(prompt.getText().toString(), prompt.getText().toString().contains(app.getString(R.string.tv)));
    }
}
