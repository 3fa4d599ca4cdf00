/*
 * Opens the channel, then enables PWM output 1 at 38000 Hz and 50% duty, closing the channel again
 * if the PWM setup fails. Close disables the PWM before closing the channel.
 */
package app.mcu;

public class IrLink extends ChannelLink {

	public IrLink(int link_id) {
		super(link_id);
	}

	@Override
	public boolean open(String params) {
		try {
			if (!super.open(params)) {
				return false;
			}

			int freq = 38000;
			int duty = 50;
			if (false == McuBridge.getInstance().configurePwm(1, freq, duty, true)){
				super.close();
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public void close() {
		try {
			int freq = 1000;
			int duty = 50;
			McuBridge.getInstance().configurePwm(1, freq, duty, false);
		} catch (Exception e) {
		}
		super.close();
	}

}
