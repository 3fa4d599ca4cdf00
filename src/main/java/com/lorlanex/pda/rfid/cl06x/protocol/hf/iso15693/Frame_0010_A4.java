/*
 * Builds the "0010" frame with message id 0xA4, whose payload is just one decimal flag byte.
 * GetReturnData returns the reply bytes as text.
 */
package com.lorlanex.pda.rfid.cl06x.protocol.hf.iso15693;

import app.util.Strings;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.ControlWord;

import java.nio.ByteBuffer;

public class Frame_0010_A4 extends BaseFrame {

    public Frame_0010_A4() {
        super();
    }

    public Frame_0010_A4(String flag ) {
        super();
        try {
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0010";
            this._CW._CW_MID = (byte)0xA4;
            ByteBuffer byteBuffer = ByteBuffer.allocate(256);
            byteBuffer.put(Byte.parseByte(flag));
            // The payload is exactly the flag byte; no other field is written.
            int len = 1;
            _Data = new byte[len];
            System.arraycopy(byteBuffer.array(), 0, _Data, 0,  _Data.length);
            this._Data_Len = this._Data.length;
        } catch (Exception e) {
            Strings.logError(e,Strings.builder("Frame_0010_A4(),Error！"),"Debug");
        }

    }

    @Override
    public String GetReturnData() {
        // Reply bytes are decoded with the platform default charset rather than looked up as a
        // status code.
        return new String(_Data);
    }
}
