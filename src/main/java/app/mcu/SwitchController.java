/*
 * Connects or disconnects switches by the code from SwitchManager.convertSwitch. Code 7 goes
 * through McuBridge pin bit 0x004, and other codes go through Switch.connect, with code 101 sent
 * as 106.
 */
package app.mcu;

import com.clouiotech.port.x3a.lib.Switch;
import com.evnetra.SwitchManager;

public class SwitchController extends SwitchManager
{
	
	@Override
	public boolean enable( String device )
	{
		int dev = SwitchManager.convertSwitch( device );

		if( dev == 0 )
		{
			return false;
		}
		if( 7 == dev )
		{
			// McuBridge results are ignored, so code 7 always reports true.
			McuBridge.getInstance().setPins( 0x000, 0x004 );
			McuBridge.getInstance().setLevels( 0x004, 0x000 );
		}
		else
		{
			if( 101 == dev )
			{
				dev = 106;
			}
			// Only a negative result from Switch.connect counts as failure.
			if( Switch.connect( dev, true ) < 0 )
			{
				return false;
			}
		}

		return true;
	}

	@Override
	public boolean disable( String device )
	{
		int dev = SwitchManager.convertSwitch( device );

		if( dev == 0 )
		{
			return false;
		}
		if( 7 == dev )
		{
			McuBridge.getInstance().setPins( 0x000, 0x004 );
			McuBridge.getInstance().setLevels( 0x000, 0x004 );
		}
		else
		{
			if( 101 == dev )
			{
				dev = 106;
			}
			if( Switch.connect( dev, false ) < 0 )
			{
				return false;
			}
		}

		return true;
	}
}
