/*
 * Builds the request for the current working mode, which has no payload, and formats the reply as
 * "mode|value". Payload byte 0 is the mode. Bytes 1-2 become an unsigned 16-bit number through
 * Helper_Byte.byte2Short.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Byte;

/**
 * 获取的工作模式
 */
public class Frame_0010_0E extends BaseFrame{

    public Frame_0010_0E(){
        try{
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID=14;//0x0E
            // The request carries no payload, so _Data is not assigned and only the length is set
            // to zero.
            _Data_Len=0;
        }catch(Exception e){
            Strings.logError(e, Strings.builder("Frame_0001_0E(),Error\uff01"),"Debug");
        }
    }

    /**
     * resp cmd
     * @param data 解码数据
     */
    public Frame_0010_0E(byte[] data){
        super(data);
    }

    @Override
    public String GetReturnData(){

        String result = "";
        // The &0xff shows the byte as unsigned, so 0xC8 prints as 200 rather than -56.
        result = Strings.builder(result).append(_Data[0]&0xff).toString();
        byte[] np = new byte[2];
        System.arraycopy(_Data, 1, np, 0, np.length);
        short pwrtime = Helper_Byte.byte2Short(np);
        // The reply needs at least 3 payload bytes, or the arraycopy above throws.
        result = result + "|" + (pwrtime&0xffff);
        return result;
    }
}
