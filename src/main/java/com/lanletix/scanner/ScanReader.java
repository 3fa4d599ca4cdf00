/*
 * Lazily creates a single shared scanner, chosen by the module model that the properties manager
 * reports for "SCANNER". The method is synchronized, so concurrent first calls build only one. A
 * null model returns null and leaves the field unset, so a later call tries again; any model not
 * listed gets the serial implementation.
 */
package com.lanletix.scanner;

import app.scanner.serial.SerialScanner;
import app.scanner.zebra.BroadcastScanner;
import app.scanner.zebra.ZebraScanner;

import com.evnetra.Adapt;

public class ScanReader {

	public static Scanner scanner;

	/**
	 * 获取扫描头实例
	 * 
	 * @return 扫描头实例对象
	 */
	public static synchronized Scanner getScannerInstance() {
		
	    if (scanner == null) {
	        String model = Adapt.getPropertiesInstance().getDeviceModel(
	                "SCANNER");
	        
	        if (model == null)
	            return null;
	        
	        // 下面用模块型号来选择不同的实现
        
	        if(model.equalsIgnoreCase("SE955"))
	            scanner = new SerialScanner();
	        else if (model.equalsIgnoreCase("UE966"))
	            scanner = new SerialScanner();
	        else if (model.equalsIgnoreCase("SE4750"))
	            scanner = new ZebraScanner();
	        else if (model.equalsIgnoreCase("E480"))
		        scanner = new SerialScanner();
	        else if (model.equalsIgnoreCase("EM3085"))
		        scanner = new SerialScanner();
	        else if (model.equalsIgnoreCase("W001A2"))
                scanner = new BroadcastScanner();
	        else
	            scanner = new SerialScanner();
	    }
	    
	    return scanner;
	}
}
