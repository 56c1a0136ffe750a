/*
 * Plain holder for one recorded event: an id, a pkg string, a time value, an untyped parameter map
 * and a status string.
 */
package net.dravivan.cloud.sdk.entity;

import java.util.HashMap;

public class EventRecord {

	public int id;
	public String pkg;
	public long time;
	public HashMap params;
	public String status;

	public EventRecord(int id, String pkg, long time, HashMap params, String status) {
		this.id = id;
		this.pkg = pkg;
		this.time = time;
		this.params = params;
		this.status = status;
	}

}
