/*
 * Encodes "item,arg&item,arg..." as two bytes per pair for _CW_8_11 "0010", _CW_MID 0x0B. It maps
 * a reply's first byte to one of seven "code|text" strings.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class Frame_0010_0B extends BaseFrame {
    private static final boolean DEBUG = false;

    public static HashMap DIC_RESPONSE_CODE = new HashMap(){
        {
            put(0, "0|Configuration is successful");
            put(1, "1|Device does not support the baseband rate");
            put(2, "2|Q value parameter error");
            put(3, "3|The Session parameter error");
            put(4, "4|Inventory parameter error");
            put(5, "5|Other parameters error");
            put(6, "6|Save failed");
        }
    };

    public Frame_0010_0B() {
    }

    public Frame_0010_0B(String param) {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID = 0x0B;

            // param = 0,5&1,0&2,1&3,1
            ByteBuffer byteBuffer = ByteBuffer.allocate(256);
            int iLength = 0;

            // The sample above becomes the eight bytes {0, 5, 1, 0, 2, 1, 3, 1}: one item byte,
            // then one argument byte, per pair.
            String[] lst = param.split("\\&");
            for(String s : lst){
                String[] pair = s.split(",");
                // Integer.parseInt followed by a byte cast keeps the low eight bits, so 256
                // becomes 0 rather than failing. A non-number, or a piece without a comma, throws;
                // the catch logs it and _Data stays unset.
                byte item = (byte)Integer.parseInt(pair[0]);
                byteBuffer.put(item);

                byte arg = (byte)Integer.parseInt(pair[1]);
                byteBuffer.put(arg);
                iLength += 2;
            }
            // Exactly iLength bytes are copied out of the 256-byte staging buffer.
            this._Data = new byte[iLength];
            System.arraycopy(byteBuffer.array(), 0, this._Data, 0, this._Data.length);

            this._Data_Len = _Data.length;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_0B(),Error！"), "Debug");
        }
    }

    public Frame_0010_0B(byte[] bytes) {
        super(bytes);
    }

    @Override
    public String GetReturnData() {
        byte rspCode = this._Data[0];
        // The (int) cast makes the boxed key an Integer to match the map; codes above 6 return
        // null.
        return (String) DIC_RESPONSE_CODE.get((int) rspCode);
    }
}
