/*
 * Holds the status codes OK, FAIL and EMPTY, and the listener interfaces that deliver one of them,
 * together with a Photo for photo callbacks.
 */
package com.daltelin.motordealer.interfaces;

import com.daltelin.motordealer.models.Photo;

public class HandlerCallback {
	private int status;

	public static final int OK = 1;
	public static final int FAIL = 2;
	public static final int EMPTY = 3;

	public interface  photoListener {
		void onResponse(int status, Photo photo);
	}
	public interface listener{
		void onResponse(int status);
	}
}
