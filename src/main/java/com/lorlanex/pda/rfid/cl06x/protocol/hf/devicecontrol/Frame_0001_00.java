package com.lorlanex.pda.rfid.cl06x.protocol.hf.devicecontrol;

import app.util.Strings;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.ControlWord;
import com.util.Helper.Helper_Protocol;

//WT(Version&info) 0x0001,0x00
//RT <PayLoad>
//Version    2 Byte
//           1 Byte
//           1 Byte
//Length     2 Byte     Info length + 4
//Info       N Byte
public class Frame_0001_00 extends BaseFrame {

    public Frame_0001_00() {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0001";
            _CW._CW_MID = 0;
            _Data_Len = 0;

        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0001_00(),Error\uff01"), "Debug");
        }
    }

    @Override
    public String GetReturnData() {
        String result = "";
        String reply;
        try {
            // The reply text is "V<U16 at offset 0>.<byte 2>.<byte 3>", bytes 2 and 3 unsigned.
            result = result + "V" + Helper_Protocol.U16BytesToInt(_Data, 0) + "." + (_Data[2] & 0xFF) + "." + (_Data[3] & 0xFF);
            int nLen = Helper_Protocol.U16BytesToInt(_Data, 4);
            // The length field counts the 4 version bytes as well, so the info is nLen - 4 bytes
            // starting at offset 6. For example, nLen 10 gives bytes 6..11. A value below 4
            // throws, and only the version is returned.
            byte[] names = new byte[nLen - 4];
            System.arraycopy(_Data, 6, names, 0, names.length);
            String name = new String(names);
            reply = result + "|" + name;
        } catch (Exception ex) {
            // On a malformed reply return whatever has been parsed so far
            reply = result;
        }
        return reply;
    }

}
