/*
 * Holds a fixed base64-encoded literal in a public, mutable instance field.
 */
package net.dravivan.cloud.sdk.image;

public class SmallImageData {

	public String base64 = 
		"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mP4//8/AAX+Av4zEpUUAAAAAElFTkSuQmCC";	
}
