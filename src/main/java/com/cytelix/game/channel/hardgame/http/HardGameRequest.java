/*
 * ChannelRequest subtype with two factories: the no-argument one passes an empty function string
 * and the other passes the caller's string. The constructor is protected so that subclasses can
 * extend it.
 */
package com.cytelix.game.channel.hardgame.http;

import com.cytelix.game.channel.http.ChannelRequest;

public class HardGameRequest extends ChannelRequest {

    public static HardGameRequest createHardGame() {
        return new HardGameRequest("");
    }

    public static HardGameRequest createHardGame(String function) {
        return new HardGameRequest(function);
    }

    protected HardGameRequest(String function) {
        super(function);
    }

}
