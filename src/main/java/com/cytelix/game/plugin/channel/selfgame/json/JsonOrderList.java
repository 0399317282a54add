/*
 * Parses a paged order-history response. getOrderInfos turns each map in the data.data array into
 * an OrderInfo, and the page getters read data.currentPage, data.lastPage and data.nextPageUrl
 * from the same response. Each OrderInfo keeps typed fields for the copied keys plus the raw row
 * map. It turns its numeric status into a fixed label and an ARGB color through two switch
 * statements that group the cases the same way.
 */
package com.cytelix.game.plugin.channel.selfgame.json;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonOrderList extends JsonCode {

    /**
     * Returns an empty list when the array is absent, but null when any row fails. A missing
     * status or fee throws a NullPointerException, and a status not stored as an Integer throws a
     * ClassCastException. Either one aborts the whole list instead of skipping that row.
     */
    public List<OrderInfo> getOrderInfos(){
        List<OrderInfo> array = new ArrayList<>();
        try {
            List<Map<String, Object>> list = get(new ArrayList<Map<String, Object>>(), "data", "data");
            if (list != null) {
                for (final Map<String, Object> map : list) {
                    array.add(new OrderInfo()
                            .setOid(((String) map.get("oid")))
                            .setStatus(((int) map.get("status")))
                            .setFee((((Number) map.get("fee")).floatValue()))
                            .setFeePaied((((Number) map.get("feePaied")).floatValue()))
                            .setCreatedAt(((String) map.get("createdAt")))
                            .setGameName(((String) map.get("gameName")))
                            .setProduct(((String) map.get("product")))
                            .setMap(map));
                }
            }
            return array;
        }catch (Throwable throwable){
            throwable.printStackTrace();
            return null;
        }
    }

    /**
     * 1 is the default handed to get here and in getLastPage.
     */
    public int getCurrentPage(){
        return get(1, "data", "currentPage");
    }

    public int getLastPage(){
        return get(1, "data", "lastPage");
    }

    public String getNextPageUrl(){
        return get("", "data", "nextPageUrl");
    }

    /**
     * Holds one order row; each setter returns this so getOrderInfos can build the object in one
     * chained expression.
     */
    public static class OrderInfo{
        private String oid;
        private int status;
        private float fee;
        private float feePaied;
        private String createdAt;
        private String gameName;
        private String paiedAt;
        private String product;
        private Map<String, Object> map;

        public OrderInfo setOid(String oid) {
            this.oid = oid;
            return this;
        }

        public OrderInfo setStatus(int status) {
            this.status = status;
            return this;
        }

        public OrderInfo setFee(float fee) {
            this.fee = fee;
            return this;
        }

        public OrderInfo setFeePaied(float feePaied) {
            this.feePaied = feePaied;
            return this;
        }

        public OrderInfo setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
            return this;
        }

        public OrderInfo setGameName(String gameName) {
            this.gameName = gameName;
            return this;
        }

        public OrderInfo setPaiedAt(String paiedAt) {
            this.paiedAt = paiedAt;
            return this;
        }

        public OrderInfo setProduct(String product) {
            this.product = product;
            return this;
        }

        public String getOid() {
            return oid;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Statuses 2, 5 and 6 share the label 付款成功 (payment succeeded). Status 3 gives 付款失败
         * (payment failed) and 4 gives 交易成功 (transaction complete). Any other value, including 0
         * and 1, keeps the default 未支付 (unpaid).
         */
        public String getStatusText(){
            String state = "未支付";
            switch (status){
                case 2:
                case 5:
                case 6:
                    state = "付款成功";
                    break;
                case 3:
                    state = "付款失败";
                    break;
                case 4:
                    state = "交易成功";
                    break;
            }
            return state;
        }

        /**
         * Uses the same case grouping as getStatusText so the label and color stay paired. Status
         * 3 and every unlisted status end up Color.RED, so an unpaid order and a failed order
         * share a color.
         */
        public int getStatusColor(){
            int color = Color.RED;
            switch (status){
                case 2:
                case 5:
                case 6:
                    color = 0xffdf760e;
                    break;
                case 3:
                    color = Color.RED;
                    break;
                case 4:
                    color = 0xff11b420;
                    break;
            }
            return color;
        }

        public float getFee() {
            return fee;
        }

        public float getFeePaied() {
            return feePaied;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getGameName() {
            return gameName;
        }

        public String getPaiedAt() {
            return paiedAt;
        }

        public String getProduct() {
            return product;
        }

        /**
         * Keeps the whole source row so callers can read keys that are not copied into fields.
         */
        public OrderInfo setMap(Map<String, Object> map) {
            this.map = map;
            return this;
        }

        public Map<String, Object> getMap() {
            return map;
        }
    }
}
