/*
 * Extends PropertiesManagerImpl so that construction also calls HALMisc.setDev(1), and screens
 * each device name through Device.convertDevice before any lookup. Negative codes answer false or
 * "NONE"; every other code goes to the parent's answer.
 */
package app.device.compat;

import app.device.link.PropertiesManagerImpl;

import cepri.device.utils.HALMisc;

import com.evnetra.Device;

public	class CompatDeviceManager	extends PropertiesManagerImpl
{
	public	CompatDeviceManager()
	{
		super();
		HALMisc.setDev(1);
	}

	public	boolean	support(String device)
	{
		int	dev;

		if( (dev=Device.convertDevice(device)) < 0 )
			return false;

		switch( dev )
		{
		case	17		: return	super.support(device);
		default					:		break;
		}

		return	super.support(device);
	}

	public	String	getDeviceModel(String device)
	{
		int	dev;

		if( (dev=Device.convertDevice(device)) < 0 )
			return	"NONE";

		switch( dev )
		{
		case	17		: return	super.getDeviceModel(device);
		default					:		break;
		}

		return	super.getDeviceModel(device);
	}
}
