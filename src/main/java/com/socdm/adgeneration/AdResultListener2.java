package com.socdm.adgeneration;

import java.util.EventListener;

public interface AdResultListener2 extends EventListener {	
	public void isAd();
	public void noAd();
}
