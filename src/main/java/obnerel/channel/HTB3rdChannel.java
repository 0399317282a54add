/*
 * Connects the base HTB channel to AESDK: lifecycle overrides call the base method and then the
 * matching AESDK method with the same arguments. Initialisation runs the base mainInit first and
 * starts AESDK's mainInit from its callback, so the game's init listener hears AESDK's result.
 * Login runs AESDK login, then the channel login with uid, token and pkgid; payment first creates
 * a channel order, then calls AESDK pay with the amount in fen. Role reports and payments both
 * build AESDK maps from the game's role fields plus several fixed values. The "hd_pkgid" setting
 * is read from CHParams at each of these steps.
 */
package obnerel.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cytelix.union.common.AEListener;
import com.cytelix.union.common.AESDK;

import obnerel.HTListener;
import obnerel.HTSession;
import obnerel.core.utils.SPUtils;
import obnerel.union.CHParams;
import obnerel.union.HTBDefaultChannel;
import obnerel.union.HTBHelper;
import obnerel.union.HTBLog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class HTB3rdChannel extends HTBDefaultChannel{

    private static final String TAG = HTB3rdChannel.class.getSimpleName();

    HTListener mInitListener;
    HTListener mLoginListener;
    HTListener mPayListener;
    HTListener mExitGameListener;

    @Override
    public void attachBaseContext(Application instance) {
        super.attachBaseContext(instance);
        // AESDK gets each application event only after the base channel has handled it.
        AESDK.attachBaseContext(instance);
    }

    @Override
    public void onTerminate(Application instance) {
        super.onTerminate(instance);
        AESDK.onTerminate(instance);
    }

    @Override
    public void onConfigurationChanged(Application instance, Configuration newConfig) {
        super.onConfigurationChanged(instance, newConfig);
        AESDK.onConfigurationChanged(instance,newConfig);
    }

    @Override
    public void onLowMemory(Application instance) {
        super.onLowMemory(instance);
        AESDK.onLowMemory(instance);
    }

    @Override
    public void onTrimMemory(Application instance, int level) {
        super.onTrimMemory(instance, level);
        AESDK.onTrimMemory(instance,level);
    }

    @Override
    public void appInit(Application application) {
        super.appInit(application);
        //Application中调用初始化
        AESDK.onCreate(application);
    }

    @Override
    public void mainInit(final Activity gameMainActivity, final int screenOrientation, HTListener initListener, HTListener loginOutListener) {
        //替代游戏主Activity中onCreate()
        AESDK.onCreate(gameMainActivity);
        mInitListener = initListener;

        //对pkgid做一些校验
        String pkgid = CHParams.getParams("hd_pkgid");
        // An empty pkgid only shows a toast here; initialisation still goes on.
        if(TextUtils.isEmpty(pkgid)){
            HTBLog.toast("hd_pkgid is null",Toast.LENGTH_LONG);
        }

        // The base channel's own result is not passed on: whatever it reports, its callback starts
        // AESDK's initialisation.
        super.mainInit(gameMainActivity, screenOrientation, new HTListener() {
            @Override
            public void onFinish(Map<String, String> result, boolean isSucess) {
                AESDK.mainInit(gameMainActivity, screenOrientation, new AEListener() {
                    @Override
                    public void onFinish(Map<String, String> msg, boolean isSuccess) {
                        // The game's init listener receives AESDK's message and success flag, not
                        // the base channel's.
                        initListener.onFinish(msg, isSuccess);
                    }
                }, new AEListener() {
                    @Override
                    public void onFinish(Map<String, String> msg, boolean isSuccess) {
                        // AESDK's logout callback calls the base loginOut, not this class's
                        // override, so AESDK.loginOut is not called back from inside its own
                        // notice.
                        HTB3rdChannel.super.loginOut();
                    }
                });
            }
        },loginOutListener);

    }

    boolean isLogining= false;
    @Override
    public void login(final HTListener loginListener) {
        mLoginListener = loginListener;

        // A successful AESDK login goes on to the channel login. A failure reaches loginListener
        // with AESDK's message.
        AESDK.login(new AEListener() {
            @Override
            public void onFinish(Map<String, String> msg, boolean isSuccess) {
                if(isSuccess) {
                    // Missing keys give null, which is put into loginMap as null.
                    String uid=msg.get("uid");
                    String token=msg.get("token");
                    Log.d(TAG, "88888888登录成功,--uid:" + uid);

                    Map<String, String> loginMap = new HashMap<>();
                    loginMap.put("uid", uid);
                    loginMap.put("token",token);
                    String pkgid = CHParams.getParams("hd_pkgid");
                    // hd_pkgid is checked again at login. If it is empty, the login stops after a
                    // toast and loginListener hears a failure.
                    if(TextUtils.isEmpty(pkgid)){
                        HTBLog.toast("error800-1,pkgid is null");
                        loginListener.onFinish(new HashMap<String, String>(), false);
                        return;
                    }
                    loginMap.put("pkgid",CHParams.getParams("hd_pkgid"));
                    // channelLogin reports to the game's loginListener directly, so this callback
                    // gives no further result.
                    HTBHelper.channelLogin(loginMap, loginListener);
                } else {
                    loginListener.onFinish(msg, false);
                }
            }
        });
    }

    @Override
    public void loginOut() {
        // Only AESDK is logged out here; the base loginOut is not called.
        isLogining = false;
        AESDK.loginOut();
    }

    @Override
    public void reportData(Map<String, String> roleParams, HTListener reportDataListener) {
        // The base channel receives the report and its listener first; AESDK.reportData takes no
        // callback, so reportDataListener is handled only by the base call.
        super.reportData(roleParams, reportDataListener);
        if(roleParams!=null)
            Log.e(TAG, "角色上报：" + roleParams);

        String role_id = roleParams.get("roleId");
        String role_level = roleParams.get("roleLevel");
        String role_name = roleParams.get("roleName");
        String server_id = roleParams.get("serverId");
        String server_name = roleParams.get("serverName");
        String reportType = roleParams.get("reportType");

        Map<String, String> roleMap = new HashMap<>();

        // "1", "2" and "3" pass through unchanged. Any other value, or none, is sent as "3".
        String htreport_type;
        if("1".equals(reportType)){
            htreport_type = "1";
        }else if("2".equals(reportType)){
            htreport_type = "2";
        }else if("3".equals(reportType)){
            htreport_type ="3";
        }else{
            htreport_type ="3";
        }

        if(role_level!=null) {
            try {
                Integer.parseInt(role_level);
            } catch (Exception e) {
            }
        }
        if(server_id!=null) {
            try {
                Integer.parseInt(server_id);
            } catch (Exception e) {
            }
        }

        // Only the server, role id, name and level and the report type come from roleParams; sex,
        // power, counts, profession, VIP level and union are fixed values sent for every role.
        roleMap.put("cpuser_id", "1");
        roleMap.put("server_id", server_id);
        roleMap.put("server_name", server_name);
        roleMap.put("role_id", role_id);
        roleMap.put("role_name", role_name);
        roleMap.put("role_level", role_level);
        roleMap.put("role_sex", "1");
        roleMap.put("role_power", "5");
        roleMap.put("role_ticket_count", "1");
        roleMap.put("role_money_count", "1");
        roleMap.put("role_profession_id", "12");
        roleMap.put("role_profession_name", "剑士");
        roleMap.put("vip_level", "1");
        roleMap.put("union_id", "2");
        roleMap.put("union_name", "学习公会");
        // With isSecond false the time is in milliseconds. It is generated on the first report for
        // a role and read back from storage afterwards, so all reports for that role send the same
        // value.
        String create_role_time = getRoleCreateTime(role_id, false);
        roleMap.put("create_role_time", create_role_time);
        roleMap.put("report_type", htreport_type);

        AESDK.reportData(roleMap);
    }

    @Override
    public void pay(Map<String, String> payParams, final HTListener payListener) {
        mPayListener = payListener;

        // Any missing key gives null, which is passed on as null in the AESDK map.
        final String cpOrderId = payParams.get("cpOrderId");
        final String money = payParams.get("money");
        final String buyCount = payParams.get("buyCount");
        final String productId = payParams.get("productId");
        final String productName = payParams.get("productName");
        final String productDes = payParams.get("productDes");
        final String roleId = payParams.get("roleId");
        final String roleLevel = payParams.get("roleLevel");
        final String roleName = payParams.get("roleName");
        final String serverId = payParams.get("serverId");
        final String serverName = payParams.get("serverName");
        final String ext = payParams.get("ext");

        //生成htb 订单
        // An HTB order is created first. AESDK.pay starts only if it succeeds, and its oid becomes
        // order_id. If the order fails, payListener hears a failure.
        HTBHelper.chOrder(payParams,CHParams.getParams("hd_pkgid"),
                new HTListener() {
                    @Override
                    public void onFinish(Map<String, String> result, boolean isSucess) {
                        if(isSucess){
                            // The channel's order id, not cpOrderId, is what AESDK receives as
                            // order_id.
                            String htb_order_id = result.get("oid");
                            // money must parse as a decimal number, or a NumberFormatException is
                            // thrown. It is multiplied by 100 and cast to int, which drops any
                            // fraction of a fen; for example, "6" becomes "600", "4.99" "499".
                            BigDecimal b1 = new BigDecimal(money);
                            BigDecimal b2 = new BigDecimal("100");
                            String moneyFenString = ""+(int)b1.multiply(b2).floatValue();

                            Map<String,String> payParam = new HashMap<>();
                            payParam.put("cpuser_id","1");
                            payParam.put("server_id",serverId);
                            payParam.put("server_name",serverName);
                            payParam.put("role_id",roleId);
                            payParam.put("role_name",roleName);
                            payParam.put("role_level",roleLevel);
                            payParam.put("role_sex",1+"");
                            payParam.put("role_power",5+"");
                            payParam.put("role_ticket_count",1+"");
                            payParam.put("role_money_count",1+"");
                            payParam.put("role_profession_id",12+"");
                            payParam.put("role_profession_name","剑士");
                            payParam.put("vip_level",1+"");
                            payParam.put("union_id","2");
                            payParam.put("union_name","学习公会");
                            payParam.put("order_id",htb_order_id);
                            payParam.put("product_id",productId);
                            payParam.put("product_name",productName);
                            payParam.put("product_des",productDes);
                            payParam.put("product_amount",moneyFenString);
                            payParam.put("buy_count",buyCount);
                            payParam.put("notify_url","http://www.baidu.com");
                            payParam.put("ext",ext);
                            // Success is taken from AESDK alone; its message is only logged.
                            AESDK.pay(payParam, new AEListener() {
                                @Override
                                public void onFinish(Map<String, String> msg, boolean isSuccess) {
                                    if (isSuccess){
                                        Log.d(TAG, "支付成功："+msg.get("order_id"));
                                    }else{
                                        Log.d(TAG, "支付失败："+msg.get("message"));
                                    }
                                    // The game hears only the success flag, with an empty map, not
                                    // AESDK's order id or error message.
                                    payListener.onFinish(new HashMap<String, String>(), isSuccess);
                                }
                            });
                        } else {
                            // On a failed order the channel's result map is passed through to the
                            // game unchanged.
                            payListener.onFinish(result, false);
                        }
                    }
                }
        );
    }

    @Override
    public void exit(final HTListener exitGameListener) {
        mExitGameListener = exitGameListener;
        AESDK.exit(new AEListener() {
            @Override
            public void onFinish(Map<String, String> msg, boolean isSuccess) {
                // Like payment, exit passes on only AESDK's success flag, with an empty map.
                exitGameListener.onFinish(new HashMap<String, String>(), isSuccess);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AESDK.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        AESDK.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
        AESDK.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        AESDK.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        AESDK.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AESDK.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AESDK.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This overload has no activity parameter, so AESDK gets the one held in
        // HTSession.activity.
        AESDK.onConfigurationChanged(HTSession.activity,newConfig);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        AESDK.onActivityResult(activity,requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        AESDK.onRequestPermissionsResult(activity,requestCode,permissions,grantResults);

    }

    // 角色创建时间按 pkgid+roleId 缓存，首次调用时生成
    private String getRoleCreateTime(String role_id, boolean isSecond){
        // Values are stored through SPUtils under the application from HTSession, so they persist
        // between launches of the app.
        SPUtils spUtils = new SPUtils(HTSession.application);
        // The key is the pkgid followed directly by the role id, so pkgid "p" and role "7" give
        // "p7".
        String key = CHParams.getParams("hd_pkgid")+role_id;
        String roleSaveCreateTime = spUtils.getString(key,"");
        String roleCreateTime = "";
        // An empty stored value means no time was generated yet. isSecond chooses the unit: true
        // gives seconds, so 1700000000123 ms is stored as "1700000000"; false keeps the
        // millisecond count.
        if(roleSaveCreateTime.length()==0){
            if(isSecond){
                roleCreateTime = System.currentTimeMillis()/1000 +"";
            }else{
                roleCreateTime = System.currentTimeMillis()+"";
            }
            // Storing the new value makes every later call for the same key return it instead of
            // the current time.
            spUtils.putString(key,roleCreateTime);
        }else{
            roleCreateTime = roleSaveCreateTime;
        }
        return roleCreateTime;
    }

}
