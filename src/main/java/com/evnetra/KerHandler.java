/*
 * Callbacks for a hardware key going down and for it coming back up.
 */
package com.evnetra;

/**
 * 硬件按键回调，键值为KeyManager.KEY_*
 */
public interface KerHandler {

	boolean keyDownHandle(int keyCode);

	boolean keyUpHandle(int keyCode);
}
