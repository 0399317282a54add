/*
 * Carries one rebate application with its game, role, order and review data, and can travel inside
 * a Parcel, such as an Intent extra, between screens. The Parcel constructor and writeToParcel
 * read and write the same sixteen fields in the same order, and CREATOR is how Android rebuilds an
 * instance.
 */
package com.ixtalor.sdk.ui.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One rebate application. status: 0 pending review, 1 approved awaiting payment, 2 rejected,
 * 3 paid.
 */
public class RebateApplyList implements Parcelable {
    private int status;
    private String gameName;
    private String icon;
    private String title;
    private String rechargeMoney;
    private String adminRemarks;
    private boolean showAdminRemarks;
    private String updateTime;
    private String nickname;
    private String gameServer;
    private String roleName;
    private String roleId;
    private String createTime;
    private String btOrderNumber;
    private String applyProp;
    private String remarks;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one method without the other shifts every later read onto the wrong value.
     */
    protected RebateApplyList(Parcel in) {
        status = in.readInt();
        gameName = in.readString();
        icon = in.readString();
        title = in.readString();
        rechargeMoney = in.readString();
        adminRemarks = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, matching the write below.
        showAdminRemarks = in.readByte() != 0;
        updateTime = in.readString();
        nickname = in.readString();
        gameServer = in.readString();
        roleName = in.readString();
        roleId = in.readString();
        createTime = in.readString();
        btOrderNumber = in.readString();
        applyProp = in.readString();
        remarks = in.readString();
    }

    /**
     * Writes status first as an int, then fourteen strings and one byte, in the order the Parcel
     * constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(gameName);
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeString(rechargeMoney);
        dest.writeString(adminRemarks);
        dest.writeByte((byte) (showAdminRemarks ? 1 : 0));
        dest.writeString(updateTime);
        dest.writeString(nickname);
        dest.writeString(gameServer);
        dest.writeString(roleName);
        dest.writeString(roleId);
        dest.writeString(createTime);
        dest.writeString(btOrderNumber);
        dest.writeString(applyProp);
        dest.writeString(remarks);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to size arrays for
     * parcelled lists; Parcelable requires the field to be named CREATOR.
     */
    public static final Creator<RebateApplyList> CREATOR = new Creator<RebateApplyList>() {
        @Override
        public RebateApplyList createFromParcel(Parcel in) {
            return new RebateApplyList(in);
        }

        @Override
        public RebateApplyList[] newArray(int size) {
            return new RebateApplyList[size];
        }
    };

    public int getStatus() {
        return status;
    }

    public String getGameName() {
        return gameName;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getRechargeMoney() {
        return rechargeMoney;
    }

    public String getAdminRemarks() {
        return adminRemarks;
    }

    public boolean isShowAdminRemarks() {
        return showAdminRemarks;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGameServer() {
        return gameServer;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBtOrderNumber() {
        return btOrderNumber;
    }

    public String getApplyProp() {
        return applyProp;
    }

    public String getRemarks() {
        return remarks;
    }
}
