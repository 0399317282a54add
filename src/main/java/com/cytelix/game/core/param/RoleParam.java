package com.cytelix.game.core.param;

import com.cytelix.game.annotation.CheckParam;
import com.cytelix.game.annotation.Description;

@Description("角色参数")
public class RoleParam extends SDKParam {

    @CheckParam(description = "角色提交类型")
    public static final String ROLE_SUBMIT_TYPE = "roleSubmitType";
    public static final String CP_USER_ID = "cpUserId";
    @CheckParam(description = "服务器ID")
    public static final String SERVER_ID = "serverId";
    @CheckParam(description = "服务器名称")
    public static final String SERVER_NAME = "serverName";
    @CheckParam(description = "角色ID")
    public static final String ROLE_ID = "roleId";
    @CheckParam(description = "角色名称")
    public static final String ROLE_NAME = "roleName";
    public static final String ROLE_LEVEL = "roleLevel";
    public static final String ROLE_SEX = "roleSex";
    public static final String ROLE_POWER = "rolePower";
    public static final String ROLE_TICKET_COUNT = "roleTicketCount";
    public static final String ROLE_MONEY_COUNT = "roleMoneyCount";
    public static final String ROLE_PROFESSION_ID = "roleProfessionId";
    public static final String ROLE_PROFESSION_NAME = "roleProfessionName";
    public static final String VIP_LEVEL = "vipLevel";
    public static final String UNION_ID = "unionId";
    public static final String UNION_NAME = "unionName";
    public static final String CREATE_ROLE_TIME = "createRoleTime";

    public RoleParam setRoleSubmitType(int value) {
        put(ROLE_SUBMIT_TYPE, value);
        return this;
    }

    public RoleParam setCpUserId(String value) {
        put(CP_USER_ID, value);
        return this;
    }

    public RoleParam setServerId(String value) {
        put(SERVER_ID, value);
        return this;
    }

    public RoleParam setServerName(String value) {
        put(SERVER_NAME, value);
        return this;
    }

    public RoleParam setRoleId(String value) {
        put(ROLE_ID, value);
        return this;
    }

    public RoleParam setRoleName(String value) {
        put(ROLE_NAME, value);
        return this;
    }

    public RoleParam setRoleLevel(String value) {
        put(ROLE_LEVEL, value);
        return this;
    }

    public RoleParam setRoleSex(String value) {
        put(ROLE_SEX, value);
        return this;
    }

    public RoleParam setRolePower(String value) {
        put(ROLE_POWER, value);
        return this;
    }

    public RoleParam setRoleTicketCount(String value) {
        put(ROLE_TICKET_COUNT, value);
        return this;
    }

    public RoleParam setRoleMoneyCount(String value) {
        put(ROLE_MONEY_COUNT, value);
        return this;
    }

    public RoleParam setRoleProfessionId(String value) {
        put(ROLE_PROFESSION_ID, value);
        return this;
    }

    public RoleParam setRoleProfessionName(String value) {
        put(ROLE_PROFESSION_NAME, value);
        return this;
    }

    public RoleParam setVipLevel(String value) {
        put(VIP_LEVEL, value);
        return this;
    }

    public RoleParam setUnionId(String value) {
        put(UNION_ID, value);
        return this;
    }

    public RoleParam setUnionName(String value) {
        put(UNION_NAME, value);
        return this;
    }

    public RoleParam setCreateRoleTime(long value) {
        put(CREATE_ROLE_TIME, value);
        return this;
    }

    public int getRoleSubmitType() {
        return getWithoutThrowable(ROLE_SUBMIT_TYPE, 0);
    }

    public String getRoleName() {
        return getWithoutThrowable(ROLE_NAME, "");
    }

    public String getServerName() {
        return getWithoutThrowable(SERVER_NAME, "");
    }
}
