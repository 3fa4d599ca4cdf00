/*
 * Builds the baud rate command (group 0001, message 2) with a one-byte payload and turns the
 * module's one-byte status reply into a text code.
 */
package com.lorlanex.pda.rfid.cl06x.protocol.hf.devicecontrol;

import app.util.Strings;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.ControlWord;

import java.nio.ByteBuffer;
import java.util.HashMap;

//WT(Baud Rate)          0x0001,0x02
//<PayLoad>  1Byte
public class Frame_0001_02 extends BaseFrame {

    /**
     * Reply status codes keyed by Integer; a status outside 0 and 1 finds no entry, so the lookup
     * returns null.
     */
    public static HashMap DIC_RESPONSE_CODE = new HashMap() {{
        put(0, "0|Configuration is successful");
        put(1, "1|Failure, does not support the baud rate");
    }};

    public Frame_0001_02() {}

    public Frame_0001_02(String uartRate) {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0001";
            _CW._CW_MID = 2;
            ByteBuffer buffer = ByteBuffer.allocate(256);
            // uartRate is read as a decimal byte, so only -128 to 127 is accepted; "200" throws,
            // the error is logged and _Data is not assigned here.
            buffer.put(Byte.parseByte(uartRate));
            _Data = new byte[1];
            System.arraycopy(buffer.array(), 0, _Data, 0, _Data.length);
            _Data_Len = _Data.length;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0001_02(),Error\uff01"), "Debug");
        }
    }

    public Frame_0001_02(byte[] responseBuffer) {
        super(responseBuffer);
    }

    @Override
    public String GetReturnData() {
        byte errorCode = _Data[0];
        return (String) DIC_RESPONSE_CODE.get((int) errorCode);
    }

}
