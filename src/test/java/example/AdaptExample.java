/*
 * Under Robolectric, sets the system property ro.serialno from -Dsn, or a default serial when that
 * is absent, then prints what Adapt reports: the device type, serial, system and SDK versions,
 * and, for each listed module, whether it is supported and its device model.
 */
package example;

import com.evnetra.Adapt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Prints what Adapt reports on a handheld with the serial number given as -Dsn=...
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptExample {

	private static final String[] MODULES = { "UHF", "HF", "SCANNER", "PSAM", "PSAM2", "ESAM", "RESAM", "IRDA",
			"LaserIRDA", "MCU", "RS232", "RS485", "BackupPower" };

	@Test
	public void printFacts() {
		// Set before the first Adapt call, so every report printed below is read with this serial
		// in place.
		ShadowSystemProperties.override("ro.serialno", System.getProperty("sn", "K3A0C17300000001"));
		System.out.println("device type:    " + Adapt.getDeviceType());
		System.out.println("SN:             " + Adapt.getSN());
		System.out.println("system version: " + Adapt.getSystemVersion());
		System.out.println("SDK version:    " + Adapt.getVersion());
		for (String module : MODULES)
			System.out.printf("%-12s %-6s %s%n", module, Adapt.support(module), Adapt.getDeviceModel(module));
	}
}
