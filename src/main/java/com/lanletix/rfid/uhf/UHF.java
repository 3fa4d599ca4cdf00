/*
 * Abstract contract for one UHF reader. OpenConnect takes a listener for tag reports, and
 * setAsynchronousMessage also takes one. The EPC, 6B and GB tag commands and the paired get/set
 * reader settings each take their arguments as one text and return the reader's reply text.
 * GetReturnData is the only concrete member: it turns the status number at the front of such a
 * reply into an int, so a caller can branch on the outcome of any command.
 */
package com.lanletix.rfid.uhf;

import com.lanletix.rfid.IAsynchronousMessage;

/**
 * One UHF reader. Each command returns the text of the reader's reply.
 */
public abstract class UHF {

	public abstract boolean OpenConnect(boolean isBaseMainPower, IAsynchronousMessage listener);
	public abstract void CloseConnect();
	public abstract boolean setAsynchronousMessage(IAsynchronousMessage listener);
	public abstract String Stop();
	public abstract String Read_EPC(String strData);
	public abstract String WriteEPC(String strData);
	public abstract String LockEPC(String strData);
	public abstract String DestroyEPC(String strData);
	public abstract String Get6B(String strData);
	public abstract String Write6B(String strData);
	public abstract String Lock6B(String strData);
	public abstract String GetLock6B(String strData);
	public abstract String GetGB(String strData);
	public abstract String WriteGB(String strData);
	public abstract String LockGB(String strData);
	public abstract String DestroyGB(String strData);
	public abstract String GetPower();
	public abstract String SetPower(String strData);
	public abstract String GetBaseBand();
	public abstract String SetBaseBand(String strData);
	public abstract String GetBaseBandX();
	public abstract String SetBaseBandX(String strData);
	public abstract String GetReaderProperty();
	public abstract String GetFrequency();
	public abstract String SetFrequency(String strData);
	public abstract String GetReaderWorkFrequency();
	public abstract String SetReaderWorkFrequency(String strData);
	public abstract String GetReaderScanFrequency(int strData);
	public abstract String SetReaderScanFrequency(String strData);
	public abstract String SetTagUpdateParam(String strData);
	public abstract String GetTagUpdateParam();
	public abstract String SetReaderAutoSleepParam(String strData);
	public abstract String GetReaderAutoSleepParam();
	public abstract String SetReaderRS485PortParam(String strData);
	public abstract String GetReaderRS485PortParam();
	public abstract String SetReaderSerialPortParam(String strData);
	public abstract String GetReaderSerialPortParam();
	public abstract String SetReaderMacParam(String strData);
	public abstract String GetReaderMacParam();
	public abstract String SetReaderUTC(String strData);
	public abstract String GetReaderUTC();
	public abstract String SetReaderServerOrClient(String strData);
	public abstract String GetReaderServerOrClient();
	public abstract String SetRF(String strData);
	public abstract String GetReaderBaseBandSoftVersion();
	public abstract String GetReaderBaseBandSoftSerialNo();
	public abstract String Set_0101_00(byte resultType, byte btRepeat);
	/**
	 * Set_0101_01, Get_0101_02, Set_0101_5C and Get_0101_5D are protected, so only subclasses and
	 * classes in com.lanletix.rfid.uhf can call them; Set_0101_00 and Get_0101_05 are public.
	 */
	protected abstract String Set_0101_01(byte heti, boolean raw);
	protected abstract String Get_0101_02();
	public abstract String Get_0101_05();
	protected abstract String Set_0101_5C(String data);
	protected abstract String Get_0101_5D();
	public abstract boolean UpdateSoft(String path);
	public abstract String SendCustomCommand(String cmdHex);

	/**
	 * The number before the first "|" of a reply, or the whole reply when it is a number; -1 when
	 * it is neither.
	 */
	public int GetReturnData(String sRet) {
		// The "|" is escaped because a bare | in a regex means alternation; only the text before
		// the first "|" is parsed: "0|Stop success" gives 0, "-5|x" gives -5 and "17" gives 17.
		try {
			return Integer.parseInt(sRet.split("\\|")[0]);
		} catch (Exception ex) {
			// Every failure ends here: a null reply, "", or a leading field that is no integer,
			// such as "1,30"; a reply that really starts with -1 gives the same value.
			return -1;
		}
	}
}
