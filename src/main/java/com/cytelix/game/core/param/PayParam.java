package com.cytelix.game.core.param;

import com.cytelix.game.annotation.Description;

@Description("支付参数")
public class PayParam extends SDKParam {

    public static final String ORDER_ID = "orderId";
    public static final String PRODUCT_ID = "productId";
    public static final String PRODUCT_NAME = "productName";
    public static final String PRODUCT_DESCRIPTION = "productDescription";
    public static final String PRODUCT_AMOUNT = "productAmount";
    public static final String BUY_COUNT = "buyCount";
    public static final String NOTIFY_URL = "notifyUrl";
    public static final String EXTENSION = "extension";

    public PayParam setOrderId(String value) {
        put(ORDER_ID, value);
        return this;
    }

    public PayParam setProductId(String value) {
        put(PRODUCT_ID, value);
        return this;
    }

    public PayParam setProductName(String value) {
        put(PRODUCT_NAME, value);
        return this;
    }

    public PayParam setProductDescription(String value) {
        put(PRODUCT_DESCRIPTION, value);
        return this;
    }

    public PayParam setProductAmount(String value) {
        put(PRODUCT_AMOUNT, value);
        return this;
    }

    public PayParam setBuyCount(int value) {
        put(BUY_COUNT, value);
        return this;
    }

    public PayParam setNotifyUrl(String value) {
        put(NOTIFY_URL, value);
        return this;
    }

    public PayParam setExtension(String value) {
        put(EXTENSION, value);
        return this;
    }

    public PayParam setCpUserId(String value) {
        put(RoleParam.CP_USER_ID, value);
        return this;
    }

    public PayParam setServerId(String value) {
        put(RoleParam.SERVER_ID, value);
        return this;
    }

    public PayParam setServerName(String value) {
        put(RoleParam.SERVER_NAME, value);
        return this;
    }

    public PayParam setRoleId(String value) {
        put(RoleParam.ROLE_ID, value);
        return this;
    }

    public PayParam setRoleName(String value) {
        put(RoleParam.ROLE_NAME, value);
        return this;
    }

    public PayParam setRoleLevel(String value) {
        put(RoleParam.ROLE_LEVEL, value);
        return this;
    }

    public PayParam setRoleSex(String value) {
        put(RoleParam.ROLE_SEX, value);
        return this;
    }

    public PayParam setRolePower(String value) {
        put(RoleParam.ROLE_POWER, value);
        return this;
    }

    public PayParam setRoleTicketCount(String value) {
        put(RoleParam.ROLE_TICKET_COUNT, value);
        return this;
    }

    public PayParam setRoleMoneyCount(String value) {
        put(RoleParam.ROLE_MONEY_COUNT, value);
        return this;
    }

    public PayParam setRoleProfessionId(String value) {
        put(RoleParam.ROLE_PROFESSION_ID, value);
        return this;
    }

    public PayParam setRoleProfessionName(String value) {
        put(RoleParam.ROLE_PROFESSION_NAME, value);
        return this;
    }

    public PayParam setVipLevel(String value) {
        put(RoleParam.VIP_LEVEL, value);
        return this;
    }

    public PayParam setUnionId(String value) {
        put(RoleParam.UNION_ID, value);
        return this;
    }

    public PayParam setUnionName(String value) {
        put(RoleParam.UNION_NAME, value);
        return this;
    }

    public String getOrderId() {
        return getWithoutThrowable(ORDER_ID, "");
    }

    public String getProductName() {
        return getWithoutThrowable(PRODUCT_NAME, "");
    }

    public String getProductAmount() {
        return getWithoutThrowable(PRODUCT_AMOUNT, "");
    }

    public int getBuyCount() {
        return getWithoutThrowable(BUY_COUNT, 1);
    }
}
