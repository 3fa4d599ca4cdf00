/*
 * Switches device power by the code from Device.convertDevice. Code 7 is driven through McuBridge
 * pin bit 0x100, and every other nonzero code goes through Power.enable, where a negative result
 * means failure.
 */
package app.mcu;

import com.clouiotech.port.x3a.lib.Power;
import com.evnetra.Device;
import com.evnetra.PowerManager;

public class PowerController extends PowerManager
{
	@Override
	public boolean enable( String device )
	{
		int dev = Device.convertDevice( device );
		
		if( dev == 0 )
		{
			return false;
		}
		if( 7 == dev )
		{
			// The pin is set up before its level is set. enable ignores both results and returns
			// true.
			McuBridge.getInstance().setPins( 0x000, 0x100 );
			McuBridge.getInstance().setLevels( 0x100, 0x000 );
		}
		else
		{
			if( Power.enable( dev, true ) < 0 )
			{
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public boolean disable( String device )
	{
		int dev = Device.convertDevice( device );
		
		if( dev == 0 )
		{
			return false;
		}
		if( 7 == dev )
		{
			McuBridge.getInstance().setPins( 0x000, 0x100 );
			
			// Unlike enable, disable reports the setLevels result.
			return McuBridge.getInstance().setLevels( 0x000, 0x100 );
		}
		else
		{
			if( Power.enable( dev, false ) < 0 )
			{
				return false;
			}
		}
		
		return true;
	}

	/**
	 * check the status
	 */
	@Override
	public boolean check(String device) {
		// check always reports false.
		return false;
	}

	@Override
	public int getBackupPowerSOC()
	{
		return Power.getPower( 1 );
	}
}
