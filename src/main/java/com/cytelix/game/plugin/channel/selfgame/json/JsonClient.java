/*
 * Parses a paged message list: data.data becomes Message objects, and data.nextPageUrl names the
 * next page.
 */
package com.cytelix.game.plugin.channel.selfgame.json;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonClient extends JsonCode {

    public List<Message> getMessages() {
        List<Message> array = new ArrayList<Message>();
        try {
            // A missing list gives an empty result. Any entry whose type or from is absent or not
            // an Integer throws while casting or unboxing, and the catch then returns null for the
            // whole page.
            List<Map<String, Object>> list = super.get(new ArrayList<Map<String, Object>>(), "data", "data");
            if (list != null) {
                for (Map<String, Object> map : list) {
                    array.add(new Message().setType(((Integer) map.get("type")).intValue()).setContent((String) map.get("content")).setFrom(((Integer) map.get("from")).intValue()));
                }
            }
            return array;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getNextPageUrl() {
        return super.get("", "data", "nextPageUrl");
    }

    /**
     * Chainable holder for one entry's type, content and from values, filled in one expression by
     * getMessages.
     */
    public static class Message {
        private int type;
        private String content;
        private int from;
        public int getFrom() {
            return from;
        }
        public Message setFrom(int from) {
            this.from = from;
            return this;
        }

        public String getContent() {
            return content;
        }
        public Message setContent(String content) {
            this.content = content;
            return this;
        }
        public int getType() {
            return type;
        }
        public Message setType(int type) {
            this.type = type;
            return this;
        }
    }
}
