/*
 * Serializable so a thread can be passed in an intent extra; it carries only the thread id.
 */
package com.vallelor.ms.model.bbsEntity;

import java.io.Serializable;

/**
 * A forum thread.
 */
public class ThreadDetail_Base implements Serializable {
	private int threadID;

	public ThreadDetail_Base(int threadID) {
		this.threadID = threadID;
	}

	public int getThreadID() {
		return threadID;
	}
}
