/*
 * A Runnable under this package's own name, adding no methods.
 */
package com.cytelix.game.function;

public interface Action extends Runnable{}
