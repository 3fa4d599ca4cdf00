/*
 * Lights an RGB indicator by writing to three sysfs brightness files, one per colour channel, each
 * switched fully on or off.
 */
package app.device.compat;

import com.evnetra.LEDManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MtkLedManager extends LEDManager
{
	private boolean writeBrightness(int led, int value)
	{
		try
		{
			File file = new File("/sys/class/leds/mt6370_pmu_led" + led + "/brightness");
			FileOutputStream fos = new FileOutputStream(file);
			// Brightness is binary here: zero writes '0' and any other value, such as 128, writes
			// '1'.
			fos.write(value == 0 ? '0' : '1');
			fos.flush();
			fos.close();
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	public MtkLedManager()
	{
		super();
	}

	public void show(int red, int green, int blue)
	{
		// The channel files are numbered 4, 2 and 1 for red, green and blue. Failures are ignored,
		// so one channel may change while another does not.
		writeBrightness(4, red);
		writeBrightness(2, green);
		writeBrightness(1, blue);
	}
}
