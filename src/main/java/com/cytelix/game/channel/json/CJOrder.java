/*
 * Reads order-creation results: a pay switch, the order id, the order state, and a payment URL.
 * The payment URL is taken first from the data.__security payload, which the plugin decrypts.
 */
package com.cytelix.game.channel.json;

import com.cytelix.game.channel.http.ChannelHttpPlugin;
import com.cytelix.game.jackson.Jackson;
import com.cytelix.game.jackson.JacksonParser;

public class CJOrder extends CJCode {

    /**是否开启第三方支付**/
    public boolean switchPay(){
        return get(0,"data", "switchPay") == 1;
    }

    /**获取订单ID**/
    public String getOrderId(){
        return get("","data", "oid");
    }

    public String getPaymentUrl(){
        try {
            // Decrypts __security, parses it as PayUrl and reads __url. If decryption, parsing or
            // the read throws, data.url is returned instead.
            return JacksonParser.parser(getSecurity(), PayUrl.class).getPaymentUrl();
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return get("","data", "url");
    }

    public static class PayUrl extends Jackson {

        String getPaymentUrl(){
            return get("","__url");
        }
    }

    /**
     * 订单状态
     * @return 状态
     **/
    public int getOrderState(){
        return get(0, "data", "info", "state");
    }

    public String getSecurity(){
        return ChannelHttpPlugin.decrypt(get("","data", "__security"));
    }
}
