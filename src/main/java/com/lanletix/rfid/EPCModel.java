/*
 * Parses one raw tag report into public fields, with the layout chosen by the constructor's space
 * index: 0 for 6C, 1 for 6B and 2 for GB. Any other index leaves every field at its default. Each
 * parser moves a read position through the bytes, reading fixed header fields first and then a
 * limited number of blocks, each marked by a leading type byte. Byte runs are stored as hex text.
 * Parse errors are logged, and fields filled before the error keep their values.
 */
package com.lanletix.rfid;

import app.util.Strings;

import com.util.Helper.Helper_Protocol;
import com.util.Helper.Helper_String;

public class EPCModel {
    public String _PC = null;
    public String _EPC = null;
    /**
     * Init6B and InitGB overwrite this; the 6C path keeps the default.
     */
    public String _TagType = "6C";
    public int _ANT_NUM = 0;
    public long _ANT1_COUNT = 0;
    public long _ANT2_COUNT = 0;
    public long _ANT3_COUNT = 0;
    public long _ANT4_COUNT = 0;
    /**
     * Starts at 1; none of the parsers here change it or the antenna counters.
     */
    public long _TotalCount = 1;
    /**
     * Raw encoded byte; RSSI() turns it into a decibel figure.
     */
    public byte _RSSI = 0;
    /**
     * A non-zero value stops block parsing at that point.
     */
    public byte _Result = 0;
    public String _TID = "";
    public String _UserData = "";
    public String _TagetData = "";
    public String _EpcData = "";
    public String _EMSensorData = "";
    public String _RFSensorData = "";
    public String _RFRSSIData = "";
    public String _RFTemperatureData = "";
    /**
     * Filled from the first 16 hex characters of user data when block 4 carries at least 8 bytes.
     */
    public String _RFCaliberateTemperatureData = "";
    public String _CABSensorData = "";
    public String _G2V2Challenge = "";
    public String _G2V2Data = "";

    public EPCModel(byte[] epcBytes, int SpaceIndex) {

        if (SpaceIndex == 0) {
            Init6C(epcBytes);
        } else if (SpaceIndex == 1) {
            Init6B(epcBytes);
        } else if (SpaceIndex == 2) {
            InitGB(epcBytes);
        }
    }

    private void Init6C(byte[] epcBytes) {

        try {
            int rPos = 0;
            // The two-byte EPC length sits at offset 0, and the EPC bytes start at offset 2.
            int len = Helper_Protocol.U16BytesToInt(
                    epcBytes, rPos);
            if (len > 0) {
                byte[] btArray = new byte[len];

                System.arraycopy(epcBytes, rPos + 2, btArray, 0, btArray.length);
                _EPC = Helper_String.PrintHexString(btArray);
                rPos += btArray.length;
            }
            // The length field is skipped separately from the EPC bytes, so a zero length still
            // moves past it. With a length of 12, the EPC is at 2–13, the PC at 14–15, the antenna
            // at 16 and the blocks from 17.
            rPos += 2;
            byte[] pcByte = new byte[2];
            System.arraycopy(epcBytes, rPos, pcByte, 0, 2);
            _PC = Helper_String.PrintHexString(pcByte);
            rPos += 2;

            _ANT_NUM = epcBytes[rPos];
            rPos += 1;

            // At most five blocks are read. Block types: 1 RSSI, 2 result, 3 TID, 4 user data, 5
            // target data, 11 EM sensor, 12 EPC data, 13 challenge, 14 G2V2 data, 15 CAB sensor.
            // An unrecognised type byte does not move rPos, so the remaining passes see the same
            // byte and do nothing.
            for (int i = 0; i < 5; i++) {

                // Reports with fewer than five blocks end here once the bytes run out.
                if (rPos >= epcBytes.length) {
                    break;
                }
                if (epcBytes[rPos] == 1) {
                    rPos += 1;
                    _RSSI = epcBytes[rPos];
                    rPos += 1;
                } else if (epcBytes[rPos] == 2) {
                    rPos += 1;
                    _Result = epcBytes[rPos];
                    // Stops on a failed result and leaves any later blocks unread.
                    if (_Result != 0)
                        break;
                    rPos += 1;
                } else if (epcBytes[rPos] == 3) {
                    rPos += 1;
                    // Types 3, 4, 5, 12 and 14 carry a two-byte length after the type byte,
                    // followed by that many bytes.
                    len = Helper_Protocol
                            .U16BytesToInt(epcBytes, rPos);
                    rPos += 2;
                    byte[] bts = new byte[len];
                    System.arraycopy(epcBytes, rPos, bts, 0, bts.length);
                    _TID = Helper_String.PrintHexString(bts);
                    rPos += bts.length;
                } else if (epcBytes[rPos] == 4) {
                    rPos += 1;
                    len = Helper_Protocol
                            .U16BytesToInt(epcBytes, rPos);
                    rPos += 2;
                    byte[] bts = new byte[len];
                    System.arraycopy(epcBytes, rPos, bts, 0, bts.length);
                    _UserData = Helper_String.PrintHexString(bts);
                    rPos += bts.length;

                    // At two hex characters per byte, 8 bytes yield the 16 characters taken here.
                    if (bts.length >= 8) {
                        _RFCaliberateTemperatureData = _UserData.substring(0, 16);
                    }

                } else if (epcBytes[rPos] == 5) {
                    rPos += 1;
                    len = Helper_Protocol
                            .U16BytesToInt(epcBytes, rPos);
                    rPos += 2;
                    byte[] bts = new byte[len];
                    System.arraycopy(epcBytes, rPos, bts, 0, bts.length);
                    _TagetData = Helper_String.PrintHexString(bts);
                    rPos += bts.length;

                    // Six bytes give 12 hex characters: sensor data from bytes 0–1, RSSI from 2–3
                    // and temperature from 4–5.
                    if (bts.length >= 6) {
                        _RFSensorData = _TagetData.substring(0, 4);
                        _RFRSSIData = _TagetData.substring(4, 8);
                        _RFTemperatureData = _TagetData.substring(8, 12);
                    }
                } else if (epcBytes[rPos] == 11) {

                    rPos += 1;
                    // Fixed 8-byte field with no length prefix.
                    String data = Helper_String.Bytes2String(
                            epcBytes, rPos, 8);
                    rPos += 8;
                    _EMSensorData = data;
                } else if (epcBytes[rPos] == 12) {
                    rPos += 1;
                    len = Helper_Protocol
                            .U16BytesToInt(epcBytes, rPos);
                    rPos += 2;
                    byte[] bts = new byte[len];
                    System.arraycopy(epcBytes, rPos, bts, 0, bts.length);
                    _EpcData = Helper_String.PrintHexString(bts);
                    rPos += bts.length;
                } else if (epcBytes[rPos] == 13) {
                    rPos += 1;
                    // The challenge is a fixed 10 bytes with no length prefix.
                    len = 10;
                    byte[] bts = new byte[len];
                    System.arraycopy(epcBytes, rPos, bts, 0, bts.length);
                    _G2V2Challenge = Helper_String.PrintHexString(bts);
                    rPos += bts.length;
                } else if (epcBytes[rPos] == 14) {
                    rPos += 1;
                    len = Helper_Protocol
                            .U16BytesToInt(epcBytes, rPos);
                    rPos += 2;
                    byte[] bts = new byte[len];
                    System.arraycopy(epcBytes, rPos, bts, 0, bts.length);
                    _G2V2Data = Helper_String.PrintHexString(bts);
                    rPos += bts.length;
                } else if (epcBytes[rPos] == 15) {

                    String data = null;
                    rPos += 1;
                    // Fixed 4-byte field with no length prefix.
                    data = Helper_String.Bytes2String(epcBytes,
                            rPos, 4);
                    rPos += 4;

                    _CABSensorData = data;

                }
            }
        } catch (Exception e) {
            // Covers, for example, a block length that runs past the end of the array; fields
            // assigned before that point remain set.
            Strings.logError(e, Strings.builder("Analytic 6C tag exception!"), "6c");
        }

    }

    private void Init6B(byte[] epcBytes) {
        try {
            int rPos = 0;
            _TagType = "6B";
            // 6B reports start with a fixed 8-byte TID at offset 0 and have no EPC or PC, so the
            // antenna byte is at offset 8.
            byte[] btArray = new byte[8];
            System.arraycopy(epcBytes, rPos, btArray, 0, btArray.length);
            _TID = Helper_String.PrintHexString(btArray);
            rPos += btArray.length;
            _ANT_NUM = epcBytes[rPos];
            rPos += 1;

            // Up to three blocks. Types 1 and 2 match 6C, but type 3 here carries user data rather
            // than a TID.
            for (int i = 0; i < 3; i++) {

                if (rPos >= epcBytes.length) {
                    break;
                }

                if (epcBytes[rPos] == 1) {
                    // The pre-increment reads the value after the type byte, and the +1 then moves
                    // past it, so 2 bytes are consumed as in 6C.
                    _RSSI = epcBytes[++rPos];
                    rPos += 1;
                } else if (epcBytes[rPos] == 2) {
                    _Result = epcBytes[++rPos];
                    if (_Result != 0)
                        break;
                    rPos++;
                } else if (epcBytes[rPos] == 3) {
                    // The length is read just after the type byte, and rPos += 3 then skips both.
                    int len = Helper_Protocol
                            .U16BytesToInt(epcBytes, rPos + 1);
                    rPos += 3;
                    byte[] bts = new byte[len];
                    System.arraycopy(epcBytes, rPos, bts, 0, bts.length);
                    _UserData = Helper_String.PrintHexString(bts);
                    rPos += bts.length;
                }
            }

        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Analytic 6B tag exception!"), "6B");
        }
    }

    private void InitGB(byte[] epcBytes) {
        Helper_String.PrintHexString(epcBytes);
        try {
            int rPos = 0;

            _TagType = "GB";
            // Same header as 6C, but there is no zero-length check; a length of 0 copies nothing
            // and the PC follows at offset 2.
            int epcLen = Helper_Protocol.U16BytesToInt(
                    epcBytes, rPos);
            rPos += 2;
            byte[] btEPC = new byte[epcLen];
            System.arraycopy(epcBytes, rPos, btEPC, 0, btEPC.length);
            _EPC = Helper_String.PrintHexString(btEPC);
            rPos += btEPC.length;

            byte[] btPC = new byte[2];
            System.arraycopy(epcBytes, rPos, btPC, 0, btPC.length);
            _PC = Helper_String.PrintHexString(btPC);
            rPos += btPC.length;

            _ANT_NUM = epcBytes[rPos];
            rPos += 1;

            // Up to four blocks: 1 RSSI, 2 result, 3 TID, 4 user data.
            for (int i = 0; i < 4; i++) {
                if (rPos >= epcBytes.length) {
                    break;
                }

                if (epcBytes[rPos] == 1) {
                    _RSSI = epcBytes[++rPos];
                    rPos += 1;
                } else if (epcBytes[rPos] == 2) {
                    _Result = epcBytes[++rPos] ;
                    if (_Result != 0)
                        break;
                    rPos += 1;
                } else if (epcBytes[rPos] == 3) {
                    int len = Helper_Protocol
                            .U16BytesToInt(epcBytes, rPos + 1);
                    rPos += 3;
                    byte[] bts = new byte[len];
                    System.arraycopy(epcBytes, rPos, bts, 0, bts.length);
                    _TID = Helper_String.PrintHexString(bts);
                    rPos += bts.length;
                } else if (epcBytes[rPos] == 4) {
                    int len = Helper_Protocol
                            .U16BytesToInt(epcBytes, rPos + 1);
                    rPos += 3;
                    byte[] bts = new byte[len];
                    System.arraycopy(epcBytes, rPos, bts, 0, bts.length);
                    _UserData = Helper_String.PrintHexString(bts);
                    rPos += bts.length;
                }
            }

        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Analytic GB tag exception!"), "GB");
        }
    }

    /**
     * Returns an empty string, so printing an EPCModel shows none of its fields.
     */
    @Override
    public String toString() {
        return "";
    }

    /**
     * Uses a float-like encoding: the top 5 bits are an exponent and the low 3 bits a fraction.
     * Byte 0x52 gives exponent 10 and fraction 2, so (1 + 2/8) × 1024 = 1280, and 20 × log10(1280)
     * − 110 ≈ −47.9.
     */
    public double RSSI() {
        int iRSSI = _RSSI;
        // The 0x1F mask cancels the sign extension from the byte-to-int widening. For example,
        // 0x9A widens to −102 but still yields exponent 19.
        int nUpperPart = (iRSSI >> 3) & 0x1F;
        int nLowerPart = iRSSI & 0x7;
        return Math.log10(
                (1 + (nLowerPart / Math.pow(2, 3)))
                        * Math.pow(2, nUpperPart)

        ) * 20 - 110;
    }
}
