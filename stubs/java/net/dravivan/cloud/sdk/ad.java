/* Stand-in for the cloud SDK (an ad and game service, not available here): the features an app turns on before start. */
package net.dravivan.cloud.sdk;

public enum ad {
	DATA, GAMERS, PURCHASE, PUSH, REWARD
}
