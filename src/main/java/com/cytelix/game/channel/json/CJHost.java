package com.cytelix.game.channel.json;

/** Answer of the backup-host list (data.json). */
public class CJHost extends CJCode {
}
