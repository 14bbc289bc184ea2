/*
 * Sends key presses as HTTP GET requests to port 6095 on the device through one shared
 * AndroidHttpClient. The constructor fixes the device IP into template once. Each sendKey runs on
 * its own thread, fills in the key name, issues the request and logs the response body. connect
 * and close only create or drop the client reference and set connStatus; sendKey never changes
 * connStatus, so a failed request leaves it as it was.
 */
package com.zalsatec.wifi.conn;

import android.net.http.AndroidHttpClient;

import com.zalsatec.wifi.model.EventKey;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.wifi.utils.Logger;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class MiHttpClient extends Control {

    private String TAG = MiHttpClient.class.getSimpleName();

    private AndroidHttpClient httpClient;

    public MiHttpClient(WifiDevice wifiDevice) {
        super(wifiDevice);
        template = "http://ip:6095/controller?action=keyevent&keycode=codeValue";
        // The IP is fixed into the URL here once, while the HttpHost built in sendKey reads
        // device.getIp() again on each send.
        template = template.replace("ip", wifiDevice.getIp());
        connect();
    }

    @Override
    public void connect() {
        // Reuses an existing client, so repeated connect calls create no extra instance.
        if (httpClient == null) {
            httpClient = AndroidHttpClient.newInstance("android");
        }
        onConnectChange(true);
    }

    @Override
    public void close() {
        // Only drops the reference. Sends that already copied it finish with that client, and
        // later sendKey calls return early until connect runs again.
        httpClient = null;
        onConnectChange(false);
    }

    @Override
    public void sendKey(final EventKey eventKey) {
        new Thread() {
            public void run() {
                // VOLUME_UP, for example, yields a URL ending in keycode=volumeup; a null or
                // unlisted key yields keycode= with nothing after it.
                String code = getKeyValue(eventKey);
                String url = template.replace("codeValue", code);
                // The field is read once, so a concurrent close cannot turn it null between the
                // check and execute.
                AndroidHttpClient client = httpClient;
                if (client == null) {
                    Logger.e(TAG, "error: client closed");
                    return;
                }
                try {
                    HttpGet getRequest = new HttpGet(url);
                    // The request goes to this host and port; the port matches the 6095 in
                    // template.
                    HttpHost target = new HttpHost(device.getIp(), 6095);
                    HttpResponse httpResponse = client.execute(target, getRequest);
                    httpResponse.getStatusLine();
                    // Reading the body into a String consumes the response entity.
                    String data = EntityUtils.toString(httpResponse.getEntity());
                    Logger.d(TAG, "data:" + data);
                } catch (IOException e) {
                    Logger.e(TAG, "error:" + e.getMessage());
                }
            }
        }.start();
    }

    @Override
    public void onConnectChange(boolean value) {
        connStatus = value;
    }

    /**
     * Any constant not listed returns "", the same as null.
     */
    private String getKeyValue(EventKey eventKey) {
        if (eventKey == null) {
            return "";
        }

        String result = "";
        switch (eventKey) {
            case POWER:
                result = "power";
                break;
            case HOME:
                result = "home";
                break;
            case MENU:
                result = "menu";
                break;
            case MUTE:
                result = "mute";
                break;
            case BACK:
                result = "back";
                break;
            case VOLUME_UP:
                result = "volumeup";
                break;
            case VOLUME_DOWN:
                result = "volumedown";
                break;
            case CHANNEL_UP:
                result = "channel_up";
                break;
            case CHANNEL_DOWN:
                result = "channel_down";
                break;
            case PAD_LEFT: // left
                result = "left";
                break;
            case PAD_RIGHT: //right
                result = "right";
                break;
            case PAD_UP: // up
                result = "up";
                break;
            case PAD_DOWN: // down
                result = "down";
                break;
            case PAD_CENTER: // enter
                result = "enter";
                break;
        }
        return result;
    }
}
