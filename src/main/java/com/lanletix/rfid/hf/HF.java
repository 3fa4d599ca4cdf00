/*
 * Abstract contract for one HF reader. OpenConnect takes an IAsynchronousMessage that receives
 * each tag the reader reports, and CloseConnect ends the session. The ISO 15693, ISO 14443A and
 * Mifare commands take all their arguments as text and return the reader's reply as text.
 * OpenConnect and UpdateSoft are the only members that report success as a boolean. Every other
 * command gives back reply text, which the caller has to read to learn the outcome.
 */
package com.lanletix.rfid.hf;

import com.lanletix.rfid.IAsynchronousMessage;

/**
 * One HF reader. Each command returns the text of the reader's reply.
 */
public abstract class HF {

	public abstract boolean OpenConnect(IAsynchronousMessage midware);
	public abstract void CloseConnect();
	public abstract String GetReaderInformation();
	public abstract String SetReaderSerialPortParam(String PORTPARAM);
	public abstract String GetISO15693SN(String flags, String AFI);
	public abstract String ReadISO15693(String BlockStart, String BlockNum, String UID);
	public abstract String WriteISO15693(String BlockStart, String BlockNum, String Data, String UID);
	public abstract String LockISO15693(String BlockStart, String UID);
	public abstract String GetStateISO15693(String UID);
	public abstract String GetISO14443ASN(String Mode, String Param);
	public abstract String HaltISO14443A();
	public abstract String ResetISO14443A(String Param);
	public abstract String RATSiso14443a(String Param);
	public abstract String PPSiso14443a(String cid, String Param);
	public abstract String APDUiso14443a(String Param);
	public abstract String DeselctISO14443A();
	public abstract String ReadMifare(String Adder, String Block, String Num, String KEY, String KEY_M, String SNR);
	public abstract String WriteMifare(String Adder, String Block, String Num, String KEY, String KEY_M, String SNR);
	public abstract String BlockCommandMifare(String AuthMod, String Block, String Old, String New, String KEY, String KEY_M, String SNR);
	public abstract boolean UpdateSoft(String fileDir);
}
