/*
 * Wraps the channel server's REST endpoints for login, registration, passwords, payment and
 * orders, ads, customer-service messages, gifts and coupons behind one lazily created singleton.
 * Most request methods fill a ChannelRequest with body fields and a token header, turn it into
 * header and body maps, and hand them to the matching HttpApi method. Retrofit builds the call and
 * returns an rxlite Publisher that the caller subscribes to; listen is the exception and
 * subscribes itself. Every Retrofit call shares one OkHttpClient with 10-second timeouts and a
 * base URL read from Constants.Host() once, at construction. A second client with 60-second
 * timeouts is only returned by getOkHttpClient and is not used by any request here.
 */
package com.cytelix.game.plugin.channel.selfgame.http;

import android.text.TextUtils;

import com.cytelix.game.Constants;
import com.cytelix.game.channel.http.ChannelRequest;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.jackson.Jackson;
import com.cytelix.game.plugin.channel.selfgame.UserConfig;
import com.cytelix.game.plugin.channel.selfgame.json.JsonBind;
import com.cytelix.game.plugin.channel.selfgame.json.JsonClient;
import com.cytelix.game.plugin.channel.selfgame.json.JsonClientMessage;
import com.cytelix.game.plugin.channel.selfgame.json.JsonCode;
import com.cytelix.game.plugin.channel.selfgame.json.JsonDiscount;
import com.cytelix.game.plugin.channel.selfgame.json.JsonGift;
import com.cytelix.game.plugin.channel.selfgame.json.JsonHeartBeat;
import com.cytelix.game.plugin.channel.selfgame.json.JsonOrder;
import com.cytelix.game.plugin.channel.selfgame.json.JsonOrderList;
import com.cytelix.game.plugin.channel.selfgame.json.JsonPay;
import com.cytelix.game.plugin.channel.selfgame.json.JsonPayWay;
import com.cytelix.game.plugin.channel.selfgame.json.JsonUser;
import com.cytelix.game.plugin.channel.selfgame.util.BitmapUtils;
import com.cytelix.game.retrofit2.converter.jackson.JacksonsConverterFactory;
import com.cytelix.game.rxlite.Publisher;
import com.cytelix.game.rxlite.scheduler.AndroidSchedulers;
import com.cytelix.game.rxlite.scheduler.Schedulers;
import com.cytelix.union.common.AESession;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Obtain the instance through manager(); the constructor is private, so no second instance with
 * its own clients can be made.
 */
public class HttpClient
{
	/**
	 * Holder idiom: the JVM initializes Holder, and so builds the single HttpClient, on the first
	 * call to manager(), and class initialization guarantees that happens once even with
	 * concurrent callers.
	 */
	private static class Holder {
		private static final HttpClient holder = new HttpClient();
	}
	
	/**
	 * Returns the 60-second client, which is separate from the one Retrofit uses, so requests made
	 * on it don't share HttpApi's timeouts.
	 */
	public OkHttpClient getOkHttpClient()
	{
		return mOkHttpClient;
	}
	
	/**
	 * Returns the 10-second client wired into Retrofit in the constructor; requests made on it
	 * share its connection pool and timeouts with the HttpApi calls.
	 */
	public OkHttpClient getRetrofitClient()
	{
		return mRetrofitClient;
	}
	
	interface HttpApi {
		
		/* 监听 */
		@GET("/v2/server/devicelisten")
		Publisher<JsonCode> listen(@HeaderMap Map<String, String> mapHeader,
				@QueryMap Map<String, String> map);
		
		/* 忘记(重置)密码手机号验证码 */
		@FormUrlEncoded
		@POST("v2/own/sms/forgot-password/send")
		Publisher<JsonCode> getResetPasswordPhoneCheckCode(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);
		
		/* 重置密码 */
		@FormUrlEncoded
		@POST("v2/own/user/password/reset-by-mobile")
		Publisher<JsonCode> resetPasswordByMobile(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);
		
		/* 自动 */
		@FormUrlEncoded
		@POST("v2/own/user/login/auto")
		Publisher<JsonUser> auto(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);
		
		/* 第三方登录 */
		@FormUrlEncoded
		@POST("v2/hardcore/login/openid")
		Publisher<JsonUser> auth(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);

		
		/* 登录 */
		@FormUrlEncoded
		@POST("v2/own/user/login")
		Publisher<JsonUser> login(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);
		
		
		
		
		/* unionId登录 */
		@FormUrlEncoded
		@POST("v2/own/user/login/wechat-unionid")
		Publisher<JsonUser> unionIdLogin(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);
		
		
		/* 微信登录 */
		@FormUrlEncoded
		@POST("v2/own/user/login/wechat")
		Publisher<JsonUser> wechat(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);
		
		/* 绑定微信 */
		@FormUrlEncoded
		@POST("v2/own/user/bind-wechat")
		Publisher<JsonBind> wechatBind(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);
		
		
		/* 手机号验证码注册 */
		@FormUrlEncoded
		@POST("v2/own/sms/register/send")
		Publisher<JsonCode> getMobileRegisterPhoneCheckCode(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);
		
		/* 注册手机账户 */
		@FormUrlEncoded
		@POST("v2/own/user/register/mobile")
		Publisher<JsonUser> mobileRegister(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);
		
		/* 注册普通(自动)账户 */
		@FormUrlEncoded
		@POST("v2/own/user/register/name")
		Publisher<JsonUser> nameRegister(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);

		/* 获取个人信息 */
		@GET("v2/own/user/info")
		Publisher<JsonUser> getUserInfo(@HeaderMap Map<String, String> mapHeader,
				@QueryMap Map<String, String> map);
		
		
		/*广告回调*/
		@FormUrlEncoded
		@POST("v2/server/ad-nofity-client/fengfei/async")
		Publisher<JsonCode> cancelaccount(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);
		
		/* 支付 */
		@FormUrlEncoded
		@POST("v2/own/payment/generate")
		Publisher<JsonPay> payment(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);

		/*    充值优惠券    */
		@GET("v2/own/coupon/onpay/list")
		Publisher<JsonDiscount> getPaydiscount(@HeaderMap Map<String, String> mapHeader, @QueryMap Map<String, String> map);


		/*    礼包列表    */
		@GET("v2/h5/gift/list")
		Publisher<JsonGift> getGifiList(@HeaderMap Map<String, String> mapHeader);


		/*    礼品兑换    */
		@POST("v2/h5/gift/deliver")
		Publisher<JsonGift> deliverGift(@HeaderMap Map<String, String> mapHeader, @QueryMap Map<String, String> map);


		/*    优惠券列表    */
		@GET("v2/h5/coupon/list")
		Publisher<JsonDiscount> getdiscount(@HeaderMap Map<String, String> mapHeader);

		/* 平台币下单 */
		@FormUrlEncoded
		@POST("v2/platfromcoin/generate")
		Publisher<JsonPay> platfromCoinOrder(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);
		
		/* 平台币查询支付结果 */
		@FormUrlEncoded
		@POST("v2/platfromcoin/query")
		Publisher<Jackson> platfromCoinQuery(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);

		/*继续支付*/
		@FormUrlEncoded
		@POST("v2/own/payment/order/continuepay")
		Publisher<JsonPay> continuePayment(@HeaderMap Map<String, String> mapHeader,
										   @FieldMap Map<String, String> map);


		/* 广告下单 */
		@FormUrlEncoded
		@POST("v2/own/ads/generate")
		Publisher<JsonPay> postAdsInfo(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);
		
		/*广告回调服务端*/
		@FormUrlEncoded
		@POST("v2/server/ad-nofity-client/fengfei/async")
		Publisher<JsonCode> postAdsReward(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);
		
		/* 取消订单 */
		@FormUrlEncoded
		@POST("v2/own/payment/order/close")
		Publisher<JsonCode> cancelPayment(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);
		
		/* 查询订单状态 */
		@GET("v2/own/payment/order/status")
		Publisher<JsonOrder> queryPayment(@HeaderMap Map<String, String> mapHeader,
				@QueryMap Map<String, String> map);
		
		
		
		/* 历史订单 */
		@GET("v2/own/user/orders")
		Publisher<JsonOrderList> orderHistory(@HeaderMap Map<String, String> mapHeader,
				@QueryMap Map<String, String> map);
		
		/*客服消息列表*/
		@GET("v2/own/cs-message/list")
		Publisher<JsonClient> clientMessageList(@HeaderMap Map<String, String> mapHeader,
				@QueryMap Map<String, String> map);

		/*H5消息列表*/
		@GET("v2/h5/msg/list")
		Publisher<JsonClientMessage> getclientMessage(@HeaderMap Map<String, String> mapHeader);

		
		/*发送文字*/
		@FormUrlEncoded
		@POST("v2/own/cs-message/send-text")
		Publisher<JsonCode> sendText(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);
		
		/*发送图片*/
		@Multipart
		@POST("v2/own/cs-message/send-image")
		Publisher<JsonCode> sendPicture(@HeaderMap Map<String, String> mapHeader,
				@PartMap Map<String, RequestBody> params);
		
		/*实名认证*/
		@FormUrlEncoded
		@POST("v2/own/user/info/update")
		Publisher<JsonCode> realName(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);
		
		/*绑定手机发送短信*/
		@FormUrlEncoded
		@POST("v2/own/user/bind-mobile/send")
		Publisher<JsonCode> getBindMobileCode(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);
		
		/*绑定手机*/
		@FormUrlEncoded
		@POST("v2/own/user/bind-mobile")
		Publisher<JsonCode> bindMobile(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);
		
		/*上报广告错误*/
		@GET("v2/own/ads/stats")
		Publisher<JsonCode> sendAdsError(@HeaderMap Map<String, String> mapHeader,
				@QueryMap Map<String, String> map);
		
		/*修改密码*/
		@FormUrlEncoded
		@POST("v2/own/user/password/change")
		Publisher<JsonCode> resetPasswordWithOldPassword(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);
		
		/*心跳包*/
		@GET("v2/own/user/heart-beat")
		Publisher<JsonHeartBeat> heartBeat(@HeaderMap Map<String, String> mapHeader,
				@QueryMap Map<String, String> map);
		
		
		
		/*上传角色信息*/
		@FormUrlEncoded
		@POST("v2/own/role-info")
		Publisher<JsonCode> submitRole(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);

		/*退出游戏*/
		@FormUrlEncoded
		@POST("v2/addons/normal-exit")
		Publisher<JsonCode> exit(@HeaderMap Map<String, String> mapHeader,
								 @FieldMap Map<String, String> map);
		
		/*下载状态*/
		@FormUrlEncoded
		@POST("/v2/server/downloadstatus")
		Publisher<JsonCode> downloadState(@HeaderMap Map<String, String> mapHeader,
				@FieldMap Map<String, String> map);

		/*支付渠道列表查询*/
		@FormUrlEncoded
		@POST("v2/own/payment/payway-list")
		Publisher<JsonPayWay> getPayWay(@HeaderMap Map<String, String> mapHeader,
										  @FieldMap Map<String, String> map);
	}
	
	/**
	 * Longer connect, read and write timeouts. BASIC logging writes the request line and the
	 * response status with size and timing, but no headers or bodies.
	 */
	private OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
			.addInterceptor(new HttpLoggingInterceptor()
			.setLevel(HttpLoggingInterceptor.Level.BASIC)).connectTimeout(60, TimeUnit.SECONDS)
			.readTimeout(60, TimeUnit.SECONDS)
			.writeTimeout(60, TimeUnit.SECONDS)
			.build();
	/**
	 * Client for every HttpApi call, so a server that takes more than 10 seconds to connect, send
	 * or answer makes the call time out. Instance field initializers run before the constructor
	 * body, which is why this is already built when the constructor passes it to Retrofit.
	 */
	private OkHttpClient mRetrofitClient = new OkHttpClient.Builder()
			.addInterceptor(new HttpLoggingInterceptor()
			.setLevel(HttpLoggingInterceptor.Level.BASIC)).connectTimeout(10, TimeUnit.SECONDS)
			.readTimeout(10, TimeUnit.SECONDS)
			.writeTimeout(10, TimeUnit.SECONDS)
			.build();
	
	/**
	 * Retrofit-generated implementation of HttpApi, set once in the constructor; every request
	 * method in this class goes through it.
	 */
	private HttpApi mHttpApi;
	
	/**
	 * Single access point; returns the same instance on every call.
	 */
	static public HttpClient manager()
	{
		return Holder.holder;
	}
	
	/**
	 * Host() is read only here, so a later change to what it returns doesn't reach the existing
	 * instance. Retrofit rejects a base URL that doesn't end in a slash. The call adapter factory
	 * lets the interface methods return Publisher instead of Call, and the Jackson converter
	 * parses responses into the Json* types.
	 */
	private HttpClient()
	{
		// setup core
		mHttpApi = new Retrofit.Builder()
				.baseUrl(Constants.Host())
				.addCallAdapterFactory(RxCrashCallAdapterFactory.create())
				.addConverterFactory(JacksonsConverterFactory.create())
				.client(mRetrofitClient)
				.build()
				.create(HttpApi.class);
	}
	/**
	 * 支付渠道列表查询
	 *
	 * @param token: header token
	 * @param money: price
	 *
	 * @return pay ways
	 */
	 public   Publisher<JsonPayWay>  getPayWay  (String token, String  money){
		// Token and price are each added only when non-empty, so an empty money posts the form
		// with no price field at all; price goes in the form body, token as a header.
		ChannelRequest request=ChannelRequest.create();
		if (!TextUtils.isEmpty(token)){
			request.putHeader("token",token);	}
		if (!TextUtils.isEmpty(money)){
			request.put("price",money);	}
		return mHttpApi.getPayWay(request.buildHeader(),request.buildBody());
	}

	/* 监听 */
	public void listen(String key, String status, String msg)
	{
		// Fire-and-forget report: the request is subscribed here, runs on the io scheduler, and
		// both the JsonCode result and any error are dropped, so callers learn nothing about
		// delivery.
		try
		{
			ChannelRequest requestMap = ChannelRequest.create()
					.put("method", key)
					.put("status", status);
			// The error field is always present: an empty or null msg is sent as the literal text
			// "null", e.g. listen("login", "1", "") sends method=login, status=1 and error=null as
			// query parameters.
			if (!TextUtils.isEmpty(msg))
			{
				requestMap.put("error", msg);
			}
			else
			{
				requestMap.put("error", "null");
			}
			mHttpApi.listen(requestMap.buildHeader(), requestMap.buildBody())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<JsonCode>()
							   {
								   @Override
								   public void accept(JsonCode jsonCode)
								   {
	
								   }
							   },
							new Consumer<Throwable>()
							{
								@Override
								public void accept(Throwable throwable)
								{
									
								}
							});
		}
		catch (Throwable e)
		{
			// Anything thrown while building the request or subscribing is printed and swallowed,
			// so listen never throws to its caller.
			e.printStackTrace();
		}
	}
	
	/* 忘记(重置)密码手机号验证码 */
	public Publisher<JsonCode> getResetPasswordPhoneCheckCode(String mobile)
	{
		// No token header is added; the request carries only mobile plus what buildHeader and
		// buildBody supply.
		ChannelRequest requestMap = ChannelRequest.create()
				.put("mobile", mobile);
		return mHttpApi.getResetPasswordPhoneCheckCode(requestMap.buildHeader(), requestMap.buildBody());
	}
	
	/* 重置密码 */
	public Publisher<JsonCode> resetPasswordByMobile(String mobile, String code, String password)
	{
		// Passwords go through putSecret while code and mobile use put; new password fields should
		// use putSecret the same way.
		ChannelRequest requestMap = ChannelRequest.create()
				.put("code", code)
				.putSecret("password", password)
				.put("mobile", mobile);
		return mHttpApi.resetPasswordByMobile(requestMap.buildHeader(), requestMap.buildBody());
	}
	
	/* 自动 */
	public Publisher<JsonUser> auto(String uid, String token)
	{
		// Login from a stored pair: uid in the form body, token as a header.
		ChannelRequest requestMap = ChannelRequest.create()
				.put("uid", uid)
				.putHeader("token", token);
		return mHttpApi.auto(requestMap.buildHeader(), requestMap.buildBody());
	}
	
	/* 第三方 */
	public Publisher<JsonUser> auth(String userType, String openId)
	{
		// userType is sent under the field name hardcoreName.
		ChannelRequest requestMap = ChannelRequest.create()
				.put("openId", openId)
				.put("hardcoreName", userType);
		return mHttpApi.auth(requestMap.buildHeader(), requestMap.buildBody());
	}

	
	/* 登录 */
	public Publisher<JsonUser> login(String name, String password)
	{
		// Name goes through put and password through putSecret, the same split used by
		// nameRegister and the mobile password calls.
		ChannelRequest requestMap = ChannelRequest.create()
				.put("name", name)
				.putSecret("password", password);
		return mHttpApi.login(requestMap.buildHeader(), requestMap.buildBody());
	}
	
	
	/*  unionId 登录  */
	public Publisher<JsonUser> unionIdLogin(String unionId)
	{
		ChannelRequest requestMap = ChannelRequest.create()
				.put("unionId", unionId);
		return mHttpApi.unionIdLogin(requestMap.buildHeader(), requestMap.buildBody());
	}
	
	
	
	/* 微信登录 */
	public Publisher<JsonUser> wechat(String code, String state)
	{
		ChannelRequest requestMap = ChannelRequest.create()
				.put("code", code);
		// State is optional and omitted when empty, so a null state sends only code.
		if (!TextUtils.isEmpty(state))
		{
			requestMap.put("state", state);
		}
		return mHttpApi.wechat(requestMap.buildHeader(), requestMap.buildBody());
	}
	
	/* 微信绑定 */
	public Publisher<JsonBind> wechatBind(String code, String token)
	{
		ChannelRequest requestMap = ChannelRequest.create()
				.put("code", code);
		// Without a token the bind request still goes out, just with no token header.
		if (!TextUtils.isEmpty(token))
		{
			requestMap.putHeader("token", token);
		}
		return mHttpApi.wechatBind(requestMap.buildHeader(), requestMap.buildBody());
	}
	
	/* 手机号验证码注册 */
	public Publisher<JsonCode> getMobileRegisterPhoneCheckCode(String mobile)
	{
		ChannelRequest requestMap = ChannelRequest.create()
				.put("mobile", mobile);
		return mHttpApi.getMobileRegisterPhoneCheckCode(requestMap.buildHeader(), requestMap.buildBody());
	}
	
	/* 注册手机账户 */
	public Publisher<JsonUser> mobileRegister(String mobile, String code, String password)
	{
		ChannelRequest requestMap = ChannelRequest.create()
				.put("code", code)
				.putSecret("password", password)
				.put("mobile", mobile);
		return mHttpApi.mobileRegister(requestMap.buildHeader(), requestMap.buildBody());
	}
	
	/* 注册普通账户 */
	public Publisher<JsonUser> nameRegister(String name, String password)
	{
		ChannelRequest requestMap = ChannelRequest.create()
				.put("name", name)
				.putSecret("password", password);
		return mHttpApi.nameRegister(requestMap.buildHeader(), requestMap.buildBody());
	}
	
	/* 支付 */
	public Publisher<JsonPay> payment(ChannelRequest requestMap)
	{
		// The caller builds the whole request, fields and token included, so this method adds
		// nothing; platfromCoinOrder, platfromCoinQuery and postAdsInfo work the same way.
		return mHttpApi.payment(requestMap.buildHeader(), requestMap.buildBody());
	}
	
	/* 平台币下单 */
	public Publisher<JsonPay> platfromCoinOrder(ChannelRequest requestMap)
	{
		return mHttpApi.platfromCoinOrder(requestMap.buildHeader(), requestMap.buildBody());
	}
	
	/* 平台币查询支付结果 */
	public Publisher<Jackson> platfromCoinQuery(ChannelRequest requestMap)
	{
		// The reply is parsed into the Jackson type rather than one of the Json* response classes.
		return mHttpApi.platfromCoinQuery(requestMap.buildHeader(), requestMap.buildBody());
	}
	
	
	/* 取消订单 */
	public Publisher<JsonCode> cancelOrder(String token, String orderId)
	{
		// The order id is sent under the key oid, as in continuePayment and queryPayment; the
		// token header is added without the emptiness check that getPayWay and exit make.
		ChannelRequest requestMap = ChannelRequest.create()
				.put("oid", orderId)
				.putHeader("token", token);
		return mHttpApi.cancelPayment(requestMap.buildHeader(), requestMap.buildBody());
	}
	
	/* 继续支付 */
	public Publisher<JsonPay> continuePayment(String token, String orderId)
	{
		ChannelRequest requestMap = ChannelRequest.create()
				.put("oid", orderId)
				.putHeader("token", token);
		return mHttpApi.continuePayment(requestMap.buildHeader(), requestMap.buildBody());
	}
	
	/* 查询订单状态 */
	public Publisher<JsonOrder> queryPayment(String token, String orderId)
	{
		// This endpoint is a GET, so oid lands in the query string, e.g. oid=123, while
		// cancelOrder and continuePayment post it as a form field.
		ChannelRequest requestMap = ChannelRequest.create()
				.put("oid", orderId)
				.putHeader("token", token);
		return mHttpApi.queryPayment(requestMap.buildHeader(), requestMap.buildBody());
	}
	
	
	/*查询历史订单*/
	public Publisher<JsonOrderList> orderHistory(String token, String page)
	{
		// Page is passed through as text, so the caller formats the number, e.g. "1"; as a GET it
		// travels in the query string.
		ChannelRequest requestMap = ChannelRequest.create()
				.put("page", page)
				.putHeader("token", token);
		return mHttpApi.orderHistory(requestMap.buildHeader(), requestMap.buildBody());
	}
	
	
	/*客服消息列表 */
	public Publisher<JsonClient> clientMessageList(String token, String page)
	{
		ChannelRequest requestMap = ChannelRequest.create()
				.put("page", page)
				.putHeader("token", token);
		return mHttpApi.clientMessageList(requestMap.buildHeader(), requestMap.buildBody());
	}

	/*H5消息列表 */
	public Publisher<JsonClientMessage> getclientMessage(String token)
	{
		// H5 endpoints get only buildH5header(); no body or query map is built, so any fields put
		// on this request would not be sent.
		ChannelRequest requestMap = ChannelRequest.create()
				.putHeader("token", token);
		return mHttpApi.getclientMessage(requestMap.buildH5header());
	}
	
	
	/*发送文本 */
	public Publisher<JsonCode> sendMessage(String message, String token)
	{
		ChannelRequest requestMap = ChannelRequest.create()
				.put("content", message)
				.putHeader("token", token);
		return mHttpApi.sendText(requestMap.buildHeader(), requestMap.buildBody());
	}


	
	/*发送图片 */
	public Publisher<JsonCode> sendPicture(String filePath, String token)
	{
		// Compression runs synchronously on the calling thread before the Publisher is returned,
		// and the upload uses the file at the path compressImage returns rather than filePath
		// itself.
		File file = new File(BitmapUtils.compressImage(filePath));
		ChannelRequest requestMap = ChannelRequest.create()
				.putHeader("token", token);
		// The file's bytes are read when OkHttp writes the request body, not here, so the
		// compressed file must still exist when the call runs.
		RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
		Map<String, RequestBody> map = new HashMap<>();
		// Each body field becomes its own text/plain part, because a multipart request has no
		// form-encoded body to carry them.
		for (String key : requestMap.buildBody().keySet())
		{
			String value = requestMap.buildBody().get(key);
			map.put(key, RequestBody.create(MediaType.parse("text/plain"), value));
		}
		// the part name also carries the file name into the multipart header
		map.put("image\"; filename=\"question.jpg\"", requestFile);
		return mHttpApi.sendPicture(requestMap.buildHeader(), map);
	}
	
	/*实名认证 */
	public Publisher<JsonCode> realName(String name, String idcard, String token)
	{
		// Name and ID number are sent as realname and idNo to the user info update path.
		ChannelRequest requestMap = ChannelRequest.create()
				.put("realname", name)
				.put("idNo", idcard)
				.putHeader("token", token);
		return mHttpApi.realName(requestMap.buildHeader(), requestMap.buildBody());
	}
	
	
	/*绑定手机号发送验证码 */
	public Publisher<JsonCode> getBindMobileCode(String mobile, String token)
	{
		ChannelRequest requestMap = ChannelRequest.create()
				.put("mobile", mobile)
				.putHeader("token", token);
		return mHttpApi.getBindMobileCode(requestMap.buildHeader(), requestMap.buildBody());
	}
	
	/*绑定手机号 */
	public Publisher<JsonCode> bindMobile(String mobile, String code, String token)
	{
		ChannelRequest requestMap = ChannelRequest.create()
				.put("mobile", mobile)
				.put("code", code)
				.putHeader("token", token);
		return mHttpApi.bindMobile(requestMap.buildHeader(), requestMap.buildBody());
	}
	
	
	/*修改密码 */
	public Publisher<JsonCode> resetPasswordWithOldPassword(String oldPassword, String newPassword, String token)
	{
		// Both keys carry a double-underscore prefix, __originalPassword and __newPassword, unlike
		// the plain password key elsewhere, and both values go through putSecret.
		ChannelRequest requestMap = ChannelRequest.create()
				.putSecret("__originalPassword", oldPassword)
				.putSecret("__newPassword", newPassword)
				.putHeader("token", token);
		return mHttpApi.resetPasswordWithOldPassword(requestMap.buildHeader(), requestMap.buildBody());
	}
	
	
	/*心跳 */
	public Publisher<JsonHeartBeat> heartBeat(String uid, String token)
	{
		// Only the token header is set; the GET carries no fields of its own beyond what buildBody
		// supplies.
		ChannelRequest requestMap = ChannelRequest.create()
				.putHeader("token", token);
		return mHttpApi.heartBeat(requestMap.buildHeader(), requestMap.buildBody());
	}
	
	/*上传角色信息 */
	public Publisher<JsonCode> submitRole(String uid, String token, Map<String, String> params)
	{
		ChannelRequest requestMap = ChannelRequest.create();
		// The token header is read from AESession's current user param and left out when that is
		// null; the params map is then copied in with put(Map).
		if (AESession.getUserParam() != null)
		{
			requestMap.putHeader("token", AESession.getUserParam().getUserToken());
		}
		requestMap.put(params);
		return mHttpApi.submitRole(requestMap.buildHeader(), requestMap.buildBody());
	}

	
	/*反馈下载状态 */
	public Publisher<JsonCode> downloadState(String uid, int downState)
	{
		ChannelRequest requestMap = ChannelRequest.create();
		requestMap.put("uid", uid);
		// downState is turned into text by concatenation, e.g. 2 becomes "2"; this request carries
		// no token header.
		requestMap.put("downStatus", downState + "");
		return mHttpApi.downloadState(requestMap.buildHeader(), requestMap.buildBody());
	}


	
	
	/*广告下单 */
	public Publisher<JsonPay> postAdsInfo(ChannelRequest requestMap)
	{
		return mHttpApi.postAdsInfo(requestMap.buildHeader(), requestMap.buildBody());
	}

	
	/*上报广告错误信息*/
	public Publisher<JsonCode> sendAdsError(String oid, int state, String extendInfo)
	{
		ChannelRequest requestMap = ChannelRequest.create();
		requestMap.put("oid", oid);
		// State becomes text, e.g. 3 becomes "3"; extension is only sent when extendInfo is
		// non-empty.
		requestMap.put("state", state + "");
		if (!TextUtils.isEmpty(extendInfo))
		{
			requestMap.put("extension", extendInfo);
		}
		// The token comes from UserConfig, and the header is skipped when none is stored; the
		// report still goes out without it.
		if (!TextUtils.isEmpty(UserConfig.getToken()))
		{
			requestMap.putHeader("token", UserConfig.getToken());
		}
		
		return mHttpApi.sendAdsError(requestMap.buildHeader(), requestMap.buildBody());

	}

	
	/*退出游戏*/
	public Publisher<JsonCode> exit(String token)
	{
		ChannelRequest requestMap = ChannelRequest.create();
		// With an empty token the exit request goes out with no token header.
		if (!TextUtils.isEmpty(token))
		{
			requestMap.putHeader("token", token);
		}
		return mHttpApi.exit(requestMap.buildHeader(), requestMap.buildBody());
	}


	/*广告回调服务端*/
	public Publisher<JsonCode> postAdsReward(String oid,int ecpm)
	{
		ChannelRequest requestMap = ChannelRequest.create();
		// oid is dropped when empty, while ecpm is always sent as price, e.g. 150 becomes
		// price=150.
		if (!TextUtils.isEmpty(oid)){
			requestMap.put("oid", oid);	}
		requestMap.put("price", ecpm+"");
		return mHttpApi.postAdsReward(requestMap.buildHeader(), requestMap.buildBody());
	}


	/*    优惠券列表    */
	public Publisher<JsonDiscount> getdiscount(String token) {
		ChannelRequest requestMap = ChannelRequest.create();
		// The token is added without an emptiness check, and only the headers from buildH5header
		// are sent.
		requestMap.putHeader("token",token);
		return mHttpApi.getdiscount(requestMap.buildH5header());
	}


	/*    充值优惠券    */
	public Publisher<JsonDiscount> getPaydiscount(String token, String orderprice) {
		ChannelRequest requestMap = ChannelRequest.create();
		// Unlike the other coupon and gift calls this uses buildHeader, and as a GET it sends the
		// order price in the query string as fee, e.g. fee=600.
		requestMap.putHeader("token",token);
		requestMap.put("fee", orderprice);
		return mHttpApi.getPaydiscount(requestMap.buildHeader(),requestMap.buildBody());
	}


	/*    礼包列表    */
	public Publisher<JsonGift> getGifiList(String token) {
		ChannelRequest requestMap = ChannelRequest.create();
		requestMap.putHeader("token",token);
		return mHttpApi.getGifiList(requestMap.buildH5header());
	}


	/*    礼品兑换    */
	public Publisher<JsonGift> deliverGift(String token, int giftId) {
		ChannelRequest requestMap = ChannelRequest.create();
		requestMap.putHeader("token",token);
		// The H5 header is paired with buildBody as a query map, so giftId 42 is sent as giftId=42
		// in the query string of a POST that has no form body.
		requestMap.put("giftId", String.valueOf(giftId));
		return mHttpApi.deliverGift(requestMap.buildH5header(),requestMap.buildBody());
	}
}
