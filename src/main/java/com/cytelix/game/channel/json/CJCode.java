/*
 * Reads the status code and message shared by channel responses. A response succeeds when its code
 * parses to 0, with "-1" passed as the fallback when reading code.
 */
package com.cytelix.game.channel.json;

import com.cytelix.game.jackson.Jackson;

public class CJCode extends Jackson {

    private final int CODE_UNKNOWN = -1;
    private final int CODE_SUCCESS = 0;

    public boolean success(){
        return Integer.parseInt(get(CODE_UNKNOWN + "", "code")) == CODE_SUCCESS;
    }

    public String message(){
        return get("unknown error", "message");
    }

    public int code(){
        return Integer.parseInt(get(CODE_UNKNOWN + "", "code"));
    }
}
