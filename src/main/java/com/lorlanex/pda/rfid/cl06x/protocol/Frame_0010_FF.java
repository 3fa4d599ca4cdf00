/*
 * Sends a control word "0010", message 0xFF frame with no payload. The first byte of a reply is
 * mapped through DIC_RESPONSE_CODE, and any code other than 0 or 1 gives null.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import java.util.HashMap;

public class Frame_0010_FF extends BaseFrame{
    public static HashMap DIC_RESPONSE_CODE = new HashMap(){{
        this.put(0x00, "0|Stop success");
        this.put(0x01, "1|System error");
    }};
    //region 发送

    /***
     * 发送
     */
    public Frame_0010_FF()
    {
        try
        {

            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0010";
            this._CW._CW_MID = (byte) 0xFF;
            // The length is set to zero, and _Data itself is not set in this constructor.
            _Data_Len = 0;
        }
        catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_FF(),Error！"), "Debug");
        }
    }

    //endregion 发送

    /***
     * 接收
     */
    public Frame_0010_FF(byte[] val){
        super(val);
    }

    @Override
    public String GetReturnData(){
        return (String) DIC_RESPONSE_CODE.get((int)_Data[0]);
    }
}
