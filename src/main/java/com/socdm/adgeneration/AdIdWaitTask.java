/*
 * Waits on the UI thread for the ID fetch, checking up to ten times with a 10 ms sleep, so at most
 * about 100 ms, and then always calls the listener, even if interrupted.
 */
package com.socdm.adgeneration;

final class AdIdWaitTask implements Runnable{

	private ProcessFinishListener finishListener;

	AdIdWaitTask(ProcessFinishListener callback) {
		
		this.finishListener = callback;
	}

	@Override
	public final void run() {
		try {
			for (int i = 0; i < 10; i++) {
				if(!(AdIdUtils.isFinished())){
					Thread.sleep(10);
				}else{
					break;
				}
			}
		}catch (InterruptedException e) {
			AdIdUtils.traceFromException(e);
		} finally {
			finishListener.finishProcess();
		}

		return;
	}
}
