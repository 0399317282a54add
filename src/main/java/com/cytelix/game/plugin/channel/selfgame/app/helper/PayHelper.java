/*
 * Declares a public class that has no fields, methods or behavior.
 */
package com.cytelix.game.plugin.channel.selfgame.app.helper;

public class PayHelper {
}
