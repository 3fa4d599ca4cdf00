/*
 * A PortLink whose open also turns on PWM channel 1 at 38000 Hz and 50 duty, closing the port
 * again if that fails; close turns the channel off before closing the port.
 */
package app.device.core;

public class InfraredLink extends PortLink {

	public InfraredLink(int id) {
		super(id);
	}

	@Override
	public boolean open(String params) {
		
		boolean result = true;
		
		try {
			result = super.open(params);
			if (!result) return false;
			result = McuController.getInstance().configurePwm(1, 38000, 50, true);
			if (!result) {
				super.close();
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;		
		}
	}

	@Override
	public void close() {
		try {
			McuController.getInstance().configurePwm(1, 1000, 50, false);
		} catch (Exception e) {
		}
		super.close();
	}

}
