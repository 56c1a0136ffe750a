/*
 * Callback an activity implements to receive back presses that BackKeyListener forwards from its
 * dialogs.
 */
package net.cyvenor.http;

public interface BackKeyHandler {

	public void onBackKeyPressed();
}
