/*
 * Saves the logged-in user as fastjson JSON under the key "user" in the private "user" preferences
 * file, and parses it back on each read. getUser returns null until storeUser has run.
 */
package com.vallelor.ms.assistant;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.vallelor.ms.model.userEntity.User;

/**
 * Keeps the logged-in user in the app's preferences, so it survives a restart. Every getUser
 * reads the stored copy again.
 */
public class UserManager {
	private final SharedPreferences preferences;

	private UserManager(Context context) {
		// The application context is used, so the manager keeps no reference to the calling
		// activity.
		preferences = context.getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public static UserManager getUserManager(Context context) {
		return new UserManager(context);
	}

	public User getUser() {
		String json = preferences.getString("user", null);
		return json == null ? null : JSON.parseObject(json, User.class);
	}

	public void storeUser(User user) {
		preferences.edit().putString("user", JSON.toJSONString(user)).commit();
	}
}
