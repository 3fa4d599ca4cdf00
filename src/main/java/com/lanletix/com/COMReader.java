/*
 * Hands out one shared COM implementation per channel kind. Each is built on first request by its
 * own synchronized getter and kept in a static field from then on. getCOMInstance maps a channel
 * name, ignoring letter case, to the matching getter. Repeated lookups of the same name therefore
 * return the same object, and null or unknown names return null.
 */
package com.lanletix.com;

import app.com.esam.EsamCom;
import app.com.esam.REsamCom;
import app.com.ir.IrdaCom;
import app.com.ir.LaserIrCom;
import app.com.rfext.RfextCom;
import app.com.serial.Rs232Com;
import app.com.serial.Rs485Com;

/**
 * 使用工厂单例模式
 * 
 */
public class COMReader {

    /**
     * One slot per getter. Each slot is written only inside a synchronized static getter, and all
     * of those lock COMReader.class, so two threads cannot build two instances of the same
     * channel.
     */
    private static COM irdaCom,esamCom,resamCom,rs232Com, rs485Com, rfextCom, laserIrCom;


    public static synchronized COM getIrdaCom() {
        if (irdaCom == null) {
            irdaCom = new IrdaCom();
        }
        return irdaCom;
    }

    public static synchronized COM getEsamCom() {
        if (esamCom == null) {
            esamCom = new EsamCom();
        }
        return esamCom;
    }
    public static synchronized COM getREsamCom() {
        if (resamCom == null) {
            resamCom = new REsamCom();
        }
        return resamCom;
    }

    public static synchronized COM getRs232Com() {
        if (rs232Com == null) {
            rs232Com = new Rs232Com();
        }
        return rs232Com;
    }

    public static synchronized COM getRs485Com() {
        if (rs485Com == null) {
            rs485Com = new Rs485Com();

        }
        return rs485Com;
    }

    public static synchronized COM getRfextCom() {
        if (rfextCom == null) {
            rfextCom = new RfextCom();
        }
        return rfextCom;
    }

    public static synchronized COM getLaserIrCom() {
        if (laserIrCom == null) {
            laserIrCom = new LaserIrCom();
        }
        return laserIrCom;
    }

    /**
     * This method is not synchronized itself but only delegates to the locked getters. For
     * example, "rs485" and "RS485" both reach getRs485Com and get the same instance.
     */
    public static COM getCOMInstance(String rc) {
        if (rc == null)
            return null;
        if (rc.equalsIgnoreCase("IRDA")) {
            return getIrdaCom();
        } else if (rc.equalsIgnoreCase("ESAM")) {
            return getEsamCom();
        }else if (rc.equalsIgnoreCase("RS232")) {
            return getRs232Com();
        } else if (rc.equalsIgnoreCase("RS485")) {
            return getRs485Com();
        } else if (rc.equalsIgnoreCase("RFExt")) {
            return getRfextCom();
        } else if (rc.equalsIgnoreCase("LaserIRDA")) {
            return getLaserIrCom();
        } else if (rc.equalsIgnoreCase("RESAM")) {
            // equalsIgnoreCase compares whole strings, so "RESAM" never matches the earlier "ESAM"
            // branch and the order of the branches does not matter.
            return getREsamCom();
        } else {
            return null;
        }
    }

}
