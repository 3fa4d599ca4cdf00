/*
 * Abstract indicator-light control with a single three-argument show call.
 */
package com.evnetra;

/**
 * 指示灯管理
 */
public abstract class LEDManager {

	public abstract void show(int a, int b, int c);
}
