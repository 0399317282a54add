/*
 * Turns coupon lists into chainable Message objects: getdata reads data.data and getcoupondata
 * reads data.coupons, mapping each entry's keys onto setters. Both return null, not an empty list,
 * when the array is missing or empty, and also when any entry fails to convert.
 */
package com.cytelix.game.plugin.channel.selfgame.json;

import com.cytelix.game.jackson.Jackson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonDiscount extends Jackson {

    public List<Message> getdata() {
        List<Message> array = new ArrayList<Message>();
        try {
            // Every numeric key is cast to Integer and unboxed. One entry that lacks
            // discountValue, feeLimit, status, offValue or couponType, or holds a non-Integer
            // number, throws and makes the whole call return null. This method leaves id,
            // isCouponActived and couponFee at 0.
            List<Map<String, Object>> list = super.get(new ArrayList<Map<String, Object>>(), "data", "data");
            if (list == null || list.size() <= 0) {
                return null;
            }
            for (Map<String, Object> map : list) {
                array.add(new Message().setCouponName((String) map.get("couponName")).setDiscountValue(((Integer) map.get("discountValue")).intValue()).setFeeLimit(((Integer) map.get("feeLimit")).intValue()).setEndTime((String) map.get("endTime")).setGameName((String) map.get("gameName")).setFeeLimit(((Integer) map.get("feeLimit")).intValue()).setStatus(((Integer) map.get("status")).intValue()).setOffValue(((Integer) map.get("offValue")).intValue()).setCouponType(((Integer) map.get("couponType")).intValue()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return array;
    }

    public List<Message> getcoupondata() {
        List<Message> array = new ArrayList<Message>();
        try {
            // Same rules as getdata, but it also reads isCouponActived, id and couponFee, each of
            // which must be present as an Integer or the whole list becomes null.
            List<Map<String, Object>> list = super.get(new ArrayList<Map<String, Object>>(), "data", "coupons");
            if (list == null || list.size() <= 0) {
                return null;
            }
            for (Map<String, Object> map : list) {
                 array.add(new Message().setCouponName((String) map.get("couponName")).setDiscountValue(((Integer) map.get("discountValue")).intValue()).setFeeLimit(((Integer) map.get("feeLimit")).intValue()).setIsCouponActived(((Integer) map.get("isCouponActived")).intValue()).setId(((Integer) map.get("id")).intValue()).setEndTime((String) map.get("endTime")).setGameName((String) map.get("gameName")).setFeeLimit(((Integer) map.get("feeLimit")).intValue()).setStatus(((Integer) map.get("status")).intValue()).setCouponFee(((Integer) map.get("couponFee")).intValue()).setCouponType(((Integer) map.get("couponType")).intValue()).setOffValue(((Integer) map.get("offValue")).intValue()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return array;
    }

    /**
     * Holder for one coupon. The setters return this so a parser can fill it in one chained
     * expression; isSelected is a public field set outside that chain.
     */
    public static class Message {

        public boolean isSelected = false;//默认不选中

        /**
         * Filled only by getcoupondata; entries from getdata keep 0.
         */
        private int id;
        private String couponName;
        private int couponType;
        private int feeLimit;
        private int discountValue;
        private int offValue;
        //开始时间
        private String startTime;
        //结束时间
        private String endTime;
        //游戏名称
        private String gameName;
        private int status;
        private int couponFee;
        /**
         * Kept as the raw integer from the response; the parsers do not turn it into a boolean.
         */
        private int isCouponActived;


        public int getId() {
            return id;
        }

        public Message setId(int id) {
            this.id = id;
            return this;
        }


        public String getCouponName() {
            return couponName;
        }
        public Message setCouponName(String couponName) {
            this.couponName = couponName;
            return this;
        }

        public int getCouponType() {
            return couponType;
        }
        public Message setCouponType(int couponType) {
            this.couponType = couponType;
            return this;
        }

        public int getFeeLimit() {
            return feeLimit;
        }
        public Message setFeeLimit(int feeLimit) {
            this.feeLimit = feeLimit;
            return this;
        }

        public int getDiscountValue() {
            return discountValue;
        }
        public Message setDiscountValue(int discountValue) {
            this.discountValue = discountValue;
            return this;
        }

        public int getOffValue() {
            return offValue;
        }
        public Message setOffValue(int offValue) {
            this.offValue = offValue;
            return this;
        }

        public String getStartTime() {
            return startTime;
        }
        public Message setStartTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

        public String getEndTime() {
            return endTime;
        }
        public Message setEndTime(String endTime) {
            this.endTime = endTime;
            return this;
        }

        public String getGameName() {
            return gameName;
        }
        public Message setGameName(String gameName) {
            this.gameName = gameName;
            return this;
        }

        public int getStatus() {
            return status;
        }
        public Message setStatus(int status) {
            this.status = status;
            return this;
        }

        public int getCouponFee() {
            return couponFee;
        }
        public Message setCouponFee(int couponFee) {
            this.couponFee = couponFee;
            return this;
        }

        public int getIsCouponActived() {
            return isCouponActived;
        }
        public Message setIsCouponActived(int isCouponActived) {
            this.isCouponActived = isCouponActived;
            return this;
        }
    }
}
