/*
 * Extends RequestMap so that each channel request also runs through the plugin. Update hands the
 * map to the plugin, sign adds the plugin's signature as a Sign header, device adds pkgid from
 * CHParams, and putSecret stores an encrypted secret map. The put and putHeader overrides narrow
 * the return type for chaining.
 */
package com.cytelix.game.channel.http;

import android.content.Context;
import android.text.TextUtils;

import com.cytelix.game.request.RequestMap;
import com.cytelix.union.common.CHParams;

public class ChannelRequest extends RequestMap {

    public static ChannelRequest create(){
        return new ChannelRequest("");
    }

    public static ChannelRequest create(String action){
        if(action.equals("channel-active")){
            try {
                return new ChannelRequest(action);
            } catch (Throwable throwable){
                throwable.printStackTrace();
            }
        }
        return new ChannelRequest(action);
    }

    public static String decrypt(String encrypt){
        return ChannelHttpPlugin.decrypt(encrypt);
    }

    protected ChannelRequest(String domain) {
        super(domain);
    }

    @Override
    protected void update(Context context) {
        super.update(context);
        ChannelHttpPlugin.update(this);
    }

    @Override
    protected void sign(String source) {
        super.sign(source);
        // Base signing runs first. The Sign header is added only when the plugin returns a
        // non-empty value, so a plugin failure leaves it out.
        String sign = ChannelHttpPlugin.sign(source);
        if(!TextUtils.isEmpty(sign)){
            putHeader("Sign", sign);
        }
    }

    @Override
    protected void device(Context context) {
        super.device(context);
        putHeader("pkgid", CHParams.getParams(ChannelHttpClient.PKG_ID));
    }

    @Override
    public ChannelRequest put(String key, String value) {
        super.put(key, value);
        return this;
    }

    @Override
    public ChannelRequest putHeader(String key, String value) {
        super.putHeader(key, value);
        return this;
    }

    @Override
    public ChannelRequest putSecret(String key, String value) {
        // Encrypts the map returned by getSecret after this pair is added and stores the result as
        // the __security field. A failed encryption stores "".
        RequestMap requestMap = super.putSecret(key, value);
        put("__security", ChannelHttpPlugin.encrypt(requestMap.getSecret()));
        return this;
    }
}
