/*
 * Immutable value holding a reply's text, the thread id it answers and the poster's token and uid.
 * These are the same four values that getPostThreadResult sends.
 */
package com.vallelor.ms.model.bbsEntity;

/**
 * A reply to a thread, with the token and id of the user who posts it.
 */
public class ReplyPost {
	private final String content;
	private final int threadID;
	private final String userToken;
	private final String mUid;

	public ReplyPost(String content, int threadID, String userToken, String uid) {
		this.content = content;
		this.threadID = threadID;
		this.userToken = userToken;
		this.mUid = uid;
	}

	public String getContent() {
		return content;
	}

	public int getThreadID() {
		return threadID;
	}

	public String getUserToken() {
		return userToken;
	}

	public String getmUid() {
		return mUid;
	}
}
