/*
 * Base for responses carrying a numeric code, where 0 means success.
 */
package com.cytelix.game.plugin.channel.selfgame.json;

import com.cytelix.game.jackson.Jackson;

public class JsonCode extends Jackson {

    private final int CODE_UNKNOWN = -1;
    private final int CODE_SUCCESS = 0;

    public boolean success() {
        // A missing code reads as -1 and so fails. A non-numeric code throws NumberFormatException
        // instead of returning false.
        return Integer.parseInt(super.get("-1", "code")) == CODE_SUCCESS;
    }

    public String message() {
        return super.get("unknown error", "message");
    }

    public int code() {
        return Integer.parseInt(super.get("-1", "code"));
    }
}
