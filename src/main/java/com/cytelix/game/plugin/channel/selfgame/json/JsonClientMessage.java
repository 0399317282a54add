/*
 * Reads the message nested under error, not a top-level message field.
 */
package com.cytelix.game.plugin.channel.selfgame.json;

import com.cytelix.game.jackson.Jackson;

public class JsonClientMessage extends Jackson {

    public String message() {
        return super.get("error", "message");
    }
}
