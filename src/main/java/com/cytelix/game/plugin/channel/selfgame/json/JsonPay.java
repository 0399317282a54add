/*
 * Reads a payment-creation response: a pay switch, the order id, an order state, and a payment URL
 * taken from an encrypted data.__security payload when that payload decrypts and parses.
 */
package com.cytelix.game.plugin.channel.selfgame.json;

import com.cytelix.game.channel.http.ChannelRequest;
import com.cytelix.game.jackson.Jackson;
import com.cytelix.game.jackson.JacksonParser;

public class JsonPay extends JsonCode {

    /**
     * True only when data.switchPay equals 1; the default passed to get is 0.
     */
    public boolean switchPay(){
        return get(0, "data", "switchPay") == 1;
    }

    public String getOrderId(){
        return get("", "data", "oid");
    }

    /**
     * Any failure while decrypting, parsing or reading __url falls back to the plain data.url
     * value.
     */
    public String getPaymentUrl(){
        try {
            return JacksonParser.parser(getSecurity(), PayUrl.class).getPaymentUrl();
        }catch (Throwable err){
            err.printStackTrace();
            return get("", "data", "url");
        }
    }

    public int getOrderState(){
        return get(0, "data", "info", "state");
    }

    public String getSecurity(){
        return ChannelRequest.decrypt(get("", "data", "__security"));
    }


    public static class PayUrl extends Jackson{
        String getPaymentUrl(){
            return get("", "__url");
        }
    }
}
