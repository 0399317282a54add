/*
 * Static holder, shared across the process, for the application, the main game activity, the
 * logout listener and the current user data, which the other SDK classes read and write. Each
 * value stays until a setter overwrites it.
 */
package com.cytelix.union.common;

import android.app.Activity;
import android.app.Application;

import com.cytelix.game.core.param.UserParam;
import com.cytelix.game.plugin.channel.selfgame.json.JsonUser;

public class AESession {
	private static Application application;
	private static Activity mainActivity;
	private static AEListener loginOutListener;
	private static UserParam userParam;
	private static JsonUser jsonUser;
	/**
	 * Stays 0 until setPlatfromCoin runs.
	 */
	private static int platfromCoin;	//平台币
	
	public static void init(Application application) {
		AESession.application = application;
	}
	
	public static Application getApplication() {
		return application;
	}
	
	public static Activity getMainActivity() {
		return mainActivity;
	}
	
	public static void setMainActivity(Activity mainActivity) {
		AESession.mainActivity = mainActivity;
	}
	
	public static void setLoginOutListener(AEListener mExitGameListener) {
		AESession.loginOutListener = mExitGameListener;
	}
	
	public static AEListener getLoginOutListener() {
		return loginOutListener;
	}

	public static UserParam getUserParam() {
		return userParam;
	}

	public static void setUserParam(UserParam userParam) {
		AESession.userParam = userParam;
	}

	/**
	 * When no user has been set, returns a new JsonUser without storing it, so two calls return
	 * different objects; callers never receive null.
	 */
	public static JsonUser getJsonUser() {
		if(jsonUser ==null){
			return new JsonUser();
		}
		return jsonUser;
	}

	public static int getPlatfromCoin() {
		return platfromCoin;
	}

	public static void setPlatfromCoin(int platfromCoin) {
		AESession.platfromCoin = platfromCoin;
	}

	public static void setJsonUser(JsonUser jsonUser) {
		AESession.jsonUser = jsonUser;
	}
}
