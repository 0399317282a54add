/*
 * Parses gift responses: a single code from data.code, and a gift list from data.data mapped onto
 * chainable Message objects.
 */
package com.cytelix.game.plugin.channel.selfgame.json;

import com.cytelix.game.jackson.Jackson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonGift extends Jackson {

    public String getGiftCode() {
        // The default is a single space, not an empty string, so an emptiness check on the result
        // does not detect a missing code.
        return super.get(" ", "data", "code");
    }
    public List<Message> getdata() {
        List<Message> array = new ArrayList<Message>();
        try {
            // Returns null for a missing or empty list, or when any entry lacks an Integer id or
            // status. userCode is stored without a cast and may be null or any JSON type.
            List<Map<String, Object>> list = super.get(new ArrayList<Map<String, Object>>(), "data", "data");
            if (list == null || list.size() <= 0) {
                return null;
            }
            for (Map<String, Object> map : list) {
                array.add(new Message().setGiftName((String) map.get("name")).setGiftId(((Integer) map.get("id")).intValue()).setGiftContent((String) map.get("content")).setUserCode(map.get("userCode")).setStatus(((Integer) map.get("status")).intValue()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return array;
    }

    public static class Message {
        private int giftId;
        private String giftName;
        private String giftContent;
        /**
         * Typed as Object because getdata passes the response value through without a cast.
         */
        private Object userCode;
        private int status;

        public int getGiftId() {
            return giftId;
        }
        public Message setGiftId(int giftId) {
            this.giftId = giftId;
            return this;
        }

        public String getGiftName() {
            return giftName;
        }
        public Message setGiftName(String giftName) {
            this.giftName = giftName;
            return this;
        }

        public String getGiftContent() {
            return giftContent;
        }
        public Message setGiftContent(String giftContent) {
            this.giftContent = giftContent;
            return this;
        }

        public int getStatus() {
            return status;
        }
        public Message setStatus(int status) {
            this.status = status;
            return this;
        }

        public Object getUserCode() {
            return userCode;
        }
        public Message setUserCode(Object userCode) {
            this.userCode = userCode;
            return this;
        }
    }
}
