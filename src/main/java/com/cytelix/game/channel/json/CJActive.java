package com.cytelix.game.channel.json;

/**
 * 激活应答
 */
public class CJActive extends CJCode {

}
