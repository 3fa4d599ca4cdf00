/*
 * Converts a hex string into the raw payload of control word 1010, mid 0x12. The reply's first
 * byte is mapped through DIC_RESPONSE_CODE, where 0 means success and 1 and 2 report the two cache
 * limits. Frame_1010_14 does the same for mid 0x14.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * 控制字(CW)=0x1010
 * mid=0x12
 */
public class Frame_1010_12 extends BaseFrame {

    public Frame_1010_12() {
        
    }
    
    public Frame_1010_12(String mData) {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "1010";
            _CW._CW_MID = 0x12;
            
            ByteBuffer lMessage = ByteBuffer.allocate(256);
            int nOffset = 0;
            byte[] tByte = null;
            
            tByte = Helper_String.hexStringToBytes(mData);
            // The 256-byte staging buffer caps the decoded payload. More bytes raise
            // BufferOverflowException, which is logged like any other error. nOffset stays 0, so
            // _Data is exactly the decoded bytes.
            lMessage.put(tByte);
            
            
                
            _Data = new byte[nOffset+tByte.length];
            System.arraycopy(lMessage.array(), 0, _Data, 0, _Data.length);
            
            _Data_Len = _Data.length;
            
        } catch (Exception ex) {
            Strings.logError(ex,Strings.builder("Frame_1010_12(),Error！"),"Debug");
        }
    }
    
    public Frame_1010_12(byte[] nData)
    {
        super(nData);
    }

    @Override
    public String GetReturnData() {
        // The int cast matches the Integer keys. Codes that are not listed give null.
        return (String)DIC_RESPONSE_CODE.get((int)_Data[0]);
    }
    
    //0	成功添加记录到模块缓存
    //1	超过最大缓存容量，添加失败
    //2	添加的记录数超过当前的可用缓存容量
    public static HashMap DIC_RESPONSE_CODE=new HashMap(){
        {
            put(0,"0|Success");
            put(1,"1|Error, exceed the maximum cache size");
            put(2,"2|Error, more than available cache size");
        }
    };
}
