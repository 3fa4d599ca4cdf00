/*
 * Picks a device type once, when the class loads, from the ro.serialno system property, then
 * builds one implementation each of the link, power, switch, properties, LED and key managers for
 * that type. The rest of the program reaches these managers only through the static getters and
 * the delegating methods such as getSN and support. When the type is DEVICE_TYPE_HY820, init hands
 * an Android Context to three of them. pause and resume share the runing_state flag and forward to
 * the link manager, and enablePauseInBackGround starts a thread that calls them as the app's
 * process leaves or returns to the foreground.
 */
package com.evnetra;

import app.device.hardware.BroadcastKeyManager;
import app.device.hardware.NotificationLedManager;
import app.device.hardware.PowerSwitchManager;
import app.device.manager.NullKeyManager;
import app.device.manager.NullLedManager;
import app.device.manager.NullLinkManager;
import app.device.manager.NullPowerManager;
import app.device.manager.NullPropertiesManager;
import app.device.manager.CommonSwitchManager;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.util.Log;

import com.util.SystemUtils;

import java.util.List;

public class Adapt {

	private static String TAG = "Adapt";

	// 适配层的版本号
	private static String version = "3.33";

	/**
	 * Each of the six manager fields is assigned exactly once, in the static initializer, and the
	 * same instance is handed to every caller.
	 */
	private static LinkManager linkmanagerInstance; // 与外部设备的通信连接
	private static PowerManager powermanagerInstance; // 电源管理
	private static PropertiesManager propertiesInstance; // 设备属性
	
	private static SwitchManager switchmanagerInstance; // 开关配置
	private static LEDManager ledmanagerInstance; // 指示灯

	/**
	 * 硬按键管理
	 */
	private static KeyManager keymanagerInstance;

	/**
	 * These are the only values loadDeviceType returns; 1 to 12 run consecutively, but
	 * DEVICE_TYPE_HY820 is 2080.
	 */
	public static final int DEVICE_TYPE_UNKNOWN = 0; // 未知设备型号
	public static final int DEVICE_TYPE_K3 =  1;
	public static final int DEVICE_TYPE_G3 =  2;
	public static final int DEVICE_TYPE_K3A = 3;
	public static final int DEVICE_TYPE_G3A = 4;
	public static final int DEVICE_TYPE_K3B = 5;
	public static final int DEVICE_TYPE_G6 =  6;
	public static final int DEVICE_TYPE_G7 =  7;
    public static final int DEVICE_TYPE_K6 =  8;
    public static final int DEVICE_TYPE_G9 =  9;
    public static final int DEVICE_TYPE_G7N = 10;
    public static final int DEVICE_TYPE_G7P = 11;
    public static final int DEVICE_TYPE_G7PF = 12;
    public static final int DEVICE_TYPE_HY820 = 2080;

	// 设备类型，根据ro.serialno来区分具体型号
	private static int deviceType = DEVICE_TYPE_UNKNOWN;

	// 模块接口的运行状态，pause&resume，当应用退到后台时设置pause
	private static boolean runing_state = false;

	// 是否在程序退出后台时自动pause
	private static boolean stop_in_back = false;

	static {
		// The type must be known before the switch, because it alone decides which classes are
		// built.
		deviceType = loadDeviceType();

		// Every value loadDeviceType can return has a case, so all six fields are non-null after
		// this switch even without a default.
		switch (deviceType) {
		// Unrecognised serials get the Null* managers, except that the switch manager is
		// CommonSwitchManager.
		case DEVICE_TYPE_UNKNOWN:
			linkmanagerInstance = new NullLinkManager();
			powermanagerInstance = new NullPowerManager();
			switchmanagerInstance = new CommonSwitchManager();
			
			propertiesInstance = new NullPropertiesManager();
			ledmanagerInstance = new NullLedManager();
			keymanagerInstance = new NullKeyManager();
			break;
		// K3 and G3 share one set of driver classes.
		case DEVICE_TYPE_K3:
		case DEVICE_TYPE_G3:
			linkmanagerInstance = new app.hardware.driver.LinkSelector();
			powermanagerInstance = new app.hardware.driver.PowerControl();
			switchmanagerInstance = new app.hardware.driver.SwitchControl();
			
			propertiesInstance = new app.hardware.driver.DeviceInfo();
			ledmanagerInstance = new app.hardware.driver.LedController();
			keymanagerInstance = new app.hardware.driver.KeyMapper();
			break;
		case DEVICE_TYPE_K3A:
			linkmanagerInstance = new app.device.core.LinkRouter();
			powermanagerInstance = new app.device.core.PowerControl();
			switchmanagerInstance = new app.device.core.SwitchController();
			
			propertiesInstance = new app.device.core.DeviceProperties();
			ledmanagerInstance = new app.device.core.LedController();
			keymanagerInstance = new app.device.core.KeyDecoder();
			break;
		// G3A uses the same classes as K3A except for its power class.
		case DEVICE_TYPE_G3A:
		    linkmanagerInstance = new app.device.core.LinkRouter();
	        powermanagerInstance = new app.device.core.PowerController();
	        switchmanagerInstance = new app.device.core.SwitchController();
	        
	        propertiesInstance = new app.device.core.DeviceProperties();
	        ledmanagerInstance = new app.device.core.LedController();
	        keymanagerInstance = new app.device.core.KeyDecoder();
		    break;
		// K3B mixes variant classes with the core switch controller.
		case DEVICE_TYPE_K3B:
			linkmanagerInstance = new app.device.variant.VariantLinkRouter();
			powermanagerInstance = new app.device.variant.VariantPowerController();
			switchmanagerInstance = new app.device.core.SwitchController();
			
			propertiesInstance = new app.device.variant.VariantDeviceProperties();
			ledmanagerInstance = new app.device.variant.VariantLedController();
			keymanagerInstance = new app.device.variant.VariantKeyDecoder();
			break;
		case DEVICE_TYPE_G6:
		    linkmanagerInstance = new app.mcu.LinkManagerImpl();
	        powermanagerInstance = new app.mcu.PowerController();
	        switchmanagerInstance = new app.mcu.SwitchController();
	        
	        propertiesInstance = new app.mcu.DeviceProperties();
	        ledmanagerInstance = new app.mcu.LedController();
	        keymanagerInstance = new app.mcu.KeyCodeManager();
		    break;
		case DEVICE_TYPE_G7:
			linkmanagerInstance = new app.device.link.LinkManagerImpl();
		    powermanagerInstance = new app.device.link.PowerManagerImpl();
		    switchmanagerInstance = new app.device.link.SwitchManagerImpl();
		    
		    propertiesInstance = new app.device.link.PropertiesManagerImpl();
		    ledmanagerInstance = new app.device.link.LedManagerImpl();
		    keymanagerInstance = new app.device.link.SwitchKeyManager();
			break;
        
        // K6 reuses the G6 classes except for its link manager.
        case DEVICE_TYPE_K6:
            linkmanagerInstance = new app.hardware.mtk.MtkLinkSelector();
            powermanagerInstance = new app.mcu.PowerController();
            switchmanagerInstance = new app.mcu.SwitchController();
            
            propertiesInstance = new app.mcu.DeviceProperties();
            ledmanagerInstance = new app.mcu.LedController();
            keymanagerInstance = new app.mcu.KeyCodeManager();
            break;
            
        // G9 reuses the G7 power, LED and key managers.
        case DEVICE_TYPE_G9:
            linkmanagerInstance = new app.device.config.DefaultLinkManager();
            powermanagerInstance = new app.device.link.PowerManagerImpl();
            switchmanagerInstance = new app.device.config.RfidPsamSwitchManager();

            propertiesInstance = new app.device.config.SnDeviceProperties();
            ledmanagerInstance = new app.device.link.LedManagerImpl();
            keymanagerInstance = new app.device.link.SwitchKeyManager();
            break;
        // G7N differs from G7 only in its link manager.
        case DEVICE_TYPE_G7N:
            linkmanagerInstance = new app.device.manager2.DeviceLinkManager();
            powermanagerInstance = new app.device.link.PowerManagerImpl();
            switchmanagerInstance = new app.device.link.SwitchManagerImpl();

            propertiesInstance = new app.device.link.PropertiesManagerImpl();
            ledmanagerInstance = new app.device.link.LedManagerImpl();
            keymanagerInstance = new app.device.link.SwitchKeyManager();
            break;
        case DEVICE_TYPE_G7P:
            linkmanagerInstance = new app.device.compat.PsamAliasLinkManager();
            powermanagerInstance = new app.device.link.PowerManagerImpl();
            switchmanagerInstance = new app.device.compat.PsamSwitchManager();

            propertiesInstance = new app.device.compat.CompatDeviceManager();
            ledmanagerInstance = new app.device.compat.MtkLedManager();
            keymanagerInstance = new app.device.link.SwitchKeyManager();
            break;
        // G7PF differs from G7P only in its properties class.
        case DEVICE_TYPE_G7PF:
            linkmanagerInstance = new app.device.compat.PsamAliasLinkManager();
            powermanagerInstance = new app.device.link.PowerManagerImpl();
            switchmanagerInstance = new app.device.compat.PsamSwitchManager();

            propertiesInstance = new app.device.compat.CompatDeviceV2();
            ledmanagerInstance = new app.device.compat.MtkLedManager();
            keymanagerInstance = new app.device.link.SwitchKeyManager();
            break;
		// init casts three of these to their concrete classes, so changing a class here requires
		// the matching change in init.
		case DEVICE_TYPE_HY820:
		    linkmanagerInstance = new app.device.hardware.UhfLinkManager();
		    powermanagerInstance = new app.device.hardware.PowerSwitchManager();
		    switchmanagerInstance = new app.device.hardware.ValidSwitchManager();
		    
		    propertiesInstance = new app.device.hardware.ModelPropertiesManager();
		    ledmanagerInstance = new app.device.hardware.NotificationLedManager();
		    keymanagerInstance = new app.device.hardware.BroadcastKeyManager();
		    break;
		}

		// The module starts in the running state, so the first resume() does nothing until pause()
		// has run.
		runing_state = true;
		stop_in_back = false;
	}

	/**
	 * 获取适配层的版本号
	 * @return 适配层版本号
	 */
	public static String getVersion() {
		return version;
	}

	/**
	 * 获取通讯管理类实例
	 * @return 管理器
	 */
	public static LinkManager getLinkmanagerInstance() {
		// Returns the shared instance built at class load; the switch above leaves none of these
		// getters returning null.
		return linkmanagerInstance;
	}

	/**
	 * 获取电源管理类实例
	 * @return 管理器
	 */
	public static PowerManager getPowermanagerInstance() {
		return powermanagerInstance;
	}

	/**
	 * 获取设备属性管理类实例
	 * @return 管理器
	 */
	public static PropertiesManager getPropertiesInstance() {
		return propertiesInstance;
	}
	
	/**
	 * 获取外部设备开关配置类实例
	 * @return 管理器
	 */
	public static SwitchManager getSwitchmanagerInstance() {
		return switchmanagerInstance;
	}
    
	/**
	 * 获取LED管理器
	 * @return 管理器
	 */
	public static LEDManager getLedmanagerInstance() {
		return ledmanagerInstance;
	}

	/**
	 * 获取设备内置硬件按键管理器(SCAN/TRIGGER)
	 * @return 管理器
	 */
	public static KeyManager getKeymanagerInstance() {
		return keymanagerInstance;
	}



	public static int getDeviceType() {
		return deviceType;
	}

	/**
	 * 根据serial no判断终端型号
	 * G300xxxxxx （G3）
	 * K300xxxxxx （K3）
	 * K3B0xxxxxx （K3B）
	 * K3xxxxxx   （K3A）
	 * G3xxxxxx   （G3A）
	 */
	private static int loadDeviceType() {

		// Returns an already-determined type without reading the property again.
		if (deviceType != DEVICE_TYPE_UNKNOWN)
			return deviceType;

		String serialno = SystemUtils.getSystemProperties("ro.serialno");
		// A null serial, or one of 8 characters or fewer, yields DEVICE_TYPE_UNKNOWN; at least 9
		// characters are needed.
		if (serialno == null || serialno.length() <= 8)
			return DEVICE_TYPE_UNKNOWN;

		// Matching ignores case and tests longer prefixes before shorter ones that would also
		// match: G300 before G3, K300 and K3B0 before K3, G7PF before G7P, and G7P and G7NT before
		// G7. For example "k3b0123456" becomes "K3B0123456", fails G300, G3 and K300, then matches
		// K3B0, giving DEVICE_TYPE_K3B; "K3C0123456" falls through to K3 and gives
		// DEVICE_TYPE_K3A.
		String upper_serialno = serialno.toUpperCase();
		if (upper_serialno.startsWith("G300"))
			return DEVICE_TYPE_G3;
		else if (upper_serialno.startsWith("G3"))
			return DEVICE_TYPE_G3A;
		else if (upper_serialno.startsWith("K300"))
			return DEVICE_TYPE_K3;
		else if (upper_serialno.startsWith("K3B0"))
			return DEVICE_TYPE_K3B;
		else if (upper_serialno.startsWith("K3"))
			return DEVICE_TYPE_K3A;
		else if (upper_serialno.startsWith("G6"))
			return DEVICE_TYPE_G6;
		else if (upper_serialno.startsWith("K6"))
			return DEVICE_TYPE_K6;
        else if (upper_serialno.startsWith("G7PF"))
            return DEVICE_TYPE_G7PF;
        else if (upper_serialno.startsWith("G7P"))
            return DEVICE_TYPE_G7P;
        else if (upper_serialno.startsWith("G7NT"))
            return DEVICE_TYPE_G7N;
	    else if (upper_serialno.startsWith("G7"))
			return DEVICE_TYPE_G7;
		else if (upper_serialno.startsWith("G9"))
            return DEVICE_TYPE_G9;
        else if (upper_serialno.startsWith("820"))
            return DEVICE_TYPE_HY820;
		else
			return DEVICE_TYPE_UNKNOWN;
	}

	/**
	 * 获取操作系统的名称和版本
	 */
	public static String getSystemVersion() {
	    // This and the next three methods forward to the properties manager chosen at class load;
	    // for an unknown device that is NullPropertiesManager.
	    return propertiesInstance.getVersion();
	}

	/**
	 * 获取整机序列号
	 */
	public static String getSN() {
	    return propertiesInstance.getSN();
	}

	/**
	 * 核对当前硬件是否支持某项功能
	 * @param name 功能名称
	 */
	public static boolean support(String name) {
		return propertiesInstance.support(name);
	}

	/**
	 * 检查模块型号
	 * @param name "SCANNER"
	 */
	public static String getDeviceModel(String name) {
		return propertiesInstance.getDeviceModel(name);
	}

	/**
	 * 初始化硬件相关设置
	 */
	public static boolean init(Context context) {

		// Only the HY820 managers take a Context, and the casts hold because the static
		// initializer built exactly these classes for that type. For every other type nothing
		// happens and true is still returned.
		if (deviceType == DEVICE_TYPE_HY820) {
		    ((PowerSwitchManager)powermanagerInstance).setContext(context);
		    ((BroadcastKeyManager)keymanagerInstance).register(context);
            ((NotificationLedManager)ledmanagerInstance).setContext(context);
		}

		return true;
	}

	/**
	 * 全局暂停模块
	 */
	public static synchronized void pause() {

		// The flag makes pause idempotent: only the first call after a resume reaches
		// linkmanagerInstance.pause().
		if (runing_state == true) {
			Log.i(TAG, "Adapt Pause");

			linkmanagerInstance.pause();
			runing_state = false;
		}
	}

	/**
	 * 全局恢复模块运行
	 */
	public static synchronized void resume() {

		// Likewise, only the first call after a pause calls goon() on the link manager.
		if (runing_state == false) {
			Log.i(TAG, "Adapt Resume");

			linkmanagerInstance.goon();
			runing_state = true;
		}
	}

	/**
	 * 是否允许设置当应用程序切换到后台时暂停模块
	 */
	public static synchronized void enablePauseInBackGround(final Context context) {
		// Only the first call starts the polling thread; the flag is never cleared, even if that
		// thread later stops.
		if (stop_in_back == true)
			return;

		stop_in_back = true;
		new Thread() {
			public void run() {
				// Polls every 200 ms until interrupted or, below, until context is null.
				while (isInterrupted() == false) {
					try {
						Thread.sleep(200);
						if (context != null) {
							// check process importance
							boolean backgroud = true;
							ActivityManager am = (ActivityManager) context
									.getSystemService(Context.ACTIVITY_SERVICE);
							List<RunningAppProcessInfo> list = am
									.getRunningAppProcesses();
							// A null process list skips this round without changing the state.
							if (list == null)
								continue;
							// Foreground means some process with IMPORTANCE_FOREGROUND has this
							// application's process name; any other importance level counts as
							// background.
							for (RunningAppProcessInfo ra : list) {
								if (ra.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
										&& ra.processName.equals(context
												.getApplicationInfo().processName)) {
									// this process is forgroud
									backgroud = false;
								}
							}

							// Because pause and resume check runing_state, calling them every 200
							// ms only touches the link manager when the state actually changes.
							if (backgroud) {
								Adapt.pause();
							} else {
								Adapt.resume();
							}
						} else
							break;
					} catch (Exception e) {
						// An error in one round is printed, and the loop goes on with the next
						// round.
						e.printStackTrace();
					}
				}
			};
		}.start();
	}
}
