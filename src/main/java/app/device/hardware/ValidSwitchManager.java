/*
 * Accepts any switch name whose convertSwitch code is non-zero, returning true from enable and
 * disable without touching hardware; code 0 returns false.
 */
package app.device.hardware;

import com.evnetra.SwitchManager;

public class ValidSwitchManager extends SwitchManager
{
	public ValidSwitchManager()
	{
		super();
	}

	public boolean enable(String sw)
	{
		int device = convertSwitch(sw);
		if( device == 0 ) return	false;
		return	true;
	}

	public boolean disable(String sw)
	{
		int device = convertSwitch(sw);
		if( device == 0 ) return	false;
		return	true;
	}
}
