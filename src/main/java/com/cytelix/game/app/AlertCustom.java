/*
 * Subclasses Alert without adding or overriding any members.
 */
package com.cytelix.game.app;

public class AlertCustom extends Alert {
}
