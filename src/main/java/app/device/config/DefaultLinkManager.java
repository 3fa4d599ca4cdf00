/*
 * Alias pairs share one cached instance: UHF and HF both get the RfidLink, SCAN and 1DSCANNER the
 * ScannerLink, and PSAM and PSAM2 the PsamLink, while each other name has its own field. Matching
 * ignores case and the first matching branch wins, so "psam2" returns the same PsamLink as "PSAM".
 * The pause and goon hooks are empty, so cached links are left as they are.
 */
package app.device.config;

import app.device.link.McuLink;
import app.device.link.IrdaLink;
import app.device.link.LaserIrdaLink;
import app.device.link.PsamLink;
import app.device.link.ResamLink;
import app.device.link.RfidLink;
import app.device.link.Rs232Link;
import app.device.link.Rs485Link;
import app.device.link.ScannerLink;
import app.device.link.SecurityUnitLink;

import com.evnetra.Link;
import com.evnetra.LinkManager;

/**
 * 默认的设备连接管理器，按设备名称创建并缓存Link，
 * 未知的设备名称返回null
 *
 */
public class DefaultLinkManager	extends LinkManager {
	/**
	 * Each field starts null, is filled on the first getLink for its name, and is then reused;
	 * nothing here resets it.
	 */
	Link uhfLink = null;
	Link scannerLink = null;
	Link esamLink = null;
	Link resamLink = null;
	Link psamLink = null;
	Link irdaLink = null;
	Link laserirdaLink = null;
	Link rs232Link = null;
	Link rs485Link = null;
	Link mcuLink = null;

	/**
	 * 构造函数
	 */
	public	DefaultLinkManager()
	{
		super();
	}

	/**
	 * 返回设备名称对应的连接
	 */
	public Link getLink(String deviceName) {
		// A null deviceName throws NullPointerException on this first comparison. Because every
		// check ignores case, "Rs232" and "RS232" reach the same branch.
		if( deviceName.equalsIgnoreCase("UHF") || deviceName.equalsIgnoreCase("HF") )
		{
			if( uhfLink == null ) uhfLink = new RfidLink();
			return uhfLink;
		}else if( deviceName.equalsIgnoreCase("SCAN") || deviceName.equalsIgnoreCase("1DSCANNER") )
		{
			if( scannerLink == null ) scannerLink = new ScannerLink();
			return scannerLink;
		}else if( deviceName.equalsIgnoreCase("ESAM") ) {
			if (esamLink == null) esamLink = new SecurityUnitLink();
			return esamLink;
		}else if( deviceName.equalsIgnoreCase("RESAM") ) {
			if( resamLink == null ) resamLink = new ResamLink();
			return resamLink;
		}
		else if( deviceName.equalsIgnoreCase("PSAM") || deviceName.equalsIgnoreCase("PSAM2")) {
			if( psamLink == null ) psamLink = new PsamLink();
			return psamLink;
		}
		else if( deviceName.equalsIgnoreCase("IRDA") ) {
			if( irdaLink == null ) irdaLink = new IrdaLink();
			return irdaLink;
		}
		else if( deviceName.equalsIgnoreCase("LaserIRDA") ) {
			if( laserirdaLink == null ) laserirdaLink = new LaserIrdaLink();
			return laserirdaLink;
		}
		else if( deviceName.equalsIgnoreCase("RS232") ) {
			if( rs232Link == null ) rs232Link = new Rs232Link();
			return rs232Link;
		}
		else if( deviceName.equalsIgnoreCase("RS485") ) {
			if( rs485Link == null ) rs485Link = new Rs485Link();
			return rs485Link;
		}
		else if( deviceName.equalsIgnoreCase("MCU") ) {
			if( mcuLink == null ) mcuLink = new McuLink();
			return mcuLink;
		}

		return null;
	}

	/**
	 * Left empty, so cached links are neither closed nor suspended on pause or resume.
	 */
	@Override
	public void pause()
	{
	}

	@Override
	public void goon() {

	}

}
