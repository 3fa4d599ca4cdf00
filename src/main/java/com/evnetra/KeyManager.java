/*
 * Base class for hardware key readers. The constructor starts a thread that polls the subclass's
 * getKey every 100 ms and turns changes in the reported code into key-down and key-up calls on the
 * handler set by setKeyHandler. Polling skips rounds until a handler is set and stops once running
 * is false.
 */
package com.evnetra;

/**
 * 硬件按键的keyCode值映射适配的虚拟类
 */
public abstract class KeyManager {

	public static final int KEY_NONE = 0; // 无效 

    public static final int KEY_F1 =  1; // F1
    public static final int KEY_F2 =  2; // F2
    public static final int KEY_F3 =  3; // F3
    public static final int KEY_F4 =  4; // F4

    public static final int KEY_SCAN = 11; // 条码的SCAN按键
    public static final int KEY_TRIG = 12; // TRIGGER按键

    public static final int KEY_L1 = 21; // 左侧按键
    public static final int KEY_L2 = 22;

    public static final int KEY_R1 = 31; // 右侧按键
    public static final int KEY_R2 = 32;


    /**
     * 通过回调方式将按键信息向上传递
     */
	KerHandler handler = null;

	/**
	 * 读取键值的线程
	 */
	Thread getKeyThread = new Thread() {
		public void run() {
			running = true;
			while (isInterrupted() == false && running == true) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					break;
				};

				if (handler == null) {
					continue;
				}

				// 通过子类实现的getKey获取键值
				int key_code = getKey();

				// Edges are found by comparing with last_key: for polled codes 11, 11, 12, -1 the
				// handler gets down 11, nothing, up 11 then down 12, and finally up 12.
				if (key_code < 0) {
					if (last_key > 0) {
						handleKeyUp(last_key);
					}

				} else if (last_key > 0) {

					// 检测若第二个按键值不同，先激发一次按键弹起，再激发一次按下
					if (key_code != last_key) {
						handleKeyUp(last_key);
						handleKeyDown(key_code);
					}

				} else {
					handleKeyDown(key_code);
				}

				last_key = key_code;
			}
		};
	};

	protected boolean running = false;
	protected int last_key = -1;

	public KeyManager() {
		getKeyThread.start();
	}

	/**
	 * 设置按键回调句柄
	 * @param handler
	 * @return true 设置成功
	 */
	public synchronized boolean setKeyHandler(KerHandler handler) {
		this.handler = handler;
		return true;
	}

	/**
	 * 读取硬件按键的当前状态，当前有键按下时返回对应的键值，返回负值表示无按键按下
	 */
	protected abstract int getKey();

	protected boolean handleKeyDown(int key_code) {
		if (handler == null)
			return false;

		// Codes of zero or below are never passed on, so a polled 0 sends nothing.
		if (key_code <= 0)
			return false;

		return handler.keyDownHandle(key_code);
	}

	protected boolean handleKeyUp(int key_code) {
		if (handler == null)
			return false;

		if (key_code <= 0)
			return false;

		return handler.keyUpHandle(key_code);
	}

	@Override
	protected void finalize() {
		running = false;
	}
}
