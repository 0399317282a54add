/*
 * Reads a heartbeat response: the polling interval, an optional notice under data.lamp with its
 * size, position and colors, and the minor-protection notice settings. Every getter reads by key
 * path with a fixed default.
 */
package com.cytelix.game.plugin.channel.selfgame.json;

import android.graphics.Color;
import android.text.TextUtils;

public class JsonHeartBeat extends JsonCode {

    public int getInterval() {
        try {
            // The default and the exception fallback are both 60, so a missing or unreadable
            // interval gives 60.
            return super.get(60, "data", "interval");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 60;
    }

    public boolean openNotify() {
        // True only when both the title and the content are non-empty.
        return !TextUtils.isEmpty(getNotifyTitle()) && !TextUtils.isEmpty(getNotifyContent());
    }

    public String getNotifyTitle() {
        return super.get("", "data", "lamp", "title");
    }

    public String getNotifyContent() {
        return super.get("", "data", "lamp", "content");
    }

    public float getNotifyWidth() {
        // Width and top arrive as strings and go through Float.parseFloat, which throws
        // NumberFormatException on non-numeric text. The defaults are 0.8 and 0.15.
        return Float.parseFloat(super.get("0.8", "data", "lamp", "positionWidth"));
    }

    public float getNotifyTop() {
        return Float.parseFloat(super.get("0.15", "data", "lamp", "positionTop"));
    }

    public int getNotifyId() {
        return super.get(-1, "data", "lamp", "id");
    }
    public long getEndTime() {
        // The int default -1 widens to -1L.
        return super.get(-1, "data", "lamp", "endTime");
    }

    public boolean isWhiteUser() {
        return super.get(false, "data", "lamp", "whiteUserList");
    }

    public int getTextColor() {
        String textColor = super.get("#ffffff", "data", "lamp", "textColor");
        try {
            // Color.parseColor throws IllegalArgumentException for unknown text, which falls back
            // to opaque white 0xffffffff. getBackgroundColor falls back the same way to its own
            // default.
            return Color.parseColor(textColor);
        } catch (Throwable ignored) {
        }
        return 0xffffffff;
    }

    public int getBackgroundColor() {
        String backgroundColor = super.get("#75000000", "data", "lamp", "backgroundColor");
        try {
            return Color.parseColor(backgroundColor);
        } catch (Throwable ignored) {
        }
        return 0x75000000;
    }

    public boolean isShow() {
        return super.get(false, "data", "lamp", "isShow");
    }

    public int showIdentify() {
        return super.get(0, "data", "showIdentify");
    }

    public boolean showMinorNotice() {
        // Any nonzero value counts as shown; a missing value reads as 0 and gives false.
        // showForbiddenNotice follows the same rule.
        int notice = super.get(0 ,"data", "showMinorLoginNotice", "showMinorNotice");
        return notice != 0;
    }

    public int getLimitTime() {
        return super.get(0 ,"data", "showMinorLoginNotice", "limitTime");
    }

    public boolean showForbiddenNotice() {
        int notice = super.get(0 ,"data", "showMinorForbiddenNotice", "showForbiddenNotice");
        return notice != 0;
    }

    public int getForbiddenStart() {
        return super.get(0 ,"data", "showMinorForbiddenNotice", "forbiddenStart");
    }

    public int getForbiddenEnd() {
        return super.get(0 ,"data", "showMinorForbiddenNotice", "forbiddenEnd");
    }

}
