package com.dorlavex.yaokansdk.netlib;

import android.app.Activity;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A worker thread owned by a screen while it is resumed: it runs the jobs queued to it, one after
 * another, until submitQuit is queued.
 */
public class NetThread extends Thread {
    private static final Runnable QUIT = new Runnable() {
        @Override
        public void run() {
        }
    };
    private final LinkedBlockingQueue<Runnable> jobs = new LinkedBlockingQueue<>();

    public NetThread(Activity owner) {
        super("NetThread-" + owner.getClass().getSimpleName());
    }

    @Override
    public void run() {
        try {
            for (Runnable job = jobs.take(); job != QUIT; job = jobs.take()) {
                job.run();
            }
        } catch (InterruptedException e) {
            // ends the thread
        }
    }

    /**
     * Ends the thread once the jobs queued before have run.
     */
    public void submitQuit() {
        jobs.offer(QUIT);
    }
}
