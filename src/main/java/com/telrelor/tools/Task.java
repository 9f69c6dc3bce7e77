/*
 * Holds a Runnable and a delay, and posts the Runnable to the main thread's Handler each time
 * execute1Time is called.
 */
package com.telrelor.tools;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a Runnable on the main thread after a delay. Making a Task starts nothing; the int is the
 * number of runs that the caller asks for, and execute1Time() makes one.
 */
public class Task {

	private Runnable runnable;
	private long delayMillis;
	/**
	 * Bound to the main looper, so the Runnable runs on the main thread whichever thread calls
	 * execute1Time.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public Task(Runnable runnable, int times, long delayMillis) {
		this.runnable = runnable;
		this.delayMillis = delayMillis;
	}

	/**
	 * Runs the Runnable once, delayMillis from now.
	 */
	public void execute1Time() {
		handler.postDelayed(runnable, delayMillis);
	}
}
