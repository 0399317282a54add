/*
 * Callback for SDK operations, passing a string map and a success flag.
 */
package com.cytelix.union.common;

import java.util.Map;

public interface AEListener {
	public void onFinish(Map<String,String> params, boolean isSucess);
}
