package com.norvelor.live.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.norvelor.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenWebActivityTest {

    @Test
    public void viewIntentShowsItsLink() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/page?id=7"));
        OpenWebActivity activity = Robolectric.buildActivity(OpenWebActivity.class, intent).setup().get();
        TextView text = activity.findViewById(R.id.showText);
        assertEquals("http://localhost/page?id=7", text.getText().toString());
    }
}
