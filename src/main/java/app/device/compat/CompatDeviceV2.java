/*
 * Adds code 103 to the supported set on top of CompatDeviceManager; every other valid code follows
 * the parent's answer, and negative codes still return false.
 */
package app.device.compat;

import com.evnetra.Device;

public	class CompatDeviceV2	extends	CompatDeviceManager
{
	public	CompatDeviceV2()
	{
		super();
	}

	public	boolean	support(String device)
	{
		int	dev;

		if( (dev=Device.convertDevice(device)) < 0 )
			return false;

		switch( dev )
		{
		case	103				:		return	true;
		default					:		break;
		}

		return	super.support(device);
	}
}
