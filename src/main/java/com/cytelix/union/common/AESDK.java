/*
 * Static entry point that a game calls for init, login, pay, exit, data reporting and the activity
 * and application lifecycle callbacks; apart from getAEParams, each call ends up at the channel
 * returned by AEChannelManager. appInit, called directly or through onCreate(Application), must
 * run first so AESession holds the application. mainInit then stores the main activity and starts
 * channel init only once. login keeps retrying until init reports back, and login and pay switch
 * to a lazily created AEDefaultChannel when the ht_ql or ht_qp preference equals 1.
 */
package com.cytelix.union.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cytelix.game.preference.Preferences;

import java.util.HashMap;
import java.util.Map;

public class AESDK {
	
	private static final String TAG = "AESDK";
	public  static final String VERSION = "1.3.8";

    /**
     * Set to true when the channel's init callback fires, whatever its result; login polls this
     * flag.
     */
    public static boolean isInitSuccess = false;
    /**
     * Set before channel init starts, so a second mainInit call only refreshes the stored activity
     * and logout listener.
     */
    public static boolean hasInvokeInit = false;	//避免多次初始化
	/** The self-publish channel that ht_ql / ht_qp route to, held here: the event bus keeps its receiver weakly. */
	private static AEDefaultChannel selfPublishChannel;

	public static void appInit(Application application){
		Log.e(TAG,"当前SDK版本--:"+ VERSION);
		AESession.init(application);
		AEChannelManager.getInstance().Channel().appInit(application);
	}
	
	/**
	 * The activity and logout listener are stored on every call, but the channel's own init runs
	 * only the first time; initListener must be non-null because the wrapper calls it without a
	 * check.
	 */
	public static void mainInit(Activity gameMainActivity,int screenOrientation, final AEListener initListener,AEListener loginOutListener){
		AESession.setMainActivity(gameMainActivity);
		AESession.setLoginOutListener(loginOutListener);
		if(!hasInvokeInit){
			hasInvokeInit = true;
			AEChannelManager.getInstance().Channel().mainInit(gameMainActivity,screenOrientation,new AEListener() {

				@Override
				public void onFinish(Map<String,String> params, boolean isSucess) {
					if(isSucess){
						Log.e(TAG,"初始化成功！");
					}else{
						Log.e(TAG,"初始化失败！");
					}
					// The flag is set before the game is notified, so a login issued from inside
					// initListener sees init as done.
					isInitSuccess = true;
					initListener.onFinish(params,isSucess);
				}
			},loginOutListener);
		}
	}
	
	/**
	 * Until init finishes, this reposts itself on the main looper every 200 ms with no limit; for
	 * example, if init completes at 450 ms, the retry at about 600 ms goes through.
	 */
	public static void login(final AEListener loginListener) {
		Log.e(TAG,"调用了AESDK.login");
		if(isInitSuccess){
			// A missing ht_ql preference reads as the default 0, which keeps login on the regular
			// channel.
			int ht_ql = Preferences.system().getInteger(0, "ht_ql");
			Log.e(TAG,"login-ql:"+ht_ql);
			if(ht_ql ==1){
				selfPublishChannel().login(loginListener);
			}else{
				AEChannelManager.getInstance().Channel().login(loginListener);
			}
		}else{
			Log.e(TAG,"初始化还没结束，再次尝试登录！");
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					login(loginListener);
				}
			},200l);
		}
		
	}
	
	public static  void pay(Map<String,String> orderEntity,AEListener payListener){
		// Read on every call, so a change to ht_qp takes effect on the next payment.
		int ht_qp = Preferences.system().getInteger(0, "ht_qp");
		Log.e(TAG,"pay-qp:"+ht_qp);
		if(ht_qp ==1){
			selfPublishChannel().pay(orderEntity,payListener);
		}else{
			AEChannelManager.getInstance().Channel().pay(orderEntity,payListener);
		}
	};
	/**
	 * Creates the self-publish channel on first use and returns the same instance afterwards, so
	 * login and pay share one object.
	 */
	private static AEDefaultChannel selfPublishChannel(){
		if(selfPublishChannel == null){
			selfPublishChannel = new AEDefaultChannel();
		}
		return selfPublishChannel;
	}
	public static void loginOut(){
		AEChannelManager.getInstance().Channel().loginOut();
	};
	public static void exit(AEListener exitGameListener){
		AEChannelManager.getInstance().Channel().exit(exitGameListener);
	};
	public static void reportData(Map<String,String> data){
		AEChannelManager.getInstance().Channel().reportData(data);
	};
	/**
	 * Returns a new, empty map on each call.
	 */
	public static Map<String,String> getAEParams(){
		Map<String,String> params = new HashMap<>();
		return params;
	};
	public static void onCreate(Bundle savedInstanceState){
		Log.e(TAG,"已接入onCreate");
		AEChannelManager.getInstance().Channel().onCreate(savedInstanceState);
	};
	/**
	 * Fills in the main activity only when none is stored yet, so an activity already set by
	 * mainInit is kept.
	 */
	public static void onCreate(Activity activity){
		Log.e(TAG,"已接入onCreate");
		if(AESession.getMainActivity() == null){
			AESession.setMainActivity(activity);
		}
		AEChannelManager.getInstance().Channel().onCreate(activity);
	};

	public static void onStart(){
		Log.e(TAG,"已接入onStart");
		AEChannelManager.getInstance().Channel().onStart();
	};
	public static void onRestart(){
		Log.e(TAG,"已接入onRestart");
		AEChannelManager.getInstance().Channel().onRestart();
	};
	public static void onResume(){
		Log.e(TAG,"已接入onResume");
		AEChannelManager.getInstance().Channel().onResume();
	};
	public static void onPause(){
		Log.e(TAG,"已接入onPause");
		AEChannelManager.getInstance().Channel().onPause();
	};
	public static void onStop(){
		Log.e(TAG,"已接入onStop");
		AEChannelManager.getInstance().Channel().onStop();
	};
	public static void onDestroy(){
		Log.e(TAG,"已接入onDestroy");
		AEChannelManager.getInstance().Channel().onDestroy();
	};
	public static void onNewIntent(Intent intent){
		Log.e(TAG,"已接入onNewIntent");
		AEChannelManager.getInstance().Channel().onNewIntent(intent);
	};
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
		Log.e(TAG,"已接入onActivityResult");
		AEChannelManager.getInstance().Channel().onActivityResult(activity,requestCode,resultCode,data);
	};
	public static void onConfigurationChanged(Activity activity,Configuration newConfig){
		Log.e(TAG,"已接入onConfigurationChanged");
		AEChannelManager.getInstance().Channel().onConfigurationChanged(activity,newConfig);
	};
	public static void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions,int[] grantResults){
		Log.e(TAG,"已接入onRequestPermissionsResult");
		AEChannelManager.getInstance().Channel().onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
	}

	/**
	 * Does not touch AESession; only appInit stores the application.
	 */
	public static void attachBaseContext(Application application){
		Log.e(TAG,"已接入attachBaseContext");
		AEChannelManager.getInstance().Channel().attachBaseContext(application);
	}

	/**
	 * Runs appInit before the channel's onCreate, so AESession holds the application by the time
	 * the channel runs; calling appInit separately as well would run the channel's appInit twice.
	 */
	public static void onCreate(Application application){
		Log.e(TAG,"已接入application -- onCreate");
		appInit(application);
		AEChannelManager.getInstance().Channel().onCreate(application);
	}
	
	public static void onTerminate(Application application){
		Log.e(TAG,"已接入application -- onTerminate");
		AEChannelManager.getInstance().Channel().onTerminate(application);
	}
	
	public static void onConfigurationChanged(Application application, Configuration newConfig){
		Log.e(TAG,"已接入application -- onConfigurationChanged");
		AEChannelManager.getInstance().Channel().onConfigurationChanged(application,newConfig);
	}
	
	public static void onLowMemory(Application application){
		Log.e(TAG,"已接入application -- onLowMemory");
		AEChannelManager.getInstance().Channel().onLowMemory(application);
	}
	public static void onTrimMemory(Application application, int level) { 
		Log.e(TAG,"已接入application -- onTrimMemory");
		AEChannelManager.getInstance().Channel().onTrimMemory(application,level);
	}
}
