/*
 * Builds the command frame that sets the reader's working mode and turns the reply into a
 * "code|message" string. The string constructor fills the inherited control word (group "0010",
 * message id 13), the payload _Data and its length _Data_Len. The byte-array constructor passes a
 * received frame to BaseFrame, after which GetReturnData reads the first payload byte.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Byte;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Set the working mode
 */
public class Frame_0010_0D extends BaseFrame{
    private static final boolean DEBUG = false;

    /**
     * {code, description}
     * 0 配置成功;
     * 1 模式参数有误;
     * 2 其他参数有误;
     * 3 保存失败;
     */
    public static HashMap DIC_RESPONSE_CODE = new HashMap() {{
        // Maps the reply's result byte to "code|message". GetReturnData returns null for any code
        // not listed here.
        put(0, "0|Configuration is successful");
        put(1, "1|Model parameter error");
        put(2, "2|Other parameters error");
        put(3, "3|Save failed");
    }};

    public Frame_0010_0D(){}

    /**
     * cmd
     * @param parameter 产生数据的字符串参数,用|拆分字段，字段数据内部用,拆分字段内部字段 p0|p1_0,p1_1
     */
    public Frame_0010_0D(String parameter){
        try{
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID=13;//0x0D

            // Scratch buffer of 256 bytes; only the first 1 or 4 bytes are copied out into _Data.
            ByteBuffer bb = ByteBuffer.allocate(256);
            String[] ns = parameter.split("\\|");
            // The mode byte is parsed as an int and then narrowed, so values 0..255 all fit.
            bb.put((byte) Integer.parseInt(ns[0]));
            if(ns.length>=2){
                String[] np = ns[1].split(",");
                bb.put((byte)Integer.parseInt(np[0]));
                // Two-byte value in the byte order Helper_Byte.short2Byte writes. Example:
                // "1|2,300" gives mode 1, then 2, then 300 as two bytes, so 4 bytes in all.
                bb.put(Helper_Byte.short2Byte((short)Integer.parseInt(np[1])));
            }
            // The length follows the field count: 1 byte for the mode alone, 4 when the second
            // field is present.
            _Data = new byte[ns.length>=2 ? 4 :1];
            System.arraycopy(bb.array(), 0, _Data, 0, _Data.length);
            _Data_Len=_Data.length;
        }catch(Exception e){
            // A parse or index failure is only logged, and _Data is not assigned here.
            Strings.logError(e, Strings.builder("Frame_0010_0D(),Error\uff01"),"Debug");
        }
    }

    /**
     * resp cmd
     * @param data 解码数据
     */
    public Frame_0010_0D(byte[] data){
        super(data);
    }

    @Override
    public String GetReturnData(){
        byte rspCode=_Data[0];
        return (String)DIC_RESPONSE_CODE.get((int)rspCode);
    }
}
