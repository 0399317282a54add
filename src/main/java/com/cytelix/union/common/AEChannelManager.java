/*
 * Creates one manager on first use. Its constructor loads the channel class by a fixed name
 * through reflection and falls back to AEDefaultChannel when that class cannot be found or
 * created. Callers then reach the chosen AEApi through Channel().
 */
package com.cytelix.union.common;

import android.util.Log;

/**
 * 渠道管理类，单例，全局唯一，直接反射渠道类，得到渠道api
 *
 */
public class AEChannelManager
{
	private static final String TAG = AEChannelManager.class.getSimpleName();

	private AEApi mChannel; 	// 渠道

	private static AEChannelManager instance = null;
	private AEChannelManager()
	{
		mChannel = getChannel();
		Log.e(TAG, "当前渠道：" + mChannel.channelInfo);
	}
	
	/**
	 * The channel is chosen once, in the constructor. Later calls return the same manager and so
	 * the same channel.
	 */
	public static AEChannelManager getInstance()
	{
		if (instance == null)
		{
			instance = new AEChannelManager();
		}
		return instance;
	}

	public AEApi Channel()
	{
		return mChannel;
	}

	// 获取具体的渠道，如果没有对应的渠道，那么使用默认的渠道
	private AEApi getChannel()
	{
		AEApi channel = findChannelByName("aaee.channel.AE3rdChannel");
		if(channel == null)
			channel = new AEDefaultChannel();

		return channel;
	}

	private AEApi findChannelByName(String className)
	{
		try 
		{
			Class<?> clazz = Class.forName(className);
			// newInstance needs an accessible no-argument constructor. Each of the three caught
			// exceptions leads to null, and so to the default channel.
			return (AEApi) clazz.newInstance();
		} 
		catch (ClassNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		} 
		catch (InstantiationException e) 
		{
			e.printStackTrace();
		}
		
		return null;
	}
}
