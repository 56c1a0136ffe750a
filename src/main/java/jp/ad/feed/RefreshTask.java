/*
 * Runnable that startPreloading schedules at a fixed delay; each run calls refresh_main.
 */
package jp.ad.feed;

class RefreshTask implements Runnable {
    private final AdController controller;

    RefreshTask(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.refresh_main();
    }
}
