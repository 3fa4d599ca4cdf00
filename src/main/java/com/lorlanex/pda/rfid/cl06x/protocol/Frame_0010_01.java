/*
 * Encodes "ant,power&ant,power..." as two bytes per pair for _CW_8_11 "0010", _CW_MID 0x01. It
 * maps a reply's first byte to one of four "code|text" strings.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class Frame_0010_01 extends BaseFrame {
    public static HashMap DIC_RESPONSE_CODE = new HashMap(){
        {
            put(0, "0|Configuration is successful");
            put(1, "1|Port device hardware does not support");
            put(2, "2|Power device hardware does not support");
            put(3, "3|Save failed");
        }
    };

    public Frame_0010_01() {
    }

    public Frame_0010_01(String param) {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID = 0x01;

            // & has no special meaning in a regex, so the escape does not change the split.
            String[] lst = param.split("\\&");

            ByteBuffer byteBuffer = ByteBuffer.allocate(256);

            int iLength = 0;
            for(int i = 0; i < lst.length; ++i) {
                String[] pair = lst[i].split(",");

                // Byte.parseByte accepts only -128 to 127, so "200" throws NumberFormatException.
                // The catch logs it and _Data stays unset.
                byte byAnt = Byte.parseByte(pair[0]);
                byteBuffer.put(byAnt);

                byte byPower = Byte.parseByte(pair[1]);
                byteBuffer.put(byPower);

                iLength += 2;
            }

            // For "1,30&2,25" the payload is {1, 30, 2, 25}. A piece without a comma throws on
            // pair[1].
            this._Data = new byte[iLength];
            System.arraycopy(byteBuffer.array(), 0, this._Data, 0, this._Data.length);

            this._Data_Len = _Data.length;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_01(),Error！"), "Debug");
        }
    }

    public Frame_0010_01(byte[] bytes) {
        super(bytes);
    }

    @Override
    public String GetReturnData() {
        byte rspCode = this._Data[0];
        return (String) DIC_RESPONSE_CODE.get((int) rspCode);
    }
}
