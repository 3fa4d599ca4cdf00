/*
 * Builds the request for the antenna hopping table of a given band (message id 0x16) and formats
 * the reply as a comma-separated list. The request payload is the band as one byte. Reply bytes
 * 0-1 are passed over, and every later byte is listed.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Protocol;

import java.nio.ByteBuffer;

/**
 * 获取天线跳频表
 */
public class Frame_0010_16 extends BaseFrame{

    public Frame_0010_16(){}

    public Frame_0010_16(int band){
        try{
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID=22;//0x16

            ByteBuffer bb = ByteBuffer.allocate(256);
            // The band is narrowed to its low 8 bits.
            bb.put((byte)band);
            _Data = new byte[1];
            System.arraycopy(bb.array(), 0, _Data, 0, _Data.length);
            _Data_Len=_Data.length;
        }catch(Exception e){
            Strings.logError(e, Strings.builder("Frame_0001_16(),Error\uff01"),"Debug");
        }
    }

    /**
     * resp cmd
     * @param data 解码数据
     */
    public Frame_0010_16(byte[] data){
        super(data);
    }

    @Override
    public String GetReturnData(){

        String result = "";
        // The result is not used; the loop starting at index 2 skips these two bytes.
        Helper_Protocol.U16BytesToInt(_Data,0);
        for(int i=2;i<_Data.length;i++){
            // Each byte after the first two is appended, followed by a comma.
            result = Strings.concat(Strings.builder(result), _Data[i], ",") ;
        }
        // Drops the trailing comma; the result stays empty when the reply has 2 or fewer bytes.
        if(result.endsWith(",")){
            result = result.substring(0,result.length()-1);
        }
        return result;
    }
}
