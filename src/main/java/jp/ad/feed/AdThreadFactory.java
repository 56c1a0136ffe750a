package jp.ad.feed;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the shared scheduler's worker: a daemon thread, so that it never keeps the app's process
 * alive.
 */
class AdThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "aid");
        thread.setDaemon(true);
        return thread;
    }
}
