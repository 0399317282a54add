/*
 * Reads payment responses through the inherited get(default, path...) lookup, with defaults of 0
 * or an empty string. Most fields sit under data or data.info. getPaymentUrl first decrypts
 * data.__security with ChannelHttpPlugin.decrypt, parses the result as a PayUrl and returns its
 * __url field.
 */
package com.cytelix.game.channel.hardgame.json;

import com.cytelix.game.channel.http.ChannelHttpPlugin;
import com.cytelix.game.jackson.Jackson;
import com.cytelix.game.jackson.JacksonParser;

public class HJPay extends HJCode {

    public boolean switchPay() {
        // True only when data.switchPay is exactly 1; a missing field gives 0, so the result is
        // false.
        return get(0, "data", "switchPay") == 1;
    }

    public int getResult() {
        // Read from the top level, not under data.
        return get(0, "result");
    }


    public String getOrderId() {
        return get("", "data", "oid");
    }

    public String getattch() {
        return get("", "data", "info", "attach");
    }

    public String getChUid() {
        return get("","data", "info", "uid");
    }


    public String getcallback_url() {
        return get("","data", "info", "notify_url");
    }

    public String getPaymentUrl() {
        // Catching Throwable also covers failures from decrypt and parsing; in those cases the
        // trace is printed and data.url is returned instead.
        try {
            PayUrl url = JacksonParser.parser(getSecurity(), PayUrl.class);
            return url.getPaymentUrl();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return get("", "data", "url");
    }

    public String getProductId() {
        return get("", "data", "info", "productId");
    }

    public int getOrderState() {
        return get(0, "data", "info", "state");
    }

    public String getSecurity() {
        return ChannelHttpPlugin.decrypt(get("", "data", "__security"));
    }

    public static class PayUrl extends Jackson {
        String getPaymentUrl() {
            return get("", "__url");
        }
    }
}
