/*
 * Connects the game's common channel layer to a third-party SDK reached through XTSDKApi. mainInit
 * registers the SDK with settings read from CHParams and installs callbacks for account switching,
 * anti-addiction, real-name checks, logout and exit. A successful SDK login is sent on to the
 * server through AEHelper.chLogin. The uid and server token stored then are reused by pay, which
 * first creates a server order and then starts the SDK recharge on the main thread. Calls are
 * expected in the order mainInit, then login, then pay or exit, because later steps read fields
 * set by earlier ones.
 */
package aaee.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cytelix.union.common.AEDefaultChannel;
import com.cytelix.union.common.AEHelper;
import com.cytelix.union.common.AEListener;
import com.cytelix.union.common.AELog;
import com.cytelix.union.common.CHParams;
import com.ixtalor.sdk.core.util.ToastHelper;
import com.ixtalor.sdk.open.XTSDKApi;
import com.ixtalor.sdk.open.api.OnAuthCallbacks;
import com.ixtalor.sdk.open.api.OnInitCallbacks;
import com.ixtalor.sdk.open.api.OnRechargeResultCallbacks;
import com.ixtalor.sdk.open.api.OnUserPlayerCharactersCallbacks;
import com.ixtalor.sdk.open.data.AuthResult;
import com.ixtalor.sdk.open.data.Option;
import com.ixtalor.sdk.open.data.OrderBody;
import com.ixtalor.sdk.open.data.RoleBody;

import java.util.HashMap;
import java.util.Map;

public class AE3rdChannel extends AEDefaultChannel {

    private static final String TAG = "a3011";

    private static final String CH_TAG = "a3011";

    /**
     * Server session token, set only when AEHelper.chLogin succeeds; pay passes it to
     * AEHelper.chOrder, so it is null until a server login has succeeded.
     */
    private String htToken;
    /**
     * Kept so the asynchronous server-login result can be handed back to the caller of the most
     * recent login; each login call replaces it.
     */
    AEListener mLoginListener;
    /**
     * Stored by exit and read by the SDK exit callback, which relies on exit having run first.
     */
    AEListener mExitGameListener;
    /**
     * Latest result from the real-name callback, replaced on every callback whatever its code.
     */
    AuthResult mResult;

    /**
     * SDK uid from the last successful SDK login; pay sends an empty string while this is still
     * null.
     */
    private String mUid;

    @Override
    public void attachBaseContext(Application baseContext) {
        super.attachBaseContext(baseContext);
    }

    /**
     * Reads the A3011 settings, registers the SDK, and installs the SDK callbacks. Base-class
     * initialisation is deferred to the SDK's init-success callback, so the game's initListener is
     * not reached through the base class until the SDK is ready.
     */
    @Override
    public void mainInit(final Activity gameMainActivity, int screenOrientation, final AEListener initListener, final AEListener loginOutListener) {

        // Each value is looked up by key in CHParams; a missing key is passed to the builder
        // exactly as returned.
        String A3011PromoteId = CHParams.getParams("A3011PromoteId");
        String A3011PromoteAccount = CHParams.getParams("A3011PromoteAccount");
        String A3011GameId = CHParams.getParams("A3011GameId");
        String A3011GameName = CHParams.getParams("A3011GameName");
        String A3011AccessKey = CHParams.getParams("A3011AccessKey");
        String A3011IpAddress = CHParams.getParams("A3011IpAddress");

        Log.e(CH_TAG, "A3011PromoteId:" + A3011PromoteId);
        Log.e(CH_TAG, "A3011PromoteAccount:" + A3011PromoteAccount);
        Log.e(CH_TAG, "A3011GameId:" + A3011GameId);
        Log.e(CH_TAG, "A3011GameName:" + A3011GameName);
        // The access key is logged only as present or null so the secret stays out of the log.
        Log.e(CH_TAG, "A3011AccessKey:" + (A3011AccessKey == null ? "null" : "***"));
        Log.e(CH_TAG, "A3011IpAddress:" + A3011IpAddress);

        // Debug mode is switched on for every build here, because the flag is a literal rather
        // than a setting.
        XTSDKApi.with()
                // 初始化SDK
                .register(gameMainActivity, Option.newBuilder()
                        // 推广员ID
                        .setPromoteId(A3011PromoteId)
                        // 推广员账号
                        .setPromoteAccount(A3011PromoteAccount)
                        // 游戏ID
                        .setGameId(A3011GameId)
                        // 游戏名称
                        .setGameName(A3011GameName)
                        // 游戏数据交互接口密钥
                        .setAccessKey(A3011AccessKey)
                        // 是否开启调试模式
                        .setDebug(true)
                        .build(), new OnInitCallbacks() {
                    // Auto-login after an account switch is turned off before base init runs, so a
                    // switch ends in the logout path instead of a silent new login.
                    @Override
                    public void onInitSuccess() {
                        // 是否切换帐号后自动触发登录
                        XTSDKApi.with().setAfterSwitchAccountAutoLogin(false);
                        // initListener is passed on only after the SDK init succeeds. On failure
                        // the user sees a toast and initListener hears the failure.
                        AE3rdChannel.super.mainInit(gameMainActivity, screenOrientation, initListener, loginOutListener);
                    }

                    @Override
                    public void onInitFailure(String s) {
                        ToastHelper.show(s);
                        initListener.onFinish(null, false);
                    }
                });

        // 小号切换(注销)回调
        XTSDKApi.with().setOnSecondAccountSwitchCallbacks((switchResult) -> {
            // Code 2 is a completed switch, which drops the game session through the base class.
            // Code -2 is only logged, and other codes are ignored.
            switch (switchResult.getCode()) {
                case -2:
                    Log.e(CH_TAG, "小号切换注销失败");
                    break;
                case 2:
                    Log.e(CH_TAG, "小号切换注销成功");
                    Log.e(CH_TAG, "uid：" + switchResult.getUid() + "\ttoken:***");
                    // super is called rather than this.loginOut, because this class's loginOut
                    // asks the SDK to log out again instead of clearing the game side.
                    AE3rdChannel.super.loginOut();
                    break;
                default:
                    break;
            }
        });

        // 防沉迷回调
        XTSDKApi.with().setOnAntiAddictionCallbacks((antiAddiction) -> {
            switch (antiAddiction) {
                case 0:
                    Log.e(CH_TAG, "防沉迷回调：用户满足防沉迷限制不做处理");
                    break;
                case 1:
                    Log.e(CH_TAG, "防沉迷回调：限制用户游戏收益");
                    break;
                case 2:
                    Log.e(CH_TAG, "防沉迷回调：超过限定防沉迷时间，用户下线");
                    break;
                case 3:
                    Log.e(CH_TAG, "防沉迷回调：疲劳时间，用户下线！");
                    break;
                default:
                    break;
            }
        });

        // 实名认证回调
        XTSDKApi.with().setOnRealNameAuthCallbacks((result) -> {
            // Codes 0, -1 and 2 force an SDK logout, and code 1 only logs the result. Handling of
            // the game session after a logout is left to the logout callback below.
            mResult = result;
            switch (result.getCode()) {
                case 0:
                    Log.e(CH_TAG, "实名认证回调：未实名认证");
                    XTSDKApi.with().logout();
                    break;
                case -1:
                    Log.e(CH_TAG, "实名认证回调：实名失败");
                    XTSDKApi.with().logout();
                    break;
                case 1:
                    /**
                     * userid：用户uid
                     * token：用户会话识别码
                     * idCard：用户身份证
                     * realname：用户姓名
                     */
                    String token = result.getToken();
                    String userid = result.getUid();
                    String idCard = result.getIdCard();
                    String realname = result.getRealName();
                    // The token, ID card and name are masked, so only the uid and whether each
                    // value is null reach the log.
                    Log.w(CH_TAG, "userid = " + userid + "， token = ***" +
                            "， idCard = " + (idCard == null ? "null" : "***") +
                            "， realName = " + (realname == null ? "null" : "***"));
                    Log.e(CH_TAG, "实名认证回调：实名成功" + "userid = " + userid + "， token = ***" +
                            "， idCard = " + (idCard == null ? "null" : "***") +
                            "， realName = " + (realname == null ? "null" : "***"));
                    break;
                case 2:
                    Log.e(CH_TAG, "实名认证回调：实名完成，但达到防沉迷限制");
                    XTSDKApi.with().logout();
                    break;
                default:
                    break;
            }

        });

        // 注销回调
        XTSDKApi.with().setOnLogoutCallbacks((code) -> {
            // Only code 1 acts; -1 and unknown codes are only logged or ignored.
            switch (code) {
                case -1:
                    Log.e(CH_TAG, "注销失败");
                    break;
                case 1:
                    Log.e(CH_TAG, "注销成功");
                    // The base-class logout is posted to the main looper 1000 ms later rather than
                    // run inside the SDK callback.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AE3rdChannel.super.loginOut();
                        }
                    }, 1000);
                    break;
                default:
                    break;
            }
        });

        // 结束游戏回调
        XTSDKApi.with().setOnExitGameCallbacks(() -> {
            Log.e(CH_TAG, "进程结束回调：结束游戏");
            XTSDKApi.with().exit(); // 关闭游戏
            // Hands the listener stored by exit an empty map with success set to true after asking
            // the SDK to exit.
            mExitGameListener.onFinish(new HashMap<String, String>(), true);
        });
    }


    /**
     * Starts the SDK login and, on SDK success, exchanges the SDK credentials for a server
     * session. The listener is stored in a field because it is answered from nested asynchronous
     * callbacks.
     */
    @Override
    public void login(AEListener loginListener) {
        mLoginListener = loginListener;
        XTSDKApi.with().login(new OnAuthCallbacks() {
            @Override
            public void onAuthSuccess(AuthResult result) {
                Log.e(CH_TAG, "登录成功：uid = " + result.getUid());
                String uid = result.getUid();
                String token = result.getToken();
                String idCard = result.getIdCard();
                String realName = result.getRealName();
                Map<String , String> map = new HashMap<>();
                // Joins the fields with a four-underscore separator after the "and" prefix; uid
                // "42" and token "t" give "and____42____t____" followed by idCard and realName. A
                // null field appears as the text "null" because of string concatenation.
                String certificate = "and____"+uid+"____"+token+"____"+idCard+"____"+realName;
                // Prefixing "" turns a null uid into the text "null" instead of leaving the field
                // null.
                mUid = ""+uid;
                map.put("certificate",certificate);
                map.put("hardcoreName",CH_TAG); // 核心渠道标识
                AEHelper.chLogin(map,new AEListener(){
                    @Override
                    public void onFinish(Map<String, String> result, boolean isSucess) {
                        if (isSucess){
                            // htToken changes only on success, so a failed server login keeps any
                            // earlier token.
                            htToken = result.get("token");
                        }
                        // Called with the server result whether or not it succeeded.
                        mLoginListener.onFinish(result,isSucess);
                    }
                });
            }

            @Override
            public void onAuthFailure(String s) {
                Log.e(CH_TAG, "登录失败：" + s);
                // The SDK's failure text is passed back under the key "message" so the caller can
                // show it.
                Map<String, String> map = new HashMap<>();
                map.put("message", s);
                mLoginListener.onFinish(map, false);
            }

            @Override
            public void onDeclinePrivacyAgreement() {
                // 拒绝隐私协议
            }
        });
    }

    @Override
    public void loginOut() {
        XTSDKApi.with().logout();
    }

    /**
     * Creates a server order with the stored uid and htToken. On success it builds an OrderBody
     * from payData and the server's "oid" and calls the SDK recharge.
     */
    @Override
    public void pay(final Map<String, String> payData, final AEListener payListener) {
        String uid = mUid;
        if (uid == null){
            uid = "";
        }
        AEHelper.chOrder(payData,CH_TAG,uid,htToken,new AEListener(){

            @Override
            public void onFinish(Map<String, String> result, boolean isSucess) {
                // When the server order fails, the game hears a pay failure.
                if (!isSucess){
                    payListener.onFinish(new HashMap<String, String>(), false);
                    return;
                }

                // payData is read only after the server order succeeds; every field is fetched
                // from the caller's map by these fixed keys.
                String order_id = payData.get("order_id");// 游戏订单号
                String productId = payData.get("product_id");// 商品id
                String product_des = payData.get("product_des");// 商品描述
                String product_amount = payData.get("product_amount");// 商品金额
                String server_id = payData.get("server_id");// 区服id
                String server_name = payData.get("server_name");// 区服名字
                String role_id = payData.get("role_id");// 角色id
                String role_name = payData.get("role_name");// 角色名字
                String ext = payData.get("ext"); // 透传参数
                String product_name = payData.get("product_name");  // 商品名字
                String roleLevel = payData.get("role_level"); // 角色等级

                // Throws NumberFormatException if product_amount is missing or not a whole number,
                // and no listener is answered in that case.
                int price = Integer.parseInt(product_amount);

                String orderId = result.get("oid");
                String callbackUrl = result.get("callback_url");

                // Without a server order id there is nothing to pass to the SDK. The user is told
                // to retry and the game hears a pay failure.
                if (orderId==null || orderId.length() == 0){
                    AELog.toast("1066网络异常，请重试");
                    AEHelper.uploadLog("chuangyou，oid为空，cporderid:" + order_id);
                    payListener.onFinish(new HashMap<String, String>(), false);
                    return;
                }

                // Integer division truncates: a product_amount of "650" gives a price of 650 and
                // an SDK price of 6, so any remainder below 100 is dropped.
                int amout = price / 100;
                OrderBody orderBody = new OrderBody();
                orderBody.setProductName(product_name);            // 商品名称
                orderBody.setProductDesc(product_des);            // 商品描述
                orderBody.setProductPrice(amout);                       // 商品金额
                orderBody.setGameServerId(server_id);                   // 游戏服ID
                orderBody.setGameServerName(server_name);               // 游戏服名称
                orderBody.setRoleId(role_id);                           // 角色ID
                orderBody.setRoleName(role_name);                       // 角色名称
                // The server order id, not the game's order_id, becomes the SDK's cp number, which
                // links the SDK payment to the server order.
                orderBody.setCpNumber(orderId); // 订单ID

                // 调用支付接口，注意切换到主线程中
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        XTSDKApi.with().recharge(orderBody, new OnRechargeResultCallbacks() {

                            @Override
                            public void onResult(int i) {
                                // Only the success code 1 reaches the game as paid.
                                payListener.onFinish(new HashMap<String, String>(), i == 1);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Lets the base class handle every report first, then forwards role data to the SDK only for
     * report_type 3.
     */
    @Override
    public void reportData(Map<String, String> data) {
        super.reportData(data);
        String report_type = data.get("report_type");
        String cpUserId = data.get("cpuser_id");
        String server_id = data.get("server_id");
        String server_name = data.get("server_name");
        String role_id = data.get("role_id");
        String role_name = data.get("role_name");
        String role_level = data.get("role_level"); // 角色等级
        String roleSex = data.get("role_sex");      // 角色性别
        String rolePower = data.get("role_power");  // 角色战力

        String vip_level = data.get("vip_level"); // vip等级

        String unionId = data.get("union_id"); // 公会id
        String unionName = data.get("union_name");  // 公会name

        String create_role_time = data.get("create_role_time");
        // Throws NumberFormatException when report_type is missing or not numeric, after the base
        // class has already received the data.
        switch (Integer.parseInt(report_type)){
            case 3: // 角色
                RoleBody body1 = new RoleBody();
                body1.setServerId(server_id);                               // 游戏服ID
                body1.setServerName(server_name);                           // 游戏服名称
                body1.setRoleId(role_id);                                   // 角色ID
                body1.setRoleName(role_name);                               // 角色名称
                body1.setRoleLevel(role_level);                             // 角色等级
                body1.setRoleVipLevel(vip_level);                               // 角色vip等级
                // Gold, diamond and reincarnation level are sent as fixed text, not taken from
                // data.
                body1.setRoleGold("10万");                                // 角色游戏币
                body1.setRoleDiamond("6000");                             // 角色充值币
                body1.setRoleProfession(data.get("role_profession_name")); // 角色职业
                body1.setReincarnationLevel("1转");                  // 角色转生等级
                body1.setCombat(rolePower);                              // 角色战力

                // The pass-through field is always sent empty, even though the game may supply a
                // value.
                body1.setExtend("");                                   // 透传参数
                // The upload result is only logged and does not reach the game.
                XTSDKApi.with().setUserPlayerCharacters(body1, new OnUserPlayerCharactersCallbacks() {
                    @Override
                    public void onSuccess() {
                        Log.e(CH_TAG, "角色信息上传成功");
                    }

                    @Override
                    public void onFailure(String s) {
                        Log.e(CH_TAG, "角色信息上传失败");
                    }
                });
                break;
            default:
                break;

        }
    }

    /**
     * Only shows the SDK's exit dialog; the game hears back through the exit callback installed in
     * mainInit once the user confirms.
     */
    @Override
    public void exit(AEListener exitGameListener) {
        mExitGameListener = exitGameListener;
        XTSDKApi.with().showExitGameAlertDialog();
    }

    /**
     * These lifecycle overrides only defer to the base class, and the SDK receives no lifecycle
     * calls from them.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The SDK sees the activity result before the base class does.
        XTSDKApi.with().onActivityResult(activity, requestCode, resultCode, data);
        super.onActivityResult(activity, requestCode, resultCode, data);
    }


}
