/*
 * Sends forum requests through MyPostTool's blocking form post. getPostThreadResult posts a
 * reply's content, thread id, token and uid to the reply URL and turns the JSON answer into a
 * ResultWithMessage.
 */
package com.vallelor.ms.business;

import android.content.Context;

import com.vallelor.ms.api.ApiConfig;
import com.vallelor.ms.commontools.MyPostTool;
import com.vallelor.ms.model.baseEntity.ResultWithMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The forum's requests. They block, so callers run them off the main thread.
 */
public class BBSBusiness {
	private final Context context;

	public BBSBusiness(Context context) {
		this.context = context;
	}

	/** Posts a reply to a thread; null when the server can't be reached or answers nonsense. */
	public ResultWithMessage getPostThreadResult(String content, int threadID, String token, String uid) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("content", content));
		pairs.add(new BasicNameValuePair("threadID", String.valueOf(threadID)));
		pairs.add(new BasicNameValuePair("token", token));
		pairs.add(new BasicNameValuePair("uid", uid));
		try {
			JSONObject answer = new JSONObject(new MyPostTool().post(ApiConfig.URL_POST_REPLY, pairs));
			// ret 0 means the server took the reply and any other value is a failure; a missing
			// msg gives an empty message. Example: {"ret":0,"msg":"ok"} gives result true with
			// message ok.
			return new ResultWithMessage(answer.getInt("ret") == 0, answer.optString("msg"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
