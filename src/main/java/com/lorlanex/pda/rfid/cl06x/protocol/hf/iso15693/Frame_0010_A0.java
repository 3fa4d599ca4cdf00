/*
 * Builds the command frame with control-word group "0010" and message id 0xA0, whose payload is a
 * flag followed by a UID, both given as hex strings. The constructor fills _CW, _Data and
 * _Data_Len for BaseFrame. GetReturnData reads a reply held in _Data either as data or as a status
 * code.
 */
package com.lorlanex.pda.rfid.cl06x.protocol.hf.iso15693;

import app.util.Strings;

import com.lorlanex.pda.rfid.cl06x.protocol.BaseFrame;
import com.lorlanex.pda.rfid.cl06x.protocol.ControlWord;
import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class Frame_0010_A0 extends BaseFrame  {

    /**响应码*/
    public static HashMap DIC_RESPONSE_CODE = new HashMap(){{
        put(0,"0|Read the success");
        put(1,"1|Module busy");
        put(2,"2|Parameter error");
        put(3,"3|Other errors");
    }};

    public Frame_0010_A0() {
        super();
    }

    public Frame_0010_A0(String flag, String uid ) {
        super();
        try {
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0010";
            this._CW._CW_MID = (byte)0xA0;
            ByteBuffer byteBuffer = ByteBuffer.allocate(256);
            // The flag is decoded as hex here, so it may add more than one byte; the payload
            // length comes from the buffer position, not a fixed count.
            byteBuffer.put(Helper_String.hexStringToBytes(flag));

            byteBuffer.put(Helper_String.hexStringToBytes(uid));
            _Data = new byte[byteBuffer.position()];
            // Every packed byte, the flag's and the uid's, is copied into _Data and counted in
            // _Data_Len.
            System.arraycopy(byteBuffer.array(), 0, _Data, 0,  _Data.length);
            this._Data_Len = this._Data.length;
        } catch (Exception e) {
            Strings.logError(e,Strings.builder("Frame_0010_A0(),Error！"),"Debug");
        }

    }

    @Override
    public String GetReturnData() {
        // A reply longer than one byte is returned as data. A single byte is a status code, and
        // any code outside 0–3, including a negative byte, gets null from the map.
        if (_Data.length > 1)
            return Helper_String.Bytes2String(_Data);
        else
            return (String) DIC_RESPONSE_CODE.get((int) _Data[0]);
    }



}
