/*
 * Role-info response type that adds nothing beyond HJCode's code and message reading.
 */
package com.cytelix.game.channel.hardgame.json;

public class HJRole extends HJCode {

}
