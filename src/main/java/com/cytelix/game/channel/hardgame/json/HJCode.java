/*
 * Reads a top-level "code" field, treating only 0 as success, and a "message" field that defaults
 * to "unknown error".
 */
package com.cytelix.game.channel.hardgame.json;

import com.cytelix.game.channel.json.CJCode;

public class HJCode extends CJCode {

    private final int CODE_UNKNOWN = -1;
    private final int CODE_SUCCESS = 0;

    @Override
    public boolean success() {
        // A missing code falls back to "-1", so the result is false; code text that is not numeric
        // makes parseInt throw.
        return Integer.parseInt(get(String.valueOf(CODE_UNKNOWN), "code")) == CODE_SUCCESS;
    }

    @Override
    public String message() {
        return get("unknown error", "message");
    }

    @Override
    public int code() {
        return Integer.parseInt(get(String.valueOf(CODE_UNKNOWN), "code"));
    }
}
