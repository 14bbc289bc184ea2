/*
 * Controls a networked Android device by running the adb command-line tool as a local process and
 * reading its standard output, addressing the device as its IP plus port 5555. connect first runs
 * close, so any earlier session to that address is dropped before adb connect. installApp and
 * uninstallApp judge success by matching text in adb's output. sendKey runs a mapped key code on a
 * background thread and sets the connection flag from whether adb printed anything.
 */
package com.zalsatec.wifi.conn;

import android.view.KeyEvent;

import com.zalsatec.wifi.model.EventKey;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.wifi.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AdbClient extends Control {
    /**
     * Taken from the device at construction and used by connect, close and sendKey; installApp and
     * uninstallApp use their own ip parameter instead.
     */
    private String ip;
    private String TAG = AdbClient.class.getSimpleName();

    public AdbClient(WifiDevice device) {
        super(device);
        ip = device.getIp();

    }

    /**
     * 远程安装app
     */
    public Integer installApp(String ip, String apkPath) {

        // The command is an array, so no local shell splits it, but pm runs in the device's shell;
        // quoting apkPath keeps a path with spaces as one argument there.
        String[] cmd = {"adb", "-s", ip + ":5555", "shell", "pm", "install", "-r", shellQuote(apkPath)};
        Logger.i("cmd", String.join(" ", cmd));

        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec(cmd);

            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String t = "";
            // Lines are checked as they arrive, and the first match decides: "Success" returns 0,
            // INSTALL_FAILED_INSUFFICIENT_STORAGE returns 1.
            while ((t = bufferedReader.readLine()) != null) {
                System.out.println(t);
                Logger.i("installApp=", t);
                if (t.contains("Success")) {
                    Logger.i("t=", "成功安装！！！");
                    return 0;
                }
                if (t.contains("INSTALL_FAILED_INSUFFICIENT_STORAGE")) {
                    Logger.i("t=", "内存不足！！！");
                    return 1;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "error:" + e.getMessage());
        }
        // Reached when output ends without either marker or when exec or reading throws, so 4
        // covers every other outcome, including other install failures.
        return 4;
    }

    /**
     * 远程卸载app
     */
    public boolean uninstallApp(String ip, String pkg) {
        String[] cmd = {"adb", "-s", ip + ":5555", "uninstall", pkg};
        Logger.i("cmd", String.join(" ", cmd));
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String t = "";
            String l = "";
            // All lines are joined before the "Success" check, so the word may appear on any line;
            // exceptions and empty output both return false.
            while ((t = bufferedReader.readLine()) != null) {
                System.out.println(t);
                l += t;
                Logger.i("t=", t);
            }

            if (l.contains("Success")) {
                Logger.i("t=", "成功卸载！！！");
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger.e(TAG, "error:" + e.getMessage());
        }

        return false;
    }

    @Override
    public void connect() {

        try {
            // Running the disconnect command first drops a stale session to the same address;
            // close logs its own errors instead of throwing.
            close();
            String[] cmd = {"adb", "connect", ip + ":5555"};

            Process process = Runtime.getRuntime().exec(cmd);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String t = "";
            String l = "";
            while ((t = bufferedReader.readLine()) != null) {
                System.out.println(t);
                l += t;
                Logger.i(TAG, t);
            }

            // Output containing "unable" is treated as a failed connect and returns without the
            // success log; neither branch changes connStatus.
            if (l.contains("unable")) {


                return;
            } else {
                Logger.i(TAG, "成功连接ADB！！！");


            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void close() {
        Process process = null;
        BufferedReader bufferedReader = null;
        String[] cmd = {"adb", "disconnect", ip + ":5555"};
        try {
            process = Runtime.getRuntime().exec(cmd);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String t = "";
            String l = "";
            while ((t = bufferedReader.readLine()) != null) {
                System.out.println(t);
                l += t;
                Logger.i("adb=", t);
            }

            // Output containing "No such device" is treated as nothing to disconnect, so the
            // disconnected message is skipped.
            if (l.contains("No such device")) {

                return;
            } else {
                Logger.i("t=", "已断开ADB！！！");


            }
        } catch (Exception e) {
            Logger.e(TAG, "error:" + e.getMessage());
        }
    }


    @Override
    public void onConnectChange(boolean connStatus) {
        // connStatus is inherited from Control; sendKey is the only caller in this class.
        this.connStatus = connStatus;
    }


    @Override
    public void sendKey(EventKey key) {
        // The key code is resolved on the calling thread, so the background thread captures a
        // plain int; a null or unmapped key sends code 0.
        int k = getKeyValue(key);
        Thread thread = new Thread() {
            @Override
            public void run() {
                String[] cmd = {"adb", "-s", ip + ":5555", "shell", "input", "keyevent", String.valueOf(k)};
                Logger.i("cmd", String.join(" ", cmd));
                Process process = null;
                BufferedReader bufferedReader = null;
                try {

                    process = Runtime.getRuntime().exec(cmd);
                    bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String t = "";
                    String l = "";
                    while ((t = bufferedReader.readLine()) != null) {
                        System.out.println(t);
                        l += t;
                    }
                    Logger.i("result=", l);
                    // Any output at all marks the device as disconnected, and empty output as
                    // connected.
                    if (!"".equals(l) && l.length() != 0) {
                        onConnectChange(false);


                    } else {
                        onConnectChange(true);

                    }
                } catch (IOException e) {

                    Logger.e(TAG, "error:" + e.getMessage());
                } finally {
                    // Destroying the process in finally releases the adb child whether reading
                    // finished or threw IOException.
                    if (process != null) {
                        process.destroy();
                    }
                }
            }
        };
        thread.start();


    }

    /**
     * Wraps s in single quotes and turns each embedded quote into '\'' (close, escaped quote,
     * reopen), so a'b.apk becomes 'a'\''b.apk' and the device shell reads it as one literal word.
     */
    private static String shellQuote(String s) {
        if (s == null) {
            return "''";
        }
        return "'" + s.replace("'", "'\\''") + "'";
    }

    /**
     * Maps each EventKey to the matching KeyEvent code that input keyevent takes; null input and
     * any constant without a case return 0.
     */
    private int getKeyValue(EventKey key) {

        int k = 0;

        if (null == key) {
            return 0;
        }

        switch (key) {
            //adb shell input keyevent XX
            case POWER:
                k = KeyEvent.KEYCODE_POWER;
                break;
            case HOME:
                k = KeyEvent.KEYCODE_HOME;
                break;
            case MENU:
                k = KeyEvent.KEYCODE_MENU;
                break;
            case BACK:
                k = KeyEvent.KEYCODE_BACK;
                break;
            case MUTE:
                k = KeyEvent.KEYCODE_MUTE;
                break;
            case VOLUME_UP:
                k = KeyEvent.KEYCODE_VOLUME_UP;
                break;
            case VOLUME_DOWN:
                k = KeyEvent.KEYCODE_VOLUME_DOWN;
                break;
            case CHANNEL_UP:
                k = KeyEvent.KEYCODE_CHANNEL_UP;
                break;
            case CHANNEL_DOWN:
                k = KeyEvent.KEYCODE_CHANNEL_DOWN;
                break;
            case PAD_CENTER:
                k = KeyEvent.KEYCODE_DPAD_CENTER;
                break;
            case PAD_UP:
                k = KeyEvent.KEYCODE_DPAD_UP;
                break;
            case PAD_DOWN:
                k = KeyEvent.KEYCODE_DPAD_DOWN;
                break;
            case PAD_LEFT:
                k = KeyEvent.KEYCODE_DPAD_LEFT;
                break;
            case PAD_RIGHT:
                k = KeyEvent.KEYCODE_DPAD_RIGHT;
                break;
            default:
                break;
        }
        return k;

    }
}
