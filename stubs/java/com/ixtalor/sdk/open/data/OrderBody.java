// Stand-in for the XT channel SDK's recharge order (com.ixtalor.sdk.open.data.OrderBody).
package com.ixtalor.sdk.open.data;

public class OrderBody {
    String productName;
    String productDesc;
    int productPrice;
    String gameServerId;
    String gameServerName;
    String roleId;
    String roleName;
    String cpNumber;

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    /** In yuan. */
    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /** The game side's order number. */
    public void setCpNumber(String cpNumber) {
        this.cpNumber = cpNumber;
    }
}
