/*
 * Registers, when the application starts, one composite listener that forwards the SDK result and
 * Activity lifecycle callbacks to four analytics listeners. It also offers static lookups that
 * those listeners share. The composite builds its listener list once in its constructor and calls
 * the listeners in that order. Each call gets its own try, so an exception in one listener is
 * printed and the rest still run. The user lookups try the HJUser record held by JacksonManager
 * first, then a class loaded by name and read through jOOR reflection, and finally the UserParam
 * passed in. The oaid is kept in a static field written by setOaid and read by getOaid.
 */
package com.cytelix.game.analysis.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.cytelix.game.analysis.plugin.gdt.GdtLifecycler;
import com.cytelix.game.analysis.plugin.ks.KsLifecycler;
import com.cytelix.game.analysis.plugin.ry.RyLifecycler;
import com.cytelix.game.analysis.plugin.tt.TtLifecycler;
import com.cytelix.game.analysis.plugin.tt.TtOaidLifecycler;
import com.cytelix.game.channel.hardgame.json.HJUser;
import com.cytelix.game.channel.json.CJInit;
import com.cytelix.game.core.param.SDKParam;
import com.cytelix.game.core.param.UserParam;
import com.cytelix.game.jackson.Jackson;
import com.cytelix.game.jackson.JacksonManager;
import com.cytelix.game.lifecycle.SDKLifecycle;
import com.cytelix.game.lifecycle.SDKLifecycle.Lifecycle;
import org.joor.Reflect;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {

	/**
	 * Static and null until getInstance runs; onCreate does not set it.
	 */
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		//初始化
		SDKLifecycle.manager().registerLifecycle(new AnalysisLifecycler());
	}

	public Context getInstance() {
		// Stores the application context in the static field and returns it in one step.
		return context = getApplicationContext();
	}

	public static CJInit.Analysis getAnalysis() {
		// Falls back to a fresh default Analysis when no CJInit is stored or it has no analysis
		// section, so this method never returns null.
		CJInit init = JacksonManager.manager().get(CJInit.class);
		if(init != null && init.getAnalysis() != null) return init.getAnalysis();
		return new CJInit.Analysis();
	}
	//是否注册用户
	public static boolean isRegister() {
		try {
			//自己的账号系统
			HJUser hj = JacksonManager.manager().get(HJUser.class);
			if(hj != null) {
				// Reads data.user.isRegister, and any nonzero value counts as registered: 1 or 2
				// give true, 0 gives false. If the lookup yields null, intValue throws and the
				// catch below turns that into false.
				return hj.get(0, "data", "user", "isRegister").intValue() == 0 ? false : true;
			}
			// If this class is not on the classpath, Class.forName throws and the method returns
			// false.
			Class<? extends Jackson> clazz = (Class<? extends Jackson>) Class.forName("com.cytelix.game.plugin.channel.selfgame.json.JsonUser");
			Jackson jj = JacksonManager.manager().get(clazz);
			if(jj != null) {
				// Calls the same get method reflectively with the same path, passing the String[]
				// as the varargs array.
				int code = Reflect.on(jj).call("get", 0, new String[]{"data", "user", "isRegister"}).get();
				return code == 0 ? false : true;
			}
		}
		catch (Throwable e) {
		}
		// Reached when neither record is stored or any step threw.
		return false;
	}
	//获取用户名称
	public static String getUserName(UserParam up) {
		try {
			//自己的账号系统
			HJUser hj = JacksonManager.manager().get(HJUser.class);
			if(hj != null) {
				return hj.getUserName();
			}
		}
		catch (Throwable e) {
		}
		// Falls back to the user id, not a name, and has no reflective step as getUserId does. The
		// up argument is used outside the try, so a null up throws here.
		return up.getUserId();
	}
	//获取用户ID
	public static String getUserId(UserParam up) {
		try {
			//自己的账号系统
			HJUser hj = JacksonManager.manager().get(HJUser.class);
			if(hj != null) {
				return hj.getUserId();
			}
			// Same reflective fallback as isRegister; a missing class or failed call drops through
			// to the UserParam id.
			Class<? extends Jackson> clazz = (Class<? extends Jackson>) Class.forName("com.cytelix.game.plugin.channel.selfgame.json.JsonUser");
			Jackson jj = JacksonManager.manager().get(clazz);
			if(jj != null) {
				return Reflect.on(jj).call("getUserId").get();
			}
		}
		catch (Throwable e) {
		}
		return up.getUserId();
	}

	private static boolean isoaid = false;
	/**
	 * Starts empty; setOaid stores whatever value it is given, including null.
	 */
	public static String sOaid = "";
	public static void setOaid(String oaid) {
		sOaid = oaid;
	}
	public static String getOaid() {
		return sOaid;
	}

	/**
	 * Fans each callback out to the listeners in insertion order. The per-listener try blocks keep
	 * one listener's failure from skipping the ones after it, and no exception reaches the caller.
	 */
	static class AnalysisLifecycler implements Lifecycle {

		//存储的监听器
		private List<Lifecycle> lifecycles = new ArrayList<>();

		//初始化
		public AnalysisLifecycler() {
			//检测oaid获取
			boolean haveoaid = false;
			// Picks the oaid-aware listener only when the OaidProvider class can be loaded;
			// otherwise the exception is printed and the plain listener is used, so exactly one of
			// the two is added.
			try {
				//尝试是否导入了OaidProvider类
				Class.forName("com.cytelix.game.channel.OaidProvider");
				haveoaid = true;
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
			// Logged at error level whatever the outcome.
			Log.e("TAG", "use toutiao analysis oaid support:" + haveoaid);
			//尝试是否导入了OaidProvider类
			if(haveoaid == true) {
				lifecycles.add(new TtOaidLifecycler());
			}else {
				lifecycles.add(new TtLifecycler());
			}
			// Add order is dispatch order for every callback below.
			lifecycles.add(new RyLifecycler());
			//广点通
			lifecycles.add(new GdtLifecycler());
			//快手
			lifecycles.add(new KsLifecycler());
		}

		//初始化
		public void onInitResult(boolean isSuccess, SDKParam paramInfo) {
			// isSuccess and paramInfo are passed unchanged, so every listener receives the same
			// paramInfo object.
			for(Lifecycle lifecycle : lifecycles) {
				try {
					lifecycle.onInitResult(isSuccess, paramInfo);
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		//登录
		public void onLoginResult(boolean isSuccess, SDKParam paramInfo) {
			for(Lifecycle lifecycle : lifecycles) {
				try {
					lifecycle.onLoginResult(isSuccess, paramInfo);
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		//切换账号
		public void onLogoutResult(boolean isSuccess, SDKParam paramInfo) {
			for(Lifecycle lifecycle : lifecycles) {
				try {
					lifecycle.onLogoutResult(isSuccess, paramInfo);
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		//角色
		public void onRoleResult(boolean isSuccess, SDKParam paramInfo) {
			for(Lifecycle lifecycle : lifecycles) {
				try {
					lifecycle.onRoleResult(isSuccess, paramInfo);
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		//支付开始
		public void onPayStart(Activity activity, SDKParam paramInfo) {
			for(Lifecycle lifecycle : lifecycles) {
				try {
					lifecycle.onPayStart(activity, paramInfo);
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		//支付结果
		public void onPayResult(boolean isSuccess, SDKParam paramInfo) {
			for(Lifecycle lifecycle : lifecycles) {
				try {
					lifecycle.onPayResult(isSuccess, paramInfo);
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		//退出
		public void onExitResult(boolean isSuccess, SDKParam paramInfo) {
			for(Lifecycle lifecycle : lifecycles) {
				try {
					lifecycle.onExitResult(isSuccess, paramInfo);
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		//执行
		public void onExecuteResult(boolean isSuccess, SDKParam paramInfo) {
			for(Lifecycle lifecycle : lifecycles) {
				try {
					lifecycle.onExecuteResult(isSuccess, paramInfo);
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		/***************************************************************************
		************************************* Activity 生命周期 **********************************
		 ***************************************************************************/

		public void onCreate(Activity activity) {
			// The Activity callbacks follow the same loop-and-catch pattern as the result
			// callbacks above.
			for(Lifecycle lifecycle : lifecycles) {
				try {
					lifecycle.onCreate(activity);
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		public void onResume(Activity activity) {
			for(Lifecycle lifecycle : lifecycles) {
				try {
					lifecycle.onResume(activity);
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		public void onRestart(Activity activity) {
			for(Lifecycle lifecycle : lifecycles) {
				try {
					lifecycle.onRestart(activity);
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		public void onStart(Activity activity) {
			for(Lifecycle lifecycle : lifecycles) {
				try {
					lifecycle.onStart(activity);
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		public void onPause(Activity activity) {
			for(Lifecycle lifecycle : lifecycles) {
				try {
					lifecycle.onPause(activity);
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		public void onStop(Activity activity) {
			for(Lifecycle lifecycle : lifecycles) {
				try {
					lifecycle.onStop(activity);
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		public void onDestroy(Activity activity) {
			for(Lifecycle lifecycle : lifecycles) {
				try {
					lifecycle.onDestroy(activity);
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		public void onNewIntent(Activity activity, Intent intent) {
			for(Lifecycle lifecycle : lifecycles) {
				try {
					lifecycle.onNewIntent(activity, intent);
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		public void onConfigurationChanged(Activity activity, Configuration newConfig) {
			for(Lifecycle lifecycle : lifecycles) {
				try {
					lifecycle.onConfigurationChanged(activity, newConfig);
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
			for(Lifecycle lifecycle : lifecycles) {
				try {
					lifecycle.onActivityResult(activity, requestCode, resultCode, data);
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
			for(Lifecycle lifecycle : lifecycles) {
				try {
					// The permissions and grantResults arrays are the same instances for every
					// listener, so a change made by one is seen by the next.
					lifecycle.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
				}
				catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

	}
}
