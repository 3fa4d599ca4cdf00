/*
 * Hands out one lazily created Link per hardware type and matches names without regard to case.
 * Each field caches its link the first time its name is asked for, so later calls return the same
 * object along with its open or closed state. Some names are aliases: UHF and HF share one
 * RfidLink, and SCAN and 1DSCANNER share one ScannerLink.
 */
package app.device.link;

import com.evnetra.Link;
import com.evnetra.LinkManager;

public class LinkManagerImpl extends LinkManager {

    /**
     * Shared by both the UHF and HF names, so either name returns this same object.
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
    public Link getLink(String name) {
        // A null name throws NullPointerException here. An unrecognised name falls through to
        // null, so callers must check the result.
        if (name.equalsIgnoreCase("UHF")) {
            if (hfLink == null) hfLink = new RfidLink();
            return hfLink;
        } else if (name.equalsIgnoreCase("HF")) {
            if (hfLink == null) hfLink = new RfidLink();
            return hfLink;
        } else if (name.equalsIgnoreCase("SCAN")) {
            if (scanLink == null) scanLink = new ScannerLink();
            return scanLink;
        } else if (name.equalsIgnoreCase("1DSCANNER")) {
            if (scanLink == null) scanLink = new ScannerLink();
            return scanLink;
        } else if (name.equalsIgnoreCase("ESAM")) {
            if (esamLink == null) esamLink = new SecurityUnitLink();
            return esamLink;
        } else if (name.equalsIgnoreCase("RESAM")) {
            if (resamLink == null) resamLink = new ResamLink();
            return resamLink;
        } else if (name.equalsIgnoreCase("PSAM")) {
            if (psamLink == null) psamLink = new PsamLink();
            return psamLink;
        } else if (name.equalsIgnoreCase("IRDA")) {
            if (irdaLink == null) irdaLink = new IrdaLink();
            return irdaLink;
        } else if (name.equalsIgnoreCase("LaserIRDA")) {
            if (laserIrdaLink == null) laserIrdaLink = new LaserIrdaLink();
            return laserIrdaLink;
        } else if (name.equalsIgnoreCase("RS232")) {
            if (rs232Link == null) rs232Link = new Rs232Link();
            return rs232Link;
        } else if (name.equalsIgnoreCase("RS485")) {
            if (rs485Link == null) rs485Link = new Rs485Link();
            return rs485Link;
        } else if (name.equalsIgnoreCase("MCU")) {
            if (mcuLink == null) mcuLink = new McuLink();
            return mcuLink;
        } else {
            return null;
        }
    }

    /**
     * pause and goon do nothing, and the cached links stay as they are.
     */
    @Override
    public void pause() {

    }

    @Override
    public void goon() {

    }
}
