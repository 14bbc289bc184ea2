/*
 * Sends a KeyEvent model as one line of JSON over a fresh TCP connection to ip on port 12345,
 * using one short-lived socket and thread per message. Callers set the target with setIP before
 * sendMsg and can register an IConnStatus listener. The listener is told on the worker thread
 * whether each send finished without a caught exception.
 */
package com.zalsatec.wifi.conn;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalsatec.wifi.model.KeyEvent;
import com.zalsatec.wifi.utils.Logger;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Type;
import java.net.Socket;
import java.net.UnknownHostException;

public class SendMsgClient {

    private String TAG = SendMsgClient.class.getSimpleName();

    private String ip;
    private int port;
    private Context ctx;
    private IConnStatus connStatus;

    public SendMsgClient(Context context) {
        ctx = context;
        // Fixed here; this class has no setter for it.
        port = 12345;
    }

    public void setIP(String site) {
        ip = site;
    }

    /**
     * Returns at once; concurrent sends run on separate threads with no ordering between them.
     */
    public void sendMsg(KeyEvent ke) {
        new SendThread(ke).start();
    }

    class SendThread extends Thread {


        private KeyEvent ke;

        public SendThread(KeyEvent ke) {
            this.ke = ke;
        }

        @Override
        public void run() {
            // Stays true unless an exception is caught, and is reported once per message.
            boolean status = true;
            try {
                // A resolve or connect failure jumps to the outer catches, and no socket then
                // exists to close.
                final Socket socket = new Socket(ip, port);
                Gson json = new Gson();
                // The anonymous TypeToken subclass captures KeyEvent as the type Gson serializes.
                Type resultType = new TypeToken<KeyEvent>() {
                }.getType();
                String data = json.toJson(ke, resultType);
                Log.d(TAG, "send message :" + data);
                try {
                    // Autoflush makes println flush the BufferedWriter; without it the line could
                    // stay buffered when the socket closes.
                    PrintWriter printer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
                    printer.println(data);
                } catch (Exception e) {
                    status = false;
                    Log.d(TAG, "error:" + e.getMessage());
                } finally {
                    // Closes after every message, including after a writer failure; an IOException
                    // from close reaches the outer catch and marks failure.
                    socket.close();
                }
            } catch (UnknownHostException e) {
                status = false;
                Logger.e(TAG, "error:" + e.getMessage());
            } catch (IOException e) {
                status = false;
                Logger.e(TAG, "error:" + e.getMessage());
            }
            onConnectChange(status);
        }
    }

    /**
     * With no listener registered, the status is only logged.
     */
    public void onConnectChange(boolean value) {
        Logger.e(TAG, "onConnectChange:" + value);
        if (connStatus != null) {
            connStatus.onConnectChange(value);
        }
    }

    public IConnStatus getConnStatus() {
        return connStatus;
    }

    public void setConnStatus(IConnStatus connStatus) {
        this.connStatus = connStatus;
    }
}
