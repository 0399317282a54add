/*
 * Connects the AEApi calls to DroidSdk. Each game call stores its listener in a field and starts
 * the matching DroidSdk operation. The results arrive later as events on mReceiver, whose handlers
 * build a small result map and call the stored listener. mainInit must run first, since it stores
 * the init and logout listeners and registers the receiver. Most lifecycle and activity callbacks
 * are forwarded to DroidSdk, and onDestroy unregisters the receiver.
 */
package com.cytelix.union.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cytelix.game.analysis.Analysis;
import com.cytelix.game.bus.SDKEventKey;
import com.cytelix.game.bus.SDKEventReceiver;
import com.cytelix.game.bus.Subscribe;
import com.cytelix.game.channel.json.CJInit;
import com.cytelix.game.core.DroidSdk;
import com.cytelix.game.core.param.GameParam;
import com.cytelix.game.core.param.PayParam;
import com.cytelix.game.core.param.RoleParam;
import com.cytelix.game.core.param.SDKParam;
import com.cytelix.game.jackson.JacksonManager;
import com.cytelix.game.preference.Preferences;

import java.util.HashMap;
import java.util.Map;

public class AEDefaultChannel extends AEApi
{
	/**
	 * Each call of the same kind replaces its listener, so only the latest caller is notified.
	 * Only the logout and account-switch handlers check for null, so login, pay and exit must have
	 * run before their events arrive.
	 */
	AEListener mInitListener, mLoginOutListener, mLoginListener, mPayListener, mExitGameListener;
	/**
	 * Event handlers for DroidSdk results. They are registered in mainInit and unregistered in
	 * onDestroy.
	 */
	private SDKEventReceiver mReceiver = new SDKEventReceiver()
	{
		@Subscribe( SDKEventKey.ON_INIT_SUCC )
		void onInitSucc() 
		{
			// The qp and ql values from the CJInit config are stored in system preferences under
			// "ht_qp" and "ht_ql" before the listener is told. Code reacting to the callback can
			// therefore read them.
			CJInit cjInit = JacksonManager.manager().get(CJInit.class);
			Log.e("AE_SDK", "onInitSucc,qp-:" + cjInit.getQp() + "--ql-:" + cjInit.getQl());
			Preferences.system().setInteger(cjInit.getQp(), "ht_qp");
			Preferences.system().setInteger(cjInit.getQl(), "ht_ql");
			mInitListener.onFinish(null, true);
		}

		@Subscribe( SDKEventKey.ON_INIT_FAILED )
		void onInitFailed()
		{
			// Only this failure path reports onInitEnd to Analysis.
			mInitListener.onFinish(null, false);
			Analysis.analysis().onInitEnd(false);
		}

		@Subscribe( SDKEventKey.ON_LOGIN_SUCC )
		void onLoginSucc(String uid, String token)
		{
			// On success the listener gets a map with uid and token. The failure handler below
			// sends a map with message instead.
			Map<String, String> result = new HashMap<>();
			result.put("uid", uid);
			result.put("token", token);
			mLoginListener.onFinish(result, true);
		}

		@Subscribe( SDKEventKey.ON_LOGIN_FAILED )
		void onLoginFailed(String reason)
		{
			Map<String, String> result = new HashMap<>();
			result.put("message", reason);
			mLoginListener.onFinish(result, false);
		}

		@Subscribe( SDKEventKey.ON_LOGOUT_SUCC )
		void onLogoutSucc()
		{
			if (mLoginOutListener != null)
				mLoginOutListener.onFinish(null, true);
		}

		// A successful account switch is reported through the logout listener as a logout success.
		// Both switch handlers, like the logout one, skip the call when mainInit received no logout
		// listener.
		@Subscribe( SDKEventKey.ON_CHANGE_SUCC )
		void onChangeSucc(String uid, String token)
		{
			// 切换账号成功的回调
			if (mLoginOutListener != null)
				mLoginOutListener.onFinish(null, true);
		}

		@Subscribe( SDKEventKey.ON_CHANGE_FAILED )
		void onChangeFailed(String reason)
		{
			if (mLoginOutListener != null)
				mLoginOutListener.onFinish(null, false);
		}

		@Subscribe( SDKEventKey.ON_PAY_SUCC )
		void onPaySucc(String orderId)
		{
			// Pay success passes the SDK's order id under "order_id". Pay failure passes the
			// reason under "message".
			Map<String, String> result = new HashMap<>();
			result.put("order_id", orderId);
			mPayListener.onFinish( result, true);
		}

		@Subscribe( SDKEventKey.ON_PAY_FAILED )
		void onPayFailed(String reason)
		{
			Map<String, String> result = new HashMap<>();
			result.put("message", reason);
			mPayListener.onFinish(result, false);
		}

		@Subscribe( SDKEventKey.ON_EXECUTE_SUCC )
		void onExecuteSucc(SDKParam extension)
		{
			// 事件回调
			Log.e("TAG", "");
		}

		@Subscribe( SDKEventKey.ON_EXECUTE_FAILED )
		void onExecuteFailed(SDKParam extension, String reason)
		{
		}

		@Subscribe( SDKEventKey.ON_SUBMIT_SUCC )
		void onSubmitSucc()
		{
			// 角色上报数据的回调
		}

		@Subscribe( SDKEventKey.ON_SUBMIT_FAILED )
		void onSubmitFailed(String reason)
		{
			// 角色上报数据的回调
		}

		@Subscribe( SDKEventKey.ON_EXIT_SUCC )
		void onExitSucc()
		{
			// A finished exit reports true and a cancelled exit reports false, both with a null
			// map.
			mExitGameListener.onFinish(null, true);
		}

		@Subscribe( SDKEventKey.ON_EXIT_CANCELED )
		void onExitCanceled()
		{
			mExitGameListener.onFinish(null, false);
		}
	};

	/**
	 * This text is what AEChannelManager logs as the current channel.
	 */
	public AEDefaultChannel()
	{
		channelInfo = "默认渠道";
	}

	public void attachBaseContext(Application base) {
		super.attachBaseContext(base);
		DroidSdk.Application.attachBaseContext(base);
	}

	public void onCreate(Application application)
	{
		super.onCreate(application);
		DroidSdk.Application.onCreate(application);
	}

	@Override
	public void appInit(Application app) {
		super.appInit(app);
	}

	// 可接入的API
	@Override
	public void mainInit(Activity mainActivity, int orientation, AEListener initListener, AEListener logoutListener)
	{
		// 初始化
		mInitListener = initListener;
		mLoginOutListener = logoutListener;

		// The receiver is registered before init, so the init success or failure event can reach
		// mReceiver.
		DroidSdk.Game.onCreate(mainActivity);
		DroidSdk.Game.registerSDKEventReceiver(mReceiver);

		GameParam gameParam = new GameParam().setCanLogout( true ).setCanSwitchAccount( true );
		DroidSdk.Game.init(mainActivity, gameParam);
	}

	@Override
	public void login(AEListener loginListener)
	{
		// 登录
		mLoginListener = loginListener;
		// Login, pay, logout, exit and role reporting use AESession's stored main activity, so
		// AESession must already hold it.
		DroidSdk.Game.login(AESession.getMainActivity(), new SDKParam());
	}

	@Override
	public void pay(Map<String, String> payInfo, AEListener payListener)
	{
		// 支付
		mPayListener = payListener;
		// map2PayParam parses product_amount and buy_count, so a missing or non-numeric value
		// throws here before the SDK is called.
		PayParam payParam = AEHelper.map2PayParam(payInfo);

		DroidSdk.Game.pay(AESession.getMainActivity(), payParam);
	}

	/**
	 * 登出
	 */
	@Override
	public void loginOut()
	{
		DroidSdk.Game.logout(AESession.getMainActivity(), new SDKParam());
	}

	/**
	 * 退出游戏
	 */
	@Override
	public void exit(AEListener exitGameListener)
	{
		mExitGameListener = exitGameListener;
		DroidSdk.Game.exit(AESession.getMainActivity(), new SDKParam());
	}

	/**
	 * 报告数据
	 */
	@Override
	public void reportData(Map<String, String> gameRoleInfo)
	{
		// 接收用户信息
		String report_type = gameRoleInfo.get("report_type");  //上报数据类型
		String cpuser_id = gameRoleInfo.get("cpuser_id");        //用户id
		String server_id = gameRoleInfo.get("server_id");        //服务器id
		String server_name = gameRoleInfo.get("server_name");      //服务器名称
		String role_id = gameRoleInfo.get("role_id");          //角色id
		String role_name = gameRoleInfo.get("role_name");        //角色名称
		String role_level = gameRoleInfo.get("role_level");       //角色等级
		String role_sex = gameRoleInfo.get("role_sex");          //角色性别
		String role_power = gameRoleInfo.get("role_power");       //角色战力
		String role_ticket_count = gameRoleInfo.get("role_ticket_count");   //绑定货币
		String role_money_count = gameRoleInfo.get("role_money_count");    //非绑定货币
		String role_profession_id = gameRoleInfo.get("role_profession_id");     //角色职业ID
		String role_profession_name = gameRoleInfo.get("role_profession_name");  //角色职业名称
		String vip_level = gameRoleInfo.get("vip_level");
		String union_id = gameRoleInfo.get("union_id");
		String union_name = gameRoleInfo.get("union_name");
		String create_role_time = gameRoleInfo.get("create_role_time");

		//调用数据上报接口
		// 将上报数据类型转换为SDK的角色提交类型，未知类型为0
		int type = 0;
		// Parsing throws on a null or non-numeric report_type. The mapping is 1→100, 2→2, 3→1, 4→3
		// and 5→4.
		switch( Integer.parseInt( report_type ) ){
			case 1:
				type = 100 ;
				break ;
			case 2:
				type = 2 ;
				break ;
			case 3:
				type = 1 ;
				break ;
			case 4:
				type = 3 ;
				break ;
			case 5:
				type = 4 ;
				break ;

		}

		// create_role_time must parse as a long, or Long.parseLong throws before the role check
		// below.
		RoleParam roleParam = new RoleParam()
				.setRoleSubmitType( type )
				.setCpUserId( cpuser_id )
				.setServerId( server_id )
				.setServerName( server_name )
				.setRoleId( role_id )
				.setRoleName( role_name )
				.setRoleLevel( role_level )
				.setRoleSex( role_sex )
				.setRolePower( role_power )
				.setRoleTicketCount( role_ticket_count )
				.setRoleMoneyCount( role_money_count )
				.setRoleProfessionId( role_profession_id )
				.setRoleProfessionName( role_profession_name )
				.setVipLevel( vip_level )
				.setUnionId( union_id )
				.setUnionName( union_name )
				.setCreateRoleTime( Long.parseLong( create_role_time ) );

		// The RoleParam is always built, but it is only submitted when role_name is non-empty. An
		// empty name drops the report without any callback.
		if ( !TextUtils.isEmpty( role_name ) )
		{
			DroidSdk.Game.role(AESession.getMainActivity(), roleParam);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The Bundle is not forwarded. DroidSdk only receives AESession's main activity.
		DroidSdk.Activity.onCreate(AESession.getMainActivity());
	}

	@Override
	public void onResume()
	{
		super.onResume();
		DroidSdk.Activity.onResume(AESession.getMainActivity());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		DroidSdk.Activity.onPause(AESession.getMainActivity());
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
		DroidSdk.Activity.onRestart(AESession.getMainActivity());
	}

	@Override
	public void onStart()
	{
		super.onStart();
		DroidSdk.Activity.onStart(AESession.getMainActivity());

	}

	@Override
	public void onStop()
	{
		super.onStop();
		DroidSdk.Activity.onStop(AESession.getMainActivity());
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The receiver is unregistered before the destroy is forwarded, so no SDK events reach the
		// stored listeners after this.
		DroidSdk.Game.unregisterSDKEventReceiver(mReceiver);
		DroidSdk.Activity.onDestroy(AESession.getMainActivity());

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		DroidSdk.Activity.onNewIntent(AESession.getMainActivity(), intent);
	}

	@Override
	public void onConfigurationChanged(Activity activity,Configuration newConfig) {
		super.onConfigurationChanged(activity, newConfig);
		DroidSdk.Activity.onConfigurationChanged(activity,newConfig);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);
		DroidSdk.Activity.onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
		DroidSdk.Activity.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}
}
