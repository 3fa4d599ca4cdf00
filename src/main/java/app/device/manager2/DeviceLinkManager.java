/*
 * Maps a link name to one shared Link object, creating each kind on first request and returning
 * the cached object afterwards. Names are compared ignoring case, some names share one object, and
 * an unknown name yields null. pause and goon do nothing.
 */
package app.device.manager2;

import app.device.link.IrdaLink;
import app.device.link.LaserIrdaLink;
import app.device.link.McuLink;
import app.device.link.PsamLink;
import app.device.link.ResamLink;
import app.device.link.Rs232Link;
import app.device.link.RfidLink;
import app.device.link.ScannerLink;
import app.device.link.SecurityUnitLink;

import com.evnetra.Link;
import com.evnetra.LinkManager;

public class DeviceLinkManager extends LinkManager {

    /**
     * One cache field per kind of link; each stays null until getLink is first asked for its name.
     */
    Link hfLink = null;
    Link scanLink = null;
    Link esamLink = null;
    Link resamLink = null;
    Link psamLink = null;
    Link irdaLink = null;
    Link laserIrdaLink = null;
    Link rs232Link = null;
    Link rs485Link = null;
    Link mcuLink = null;

    @Override
    public void pause() {
    }

    @Override
    public void goon() {
    }

    @Override
    public Link getLink(String name) {
        // A null name throws NullPointerException here, because equalsIgnoreCase is called on it.
        if (name.equalsIgnoreCase("UHF")
                || name.equalsIgnoreCase("HF")) {
            // UHF and HF share this one field, so both names return the same RfidLink.
            if (hfLink == null)
                hfLink = new RfidLink();
            return hfLink;
        } else if (name.equalsIgnoreCase("SCAN")
                || name.equalsIgnoreCase("1DSCANNER")) {
            // Constructing a ScannerLink starts its background reader thread, so the cached field
            // keeps this to one thread per manager.
            if (scanLink == null)
                scanLink = new ScannerLink();
            return scanLink;
        } else if (name.equalsIgnoreCase("ESAM")) {
            if (esamLink == null)
                esamLink = new SecurityUnitLink();
            return esamLink;
        } else if (name.equalsIgnoreCase("RESAM")) {
            if (resamLink == null)
                resamLink = new ResamLink();
            return resamLink;
        } else if (name.equalsIgnoreCase("PSAM")) {
            if (psamLink == null)
                psamLink = new PsamLink();
            return psamLink;
        } else if (name.equalsIgnoreCase("IRDA")) {
            if (irdaLink == null)
                irdaLink = new IrdaLink();
            return irdaLink;
        } else if (name.equalsIgnoreCase("LaserIRDA")) {
            if (laserIrdaLink == null)
                laserIrdaLink = new LaserIrdaLink();
            return laserIrdaLink;
        } else if (name.equalsIgnoreCase("RS232")) {
            if (rs232Link == null)
                rs232Link = new Rs232Link();
            return rs232Link;
        } else if (name.equalsIgnoreCase("RS485")) {
            // The RS485 name is served by Rs485SamLink from this package, which works through the
            // PESAM driver.
            if (rs485Link == null)
                rs485Link = new Rs485SamLink();
            return rs485Link;
        } else if (name.equalsIgnoreCase("MCU")) {
            if (mcuLink == null)
                mcuLink = new McuLink();
            return mcuLink;
        } else
            return null;
    }
}
