/*
 * Base for pooled background jobs that each hold one URL, exposed through getURL, and supply their
 * work in run.
 */
package com.norvelor.live.services.imageasync;

public abstract class ThreadPoolTask implements Runnable {

    protected String url;

    public ThreadPoolTask(String url) {
        this.url = url;
    }

    public String getURL() {
        return url;
    }

    @Override
    public abstract void run();


}
