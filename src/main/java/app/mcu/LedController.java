/*
 * Forwards LED show requests unchanged to the native LED.led call.
 */
package app.mcu;

import com.clouiotech.port.x3a.lib.LED;
import com.evnetra.LEDManager;

/*
  LED控制
 */
public class LedController extends LEDManager
{
	/*
	  LED指示灯显示
	 */
	@Override
	public void show( int led, int fault, int duration )
	{
		LED.led( led, fault, duration );
	}
}
