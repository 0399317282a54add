/*
 * Reads the init response from keys under data: target package details for updates, a notice, a
 * plugin list, contact fields through Client, login and flag values, analytics settings through
 * Analysis, and real-name requirements. Most getters wrap the read in a try and, when it throws,
 * return the same value they pass as the default, so a partial response still yields usable
 * values. getLoginWay, getQp, getQl, getUserProtocalUrl and switchLogin have no try and let any
 * exception reach the caller. Client reads straight from the wrapped CJInit on every call.
 */
package com.cytelix.game.channel.json;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CJInit extends CJCode {

    /**获取目标版本信息**/
    public String getTargetVersionInformation(){
        try {
            return get("","data", "package", "description");
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return "";
    }

    public String getTargetVersionName(){
        try {
            return get("","data", "package", "versionName");
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return "";
    }

    /**获取新安装包下载地址**/
    public String getTargetVersionDownload(){
        try {
            return get("","data", "package", "url");
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return "";
    }

    /**
     * Unlike its neighbours, this getter swallows the exception without printing it. Both the
     * default passed to get and the fallback are 1.
     */
    public int getTargetVersionCode(){
        try {
            return get(1,"data", "package", "versionCode");
        } catch (Throwable throwable){
        }
        return 1;
    }

    /**获取目标版本大小**/
    public long getTargetPackageSize(){
        try {
            return get(1L,"data", "package", "size");
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return 1L;
    }

    /**
     * True only when forceUpdate reads exactly 1. A failed read yields false, so no update is
     * forced.
     */
    public boolean isForceUpdate(){
        try {
            return get(0,"data", "package", "forceUpdate") == 1;
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return false;
    }

    /**公告**/
    public String getNotify(){
        try {
            return get("","data", "notice");
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return "";
    }

    /**
     * Each entry needs a String version that parses as an int and a Number size. The first entry
     * that breaks either rule throws inside the loop, so the list keeps only the entries before
     * it. For example, with versions "3", "x", "5", the result holds just the first plugin.
     */
    public List<Plugin> getPlugins(){
        List<Plugin> plugins = new ArrayList<>();
        try {
            // An empty ArrayList is passed as the default, and the null check guards a null result
            // from get.
            List<Map<String, Object>> listPlugin = get(new ArrayList(),"data", "channelPlugins");
            if(null != listPlugin){
                for (Map<String, Object> map : listPlugin){
                    plugins.add(new Plugin(
                            (String)map.get("name"),
                            Integer.parseInt((String)map.get("version")),
                            (String)map.get("url"),
                            (String)map.get("md5"),
                            ((Number)map.get("size")).longValue()));
                }
            }
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }

        return plugins;
    }

    /**
     * Describes one downloadable plugin as read by getPlugins, with version already parsed from
     * its string form.
     */
    public static class Plugin {

        private String name;
        private int version;
        private String url, md5;
        private long size;

        public Plugin(String name, int version, String url, String md5, long size) {
            this.name = name;
            this.version = version;
            this.url = url;
            this.md5 = md5;
            this.size = size;
        }

        public String getName() {
            return name;
        }

        public int getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }

        public long getSize() {
            return size;
        }
    }

    /**
     * Returns a new Client each time. Client keeps a reference to this response rather than
     * copying values out of it.
     */
    public Client getClient(){
        return new Client(this);
    }

    /**
     * Reads contact fields under data. Every getter swallows exceptions without printing them and
     * returns "", which is also the default passed to get.
     */
    public static class Client {

        private CJInit jsonInit;

        public Client(CJInit jsonInit) {
            this.jsonInit = jsonInit;
        }

        public String getClientQQNumber(){
            try {
                return jsonInit.get("","data", "servicePP");
            } catch (Throwable throwable){
            }
            return "";
        }

        public String getClientQQNumberName(){
            try {
                return jsonInit.get("","data", "servicePPName");
            } catch (Throwable throwable){
            }
            return "";
        }

        public String getClientQQIntentView(){
            try {
                return jsonInit.get("","data", "servicePPUrl");
            } catch (Throwable throwable){
            }
            return "";
        }

        public String getClientQQunNumber(){
            try {
                return jsonInit.get("","data", "gamePPGroup");
            } catch (Throwable throwable){
            }
            return "";
        }

        public String getClientQQunIntentView(){
            try {
                return jsonInit.get("","data", "gamePPGroupUrl");
            } catch (Throwable throwable){
            }
            return "";
        }

        public String getWechatPublishNumber(){
            try {
                return jsonInit.get("","data", "wPublicAccount");
            } catch (Throwable throwable){
            }
            return "";
        }

        public String getWechatPublishName(){
            try {
                return jsonInit.get("","data", "wPublicAccountName");
            } catch (Throwable throwable){
            }
            return "";
        }

        public String getSinaName(){
            try {
                return jsonInit.get("","data", "weiboName");
            } catch (Throwable throwable){
            }
            return "";
        }

        public String getSinaUid(){
            try {
                return jsonInit.get("","data", "weiboUid");
            } catch (Throwable throwable){
            }
            return "";
        }

        public String getSinaIntentView(){
            try {
                return jsonInit.get("","data", "weiboUrl");
            } catch (Throwable throwable){
            }
            return "";
        }
    }

    /**是否切换登陆*/
    public boolean switchLogin(){
        // True only when getLoginWay returns 0. The default passed for loginWay is 1, so this
        // yields false unless the response gives 0.
        return getLoginWay() == 0 ? true : false;
    }

    /**
     * With no try here, a failing read throws to the caller, including calls that come through
     * switchLogin.
     */
    public int getLoginWay(){
        return get(1,"data", "loginWay");
    }

    /**
     * Passes 1 as the default and has no try, like getQl below.
     */
    public int getQp(){
        return get(1,"data", "qp");
    }

    public int getQl(){
        return get(1,"data", "ql");
    }

    /**
     * Holds the analytics settings from data.stats. The instance initializer sets every key to ""
     * and the flags start true, so a bare Analysis reports all three groups disabled.
     */
    public static class Analysis {

        private boolean disableReyun = true, disableToutiao = true, disableGdt = true;

        private String reyunAppKey, toutiaoName, toutiaoAppId, toutiaoAppKey, gdtUserSetId, gdtAppSecretKey, gdtAccessToken, gdtAccountId;

        {
            reyunAppKey     = "";
            toutiaoName     = "";
            toutiaoAppId    = "";
            toutiaoAppKey   = "";
            gdtUserSetId    = "";
            gdtAppSecretKey = "";
            gdtAccessToken  = "";
            gdtAccountId    = "";
        }
        /**
         * A group counts as disabled when its flag is set or its required key is empty. Enabling
         * it therefore needs both a false flag and a non-empty key.
         */
        public boolean isDisableReyun() {
            return disableReyun || TextUtils.isEmpty(reyunAppKey);
        }

        public Analysis setDisableReyun(boolean disableReyun) {
            this.disableReyun = disableReyun;
            return this;
        }

        public boolean isDisableToutiao() {
            return disableToutiao || TextUtils.isEmpty(toutiaoAppId);
        }

        public Analysis setDisableToutiao(boolean disableToutiao) {
            this.disableToutiao = disableToutiao;
            return this;
        }

        /**
         * This group needs two keys. With the flag false, gdtUserSetId "a" and gdtAppSecretKey "",
         * it still reports disabled.
         */
        public boolean isDisableGdt() {
            return disableGdt || TextUtils.isEmpty(gdtUserSetId) || TextUtils.isEmpty(gdtAppSecretKey);
        }

        public Analysis setDisableGdt(boolean disableGdt) {
            this.disableGdt = disableGdt;
            return this;
        }

        public String getReyunAppKey() {
            return reyunAppKey;
        }

        public Analysis setReyunAppKey(String reyunAppKey) {
            this.reyunAppKey = reyunAppKey;
            return this;
        }

        public String getToutiaoName() {
            return toutiaoName;
        }

        public Analysis setToutiaoName(String toutiaoName) {
            this.toutiaoName = toutiaoName;
            return this;
        }

        public String getToutiaoAppId() {
            return toutiaoAppId;
        }

        public Analysis setToutiaoAppId(String toutiaoAppId) {
            this.toutiaoAppId = toutiaoAppId;
            return this;
        }

        public String getToutiaoAppKey() {
            return toutiaoAppKey;
        }

		public Analysis setToutiaoAppKey(String toutiaoAppKey) {
			this.toutiaoAppKey = toutiaoAppKey;
			return this;
		}

		public String getGdtUserSetId() {
			return gdtUserSetId;
		}

        public Analysis setGdtUserSetId(String gdtUserSetId) {
            this.gdtUserSetId = gdtUserSetId;
            return this;
        }

        public String getGdtAppSecretKey() {
            return gdtAppSecretKey;
        }

        public Analysis setGdtAppSecretKey(String gdtAppSecretKey) {
            this.gdtAppSecretKey = gdtAppSecretKey;
            return this;
        }

        public String getGdtAccessToken() {
            return gdtAccessToken;
        }

        public Analysis setGdtAccessToken(String gdtAccessToken) {
            this.gdtAccessToken = gdtAccessToken;
            return this;
        }

        public String getGdtAccountId() {
            return gdtAccountId;
        }

        public Analysis setGdtAccountId(String gdtAccountId) {
            this.gdtAccountId = gdtAccountId;
            return this;
        }
    }

    /**
     * Fills a fresh Analysis from data.stats, passing true for flags and "" for keys as defaults.
     * If any read throws, the partial result is dropped and a new Analysis with every group
     * disabled is returned instead.
     */
    public Analysis getAnalysis(){
        try {
            return new Analysis()
                    .setDisableReyun(get(true,"data", "stats", "disableReyun"))
                    .setDisableToutiao(get(true,"data", "stats", "disableToutiao"))
                    .setDisableGdt(get(true,"data", "stats", "disableGdt"))
                    .setReyunAppKey(get("","data", "stats", "reyunAppkey"))
                    .setToutiaoName(get("","data", "stats", "toutiaoAppName"))
                    .setToutiaoAppId(get("","data", "stats", "toutiaoAppId"))
                    .setToutiaoAppKey(get("","data", "stats", "toutiaoAppkey"))
                    .setGdtUserSetId(get("","data", "stats", "gdtUserActionSetId"))
                    .setGdtAppSecretKey(get("","data", "stats", "gdtAppSecretKey"))
                    .setGdtAccessToken(get("","data", "stats", "gdtAccessToken"))
                    .setGdtAccountId(get("","data", "stats", "gdtAccountId"));
        } catch (Throwable throwable){
        }
        return new Analysis();
    }

    /**
     * No try here, so an exception from the read reaches the caller.
     */
    public String getUserProtocalUrl(){
    	return get("","data", "userProtocalUrl");
    }

    /**需要实名认证**/
    public boolean needRealName(){
        try {
            // Any nonzero value counts, unlike isForceUpdate, which requires exactly 1. A failed
            // read returns false.
            return get(0,"data", "avoidIndulge") != 0;
        } catch (Throwable throwable){
        }
        return false;
    }

    /**强制实名认证**/
    public boolean forceRealName(){
        try {
            // Applies the same rule as needRealName to forceAvoidIndulge: any nonzero value is
            // true, and a failure is false.
            return get(0,"data", "forceAvoidIndulge") != 0;
        } catch (Throwable throwable){
        }
        return false;
    }
}
