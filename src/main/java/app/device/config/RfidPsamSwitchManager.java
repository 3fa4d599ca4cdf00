/*
 * Turns switch codes into hardware actions without calling a parent implementation. Code 102
 * signals the scanner link, codes 1 and 2 drive the RFID selector, and codes 5 and 17 drive the
 * PSAM selector. Code 0 is refused, and any other code returns true.
 */
package app.device.config;

import app.device.link.ScannerLink;

import cepri.device.utils.HALMisc;

import com.evnetra.Adapt;
import com.evnetra.SwitchManager;

/**
 * 设备扩展电源管理子系统,所有允许开关的设备在这里处理
 *
 */
public class RfidPsamSwitchManager extends SwitchManager
{
	public RfidPsamSwitchManager() { super(); }

	public boolean enable(String sw)
	{
		int device = convertSwitch(sw);
		if( device == 0 ) return	false;

		if (102 == device)
		{
			// The cast needs the installed link manager to return a ScannerLink for "SCAN", as
			// DefaultLinkManager does; a null link throws NullPointerException.
			ScannerLink linkSc = (ScannerLink)	(Adapt.getLinkmanagerInstance().getLink("SCAN"));
			linkSc.signal(true);
		}
		// Enabling 1 connects RFID with 1 and enabling 2 with 0, while disabling either of them
		// sets 0.
		if( device == 1 )
		{
			HALMisc.connectRFID(1);
		} else if( device == 2 )
		{
			HALMisc.connectRFID(0);
		}

		if( device == 5 )
		{
			HALMisc.connectPSAM(0);
		} else if( device == 17)
		{
			HALMisc.connectPSAM(1);
		}
		return	true;
	}

	public boolean disable(String sw)
	{
		int device = convertSwitch(sw);
		if( device == 0 ) return	false;
		if( 102 == device )
		{
			ScannerLink linkSc = (ScannerLink)	(Adapt.getLinkmanagerInstance().getLink("SCAN"));
			linkSc.signal(false);
		}
		if( device == 1  || device == 2 )
		{
			HALMisc.connectRFID(0);
		}
		if( 5 == device || 17 == device )
		{
			HALMisc.connectPSAM(0);
		}
		return	true;
	}
}
