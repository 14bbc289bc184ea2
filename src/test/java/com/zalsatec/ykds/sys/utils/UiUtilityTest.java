package com.zalsatec.ykds.sys.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiUtilityTest {

    /** The text after '?' of a scanned remote code, as the device list splits it into a QrRcCode. */
    @Test
    public void remoteCodeOfAScannedQrSplitsIntoItsFields() {
        HashMap<String, String> code = UiUtility.splitRcCode("deviceId=ab12&bid=7&protocol=3&num=2&tid=1");
        assertEquals("ab12", code.get("deviceId"));
        assertEquals("7", code.get("bid"));
        assertEquals("3", code.get("protocol"));
        assertEquals("2", code.get("num"));
        assertEquals("1", code.get("tid"));

        // pieces without exactly one '=' are dropped
        HashMap<String, String> odd = UiUtility.splitRcCode("a=1&b&c=2=3");
        assertEquals(1, odd.size());
        assertEquals("1", odd.get("a"));
        assertTrue(UiUtility.splitRcCode("").isEmpty());
    }

    /** A shared-remote link is recognised in any case and its path read as key/value pairs. */
    @Test
    public void sharedRemoteLinkIsRecognisedAndRead() {
        Map<String, String> link = UiUtility.getQRCodes("HTTPS://Dorlavex.com/irs/RID/55/t/7/x");
        assertEquals("55", link.get("rid"));
        assertEquals("7", link.get("t"));
        assertEquals("", link.get("x"));

        assertTrue(UiUtility.getQRCodes("https://example.org/irs/rid/55").isEmpty());
        assertTrue(UiUtility.getQRCodes("").isEmpty());
    }

    @Test
    public void wifiConfigQrIsTheOneEndingInYkc() {
        assertTrue(UiUtility.getOpenWifiConfigQRCodes("http://h/a/ykc"));
        assertFalse(UiUtility.getOpenWifiConfigQRCodes("http://h/a/YKC"));
        assertFalse(UiUtility.getOpenWifiConfigQRCodes("http://h/ykc/a"));
    }
}
