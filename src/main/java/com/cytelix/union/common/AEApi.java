/*
 * Base for a channel integration in which every method has an empty body, so a concrete channel
 * overrides only the calls it needs. It groups the application lifecycle hooks, a game-facing API
 * (init, login, pay, logout, exit, role reporting) whose results come back through AEListener
 * callbacks, and the activity callbacks the host forwards. AEChannelManager picks one instance,
 * and AEDefaultChannel stores each listener and answers it later.
 */
package com.cytelix.union.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

/**
 * 定义渠道接口类
 */
public abstract class AEApi
{
	/**
	 * 渠道信息
	 */
	public String channelInfo = "";
	/**
	 * 在各个生命周期中，各个渠道的处理方式可进行不同的订制
	 */
	public void attachBaseContext(Application base) {};
	/**
	 * The application hooks take the Application as a parameter because this class keeps no
	 * context.
	 */
	public void onCreate(Application application){}
	public void onTerminate(Application application) {}
	public void onConfigurationChanged(Application application,Configuration newConfig){}
	/**
	 * The three onConfigurationChanged overloads are separate entry points, so overriding one does
	 * not catch calls made to another.
	 */
	public void onConfigurationChanged(Activity activity,Configuration newConfig){}
	public void onLowMemory(Application application) {}
	public void onTrimMemory(Application application, int level){}
	public void appInit(Application app){};

	// 可接入的API
	/**
	 * 初始化
	 */
	public void mainInit(Activity mainActivity, int orientation, AEListener initListener, AEListener logoutListener) {}

	/**
	 * 登录
	 * @param loginListener 登录回调，必须实现
	 */
	public void login(AEListener loginListener) {};

	/**
	 * 支付
	 */
	public void pay(Map<String, String> payInfo, AEListener payListener) {};
	/**
	 * 登出
	 */
	public void loginOut(){};
	/**
	 * 退出游戏
	 */
	public void exit(AEListener exitGameListener){};
	/**
	 * 报告数据
	 */
	public void reportData(Map<String, String> gameRoleInfo){};
	// END
	
	public void onCreate(Bundle savedInstanceState) {}
	/**
	 * This overload and the Bundle one above are distinct. A subclass must override the one its
	 * host actually calls.
	 */
	public void onCreate(Activity mainActivity) {}
	
	public void onStart(){}
	public void onRestart(){}
	public void onResume(){}
	public void onPause(){}
	public void onStop(){}
	public void onDestroy(){}
	
	// Activity回调，需要在各个Activity中都要回调
	public void onNewIntent(Intent intent) {}
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
	public void onConfigurationChanged(Configuration newConfig) {}
	
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {}
}
