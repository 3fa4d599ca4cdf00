/*
 * Checks that COMReader.getCOMInstance maps each port name, ignoring case, to the same shared
 * instance its named getter returns, and that each instance has the expected class. Names outside
 * the list, including null, empty and ones with extra spaces, give null.
 */
package com.lanletix.com;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.com.esam.EsamCom;
import app.com.esam.REsamCom;
import app.com.ir.IrdaCom;
import app.com.ir.LaserIrCom;
import app.com.rfext.RfextCom;
import app.com.serial.Rs232Com;
import app.com.serial.Rs485Com;

public class COMReaderTest {

	@Test
	public void eachPortNameGivesItsSharedCom() {
		// Each row holds the port name, its getter's instance and the class that instance must
		// have.
		Object[][] ports = {
				{ "IRDA", COMReader.getIrdaCom(), IrdaCom.class },
				{ "ESAM", COMReader.getEsamCom(), EsamCom.class },
				{ "RESAM", COMReader.getREsamCom(), REsamCom.class },
				{ "RS232", COMReader.getRs232Com(), Rs232Com.class },
				{ "RS485", COMReader.getRs485Com(), Rs485Com.class },
				{ "RFExt", COMReader.getRfextCom(), RfextCom.class },
				{ "LaserIRDA", COMReader.getLaserIrCom(), LaserIrCom.class } };
		for (Object[] p : ports) {
			// The lookup by name must return the very instance the getter gives.
			assertSame((String) p[0], p[1], COMReader.getCOMInstance((String) p[0]));
			assertTrue((String) p[0], ((Class<?>) p[2]).isInstance(p[1]));
		}
	}

	@Test
	public void namesIgnoreCaseAndOthersGiveNull() {
		assertSame(COMReader.getRs232Com(), COMReader.getCOMInstance("rs232"));
		assertSame(COMReader.getRfextCom(), COMReader.getCOMInstance("RFEXT"));
		assertSame(COMReader.getLaserIrCom(), COMReader.getCOMInstance("laserIrda"));
		assertSame(COMReader.getREsamCom(), COMReader.getCOMInstance("resam"));
		assertNull(COMReader.getCOMInstance(null));
		assertNull(COMReader.getCOMInstance("UHF"));
		assertNull(COMReader.getCOMInstance(""));
		// A trailing space makes "RS232 " a different name, so matching is exact apart from case.
		assertNull(COMReader.getCOMInstance("RS232 "));
	}
}
