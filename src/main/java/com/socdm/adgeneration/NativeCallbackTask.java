/*
 * Stores the script result on the manager, turning a null into an empty string, tells the
 * listener, then refetches prefs when they are stale.
 */
package com.socdm.adgeneration;

class NativeCallbackTask implements Runnable {

    private NativeCallbackBridge bridge;
    private String payload;
    
    NativeCallbackTask(NativeCallbackBridge bridge, String payload) {
        this.bridge = bridge;
        this.payload = payload;
    }
    
    @Override
    public void run() {
        PayLoadManager plm = bridge.owner;
        if (payload != null) {
            plm.payLoad = payload;            
        } else {
            plm.payLoad = "";
        }
        plm.listener.finishProcess();

        // refresh prefs once they are older than a day
        final long currentTime = System.currentTimeMillis() / 1000;
        // fetchTime is in seconds, so 86400 is one day, and a fetchTime of 0 always passes this
        // check.
        if (currentTime > PayLoadManager.fetchTime + 86400.0) {
            plm.fetchPrefs();
        }
    }
    
}
