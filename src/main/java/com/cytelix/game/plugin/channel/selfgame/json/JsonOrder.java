/*
 * Reads an order's data.status, defaulting to 1 when it is absent.
 */
package com.cytelix.game.plugin.channel.selfgame.json;

public class JsonOrder extends JsonCode {

    public int getState() {
        return super.get(1, "data", "status");
    }
}
