/*
 * Helpers that turn the game's string maps into SDK parameter objects and call the channel's own
 * account and order servers. map2PayParam parses and converts order and role fields into a
 * PayParam. chLogin and chOrder copy a map into a HardGameRequest and send it through
 * HardGameHttpClient. They then report to an AEListener either a result map with true or an empty
 * map with false. chLogin also records the logged-in user before notifying.
 */
package com.cytelix.union.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.cytelix.game.channel.hardgame.http.HardGameHttpClient;
import com.cytelix.game.channel.hardgame.http.HardGameRequest;
import com.cytelix.game.channel.hardgame.json.HJPay;
import com.cytelix.game.channel.hardgame.json.HJUser;
import com.cytelix.game.core.param.PayParam;
import com.cytelix.game.core.param.UserParam;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.plugin.channel.selfgame.DelegateGame;
import com.cytelix.game.preference.Preferences;
import com.cytelix.game.rxlite.scheduler.AndroidSchedulers;
import com.cytelix.game.rxlite.scheduler.Schedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AEHelper {

	// Map转换为PayParam
	public static PayParam map2PayParam(Map<String, String> payInfo)
	{
		String order_id = payInfo.get("order_id");                                //CP订单号
		String product_id = payInfo.get("product_id");                            //商品ID
		String product_name = payInfo.get("product_name");                         //商品名称
		String product_des = payInfo.get("product_des");                           //商品描述
		String product_amount = payInfo.get("product_amount");                      //商品金额，注：单位分
		String buy_count = payInfo.get("buy_count");                              //购买数量
		String notify_url = payInfo.get("notify_url");                             //支付回调地址
		String ext = payInfo.get("ext");                                   //支付扩展信息

		//收集用户信息
		String cpuser_id = payInfo.get("cpuser_id");               //用户id
		String server_id = payInfo.get("server_id");               //服务器id
		String server_name = payInfo.get("server_name");            //服务器名称
		String role_id = payInfo.get("role_id");                  //角色id
		String role_name = payInfo.get("role_name");               //角色名称
		String role_level = payInfo.get("role_level");              //角色等级
		String role_sex = payInfo.get("role_sex");                 //角色性别
		String role_power = payInfo.get("role_power");              //角色战力
		String role_ticket_count = payInfo.get("role_ticket_count");       //绑定货币
		String role_money_count = payInfo.get("role_money_count");        //非绑定货币
		String role_profession_id = payInfo.get("role_profession_id");     //角色职业ID
		String role_profession_name = payInfo.get("role_profession_name");  //角色职业名称
		String vip_level = payInfo.get("vip_level");                  //vip等级
		String union_id = payInfo.get("union_id");                  //公会id
		String union_name = payInfo.get("union_name");                  //公会名称

		// For example, product_amount "600" gives price 600 and priceStr "6.00", and "1" gives
		// "0.01". Locale.US keeps the decimal separator a dot in every device locale.
		int price = Integer.parseInt( product_amount );
		//单位转换为元
		String priceStr = String.format( Locale.US, "%.2f", price / 100.0f );

		PayParam payParam = new PayParam()
				.setOrderId( order_id )
				.setProductId( product_id )
				.setProductName( product_name )
				.setProductDescription( product_des )
				.setProductAmount( priceStr )
				.setBuyCount( Integer.parseInt(buy_count) )
				.setNotifyUrl( notify_url )
				.setExtension( ext );

		payParam.setCpUserId( cpuser_id )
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
				;

		return payParam;
	}

	/**
	 * Stores the user in DelegateGame's default SDK. Registration is marked when getIsRegister is
	 * nonzero, and the userName and openId extras are added, with openId set to the user id.
	 */
	private static void saveUser(HJUser user)
	{
		UserParam param = new UserParam();
		param.setUserId(user.getUserId());
		param.setUserToken(user.getToken());
		param.setRegister(user.getIsRegister() != 0);
		param.put( "userName", user.getUserName() );
		param.put( "openId", user.getUserId() );
		//保存登陆账号

		DelegateGame.defaultSdk().saveUserWithRoleInfo( param, null );
	}

	// 开始登陆
	public static void chLogin(Map<String, String> reqParams, AEListener chLoginListener)
	{
		// Every entry of reqParams becomes a request field. The caller's map is only read.
		HardGameRequest request = HardGameRequest.createHardGame();
		for (String k : reqParams.keySet())
		{
			request.put(k, reqParams.get(k));
		}

		// The request runs on the io scheduler and its result is delivered on the main thread, so
		// the listener is called on the main thread.
		HardGameHttpClient.httpClient().login(request.buildHeader(), request.buildBody())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HJUser>() {
			@Override
			public void accept( HJUser user )
			{
				// A null user, or one that does not report success, gets an empty map and false,
				// the same as a network error.
				if (user != null && user.success())
				{
					Map<String, String> result = new HashMap<>();
					result.put("uid", user.getUserId());
					result.put("token", user.getToken());

					// The username and the user record are saved before the listener fires, so the
					// listener can rely on both.
					Preferences.system().setString( user.getUserName(), "ht_username" );

					saveUser(user);
					chLoginListener.onFinish(result, true);
				}
				else
				{
					chLoginListener.onFinish(new HashMap<String, String>(), false);
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {
				chLoginListener.onFinish( new HashMap<String, String>(), false );
			}
		});
	}

	public static void uploadLog(String message)
	{
	}

	/**
	 * Changes the caller's map in place before delegating. It adds certificate (null becomes ""),
	 * payWay, price and quantity. price is the raw product_amount string, so "600" stays "600",
	 * not "6.00".
	 */
	public static void chOrder(Map<String, String> payInfo, String payWay, String certificate, String htToken, AEListener chOrderListener)
	{
		payInfo.put("certificate", certificate == null ? "" : certificate);
		payInfo.put("payWay", payWay);
		payInfo.put("price", payInfo.get("product_amount"));
		payInfo.put("quantity", payInfo.get("buy_count"));

		chOrder( payInfo, htToken, chOrderListener );
	}

	public static void chOrder(Map<String, String> payInfo, String htToken, AEListener chOrderListener)
	{
		// The PayParam's toMap entries are merged into payInfo, replacing any keys of the same
		// name. Every resulting entry is then sent as a request field, so the caller's map ends up
		// changed.
		PayParam updatedInfo = AEHelper.map2PayParam(payInfo);
		payInfo.putAll( updatedInfo.toMap() );

		HardGameRequest request = HardGameRequest.createHardGame();

		Set<String> keys = payInfo.keySet();
		for (String k : keys)
			request.put(k, payInfo.get(k));
		// The token travels in the request header, not in the body.
		request.putHeader("token", htToken);

		HardGameHttpClient.httpClient().payment(request.buildHeader(), request.buildBody())
				.subscribeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Consumer<HJPay>() {
					@Override
					public void accept( HJPay pay ) {
                        AELog.e("硬核渠道下单返回：" + pay.getOrderId());

						// On success the listener receives oid, chOid, callback_url, attch,
						// payment_url and product_id. On error or a refused order it receives an
						// empty map.
						if (!pay.success()) {
							chOrderListener.onFinish(new HashMap<String, String>(), false);
							return;
						}
						Map<String, String> result = new HashMap<>();
						result.put("oid", pay.getOrderId());
						result.put("chOid", pay.getChUid());
						result.put("callback_url", pay.getcallback_url());
						result.put("attch", pay.getattch());
						result.put("payment_url", pay.getPaymentUrl());
						result.put("product_id", pay.getProductId());

						chOrderListener.onFinish(result, true);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept( Throwable throwable )
					{
                        AELog.e("硬核渠道下单失败：" + throwable.getMessage());
						chOrderListener.onFinish(new HashMap<String, String>(), false);
					}
				});
	}


	/**
	 * Returns the label that the PackageManager reports for this app's own package.
	 */
	public static String getAppName( Context context )
	{
		PackageManager pm = null;
		ApplicationInfo appInfo = null;

		try
		{
			pm = context.getPackageManager();
			appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e) {}

		String label = (String)pm.getApplicationLabel(appInfo);
		return label;
	}
}
