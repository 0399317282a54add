/*
 * An empty subclass that exposes the shared splash activity in this package.
 */
package aaee.channel;

import com.cytelix.union.common.AESplashActivity;

public class AESActivity extends AESplashActivity {}
