/*
 * Before handing a switch to the parent, sets the shared PSAM selector with HALMisc.connectPSAM.
 * On enable, code 5 picks 0 and code 17 picks 1; on disable, both return it to 0.
 */
package app.device.compat;

import app.device.link.SwitchManagerImpl;

import cepri.device.utils.HALMisc;

public class PsamSwitchManager extends SwitchManagerImpl
{
	public PsamSwitchManager()
	{
		super();
	}

	public boolean enable(String sw)
	{
		int device = convertSwitch(sw);

		// 按开关选择PSAM卡座
		if (device == 5)
		{
			HALMisc.connectPSAM(0);
		}
		else if (device == 17)
		{
			HALMisc.connectPSAM(1);
		}

		// The parent's result is returned; the selector call above has already run either way.
		return super.enable(sw);
	}

	public boolean disable(String sw)
	{
		int device = convertSwitch(sw);

		if (device == 5)
		{
			HALMisc.connectPSAM(0);
		}
		else if (device == 17)
		{
			HALMisc.connectPSAM(0);
		}

		return super.disable(sw);
	}
}
