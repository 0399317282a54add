/*
 * Looks up configuration values by name, first in a JSON file stored as META-INF/abc_ch_params.txt
 * inside the installed APK, then in the application's manifest meta-data. init must run after
 * AESession holds the application so that the file gets loaded; until then only meta-data is
 * consulted. Also holds helpers that convert numbers to BigDecimal and to text.
 */
package com.cytelix.union.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class CHParams {
	private static JSONObject metaInfParams;

	/**
	 * optString returns "" for a missing key, and an empty value counts as absent, so a key
	 * present only in the manifest still resolves through meta-data.
	 */
	public static String getParams(String name){
		if(metaInfParams != null){
			String val = metaInfParams.optString(name);
			if(val.length()>0){
				return val;
			}
		}
		return getMetaData(name);
	}

	public static void init(){
		readMETAINFParams();
	}

	private static String getMetaData(String name) {
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = AESession.getApplication().getPackageManager().getApplicationInfo(AESession.getApplication().getPackageName(),PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if(applicationInfo ==null || applicationInfo.metaData ==null){
			return "";
		}

		// Non-string meta-data such as integers is turned into text, then every "anm" and "ANM"
		// substring is removed, so "anm12345" becomes "12345"; a missing key or missing package
		// info gives "".
		Object object = applicationInfo.metaData.get(name);
		if(object !=null){
			return (""+object).replace("anm","").replace("ANM","");
		}else{
			return "";
		}
	}

	/**
	 * Returns null for null input; other Number types go through double, so a Float 0.1f becomes
	 * 0.100000001490116119384765625, and a non-numeric String throws NumberFormatException.
	 */
	public static BigDecimal getBigDecimal(final Object value) {
		BigDecimal ret = null;
		if (null != value) {
			if (value instanceof BigDecimal) {
				ret = (BigDecimal) value;
			} else if (value instanceof String) {
				ret = new BigDecimal((String) value);
			} else if (value instanceof BigInteger) {
				ret = new BigDecimal((BigInteger) value);
			} else if (value instanceof Number) {
				ret = new BigDecimal(((Number) value).doubleValue());
			} else {
				throw new ClassCastException("Not possible to coerce ["
						+ value + "] from class " + value.getClass()
						+ " into a BigDecimal.");
			}
		}
		return ret;
	}


	/**
	 * The "#" pattern prints no fraction digits and rounds half-even, so 2.5f gives "2" and 3.5f
	 * gives "4".
	 */
	public static String double2Str(Float d) {
		if (d == null) {
			return "";
		}
		// 这里使用DecimalFormat将浮点数转型为字符串
		DecimalFormat df = new DecimalFormat("#");
		String s = df.format(d);
		return s;
	}



	/**
	 * 读取文件中的内容，形式为字符串
	 *
	 * @param readFileName 要读取的文件名称
	 */
	public static String readZipFile(File zipFile, String readFileName)
			throws Exception {
		// Joins all lines with no separators, so line breaks are dropped; any read failure,
		// including a missing entry, is rethrown as a generic Exception that names the file, and
		// the zip is closed in finally.
		ZipFile zf = new ZipFile(zipFile);
		ZipEntry zipEntry = new ZipEntry(readFileName);
		zf.getInputStream(zipEntry);
		StringBuffer mFileData = new StringBuffer();
		BufferedReader br = null;

		try {
			br = new BufferedReader(new InputStreamReader(zf.getInputStream(zipEntry)));

			String line = "";
			while ((line = br.readLine()) != null) {
				mFileData.append(line);
			}
		} catch (Exception ex) {
			throw new Exception("没有找到文件：" + readFileName);
		} finally {
			if (br != null) {
				br.close();
			}
			zf.close();
		}

		return mFileData.toString();
	}

	
	/**
	 * 读取參数存放文件
	 */
	private static void readMETAINFParams(){
		// sourceDir is the path of the installed APK; on a read or JSON failure, metaInfParams
		// keeps its previous value (null on the first run) and lookups fall back to meta-data.
		ApplicationInfo app_info = AESession.getApplication().getApplicationInfo();
		String sourceDir = app_info.sourceDir;
		String s = "";
		try {
			s = readZipFile(new File(sourceDir), "META-INF/abc_ch_params.txt");
			Log.d("AESDK", "读取参数文件成功：" + s);
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("AESDK", "读取参数文件异常：" + ex.toString());
		}

		if (s.length() > 0) {
			try {
				JSONObject jsonObject = new JSONObject(s);
				metaInfParams = jsonObject;
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("AESDK", "解析参数文件异常：" + e.toString());
			}
		}
	}
}
