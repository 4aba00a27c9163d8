/*
 * Gson wrapper for a data array of Counters rows; null when the key is absent.
 */
package com.daltelin.motordealer.models;

public class CountersResponse {

	private Counters[] data;

	public Counters[] getData() {
		return data;
	}

	public void setData(Counters[] data) {
		this.data = data;
	}
}
