package com.dorlavex.ykble;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.dorlavex.ykble.callback.YkBleListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Connecting to a scanned address starts a connection whose outcome reaches the listeners. */
@RunWith(RobolectricTestRunner.class)
public class YKBleManagerTest {

    @Test
    public void connectReportsTheOutcome() {
        List<String> told = new ArrayList<>();
        YKBleManager manager = YKBleManager.instanceBleManager(RuntimeEnvironment.getApplication());
        manager.setYkBleListener((YkBleListener) Proxy.newProxyInstance(YkBleListener.class.getClassLoader(),
                new Class<?>[]{YkBleListener.class}, (proxy, method, args) -> { told.add(method.getName()); return null; }));
        manager.connect("00:11:22:33:44:55");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The stand-in finds no device, so the attempt times out.
        assertEquals(Collections.singletonList("onConnectTimeout"), told);
    }
}
