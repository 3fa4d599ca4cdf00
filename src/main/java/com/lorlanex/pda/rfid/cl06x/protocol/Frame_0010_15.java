/*
 * Builds the command that sets the frequency hopping table (message id 0x15) and decodes the
 * reply's result byte. The first field is one byte. An optional second field is a comma list of
 * channel numbers. That list is sent as a 0x01 marker, a two-byte count from ReverseIntToU16Bytes,
 * and then one byte per channel.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Protocol;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * 设置的跳频表
 */
public class Frame_0010_15 extends BaseFrame{
    /**
     * {code, description}
     * 0 配置成功;
     * 1 输入的通道号不在当前频带内;
     * 2 无效频点;
     * 3 其他参数有误;
     * 4 保存失败;
     */
    public static HashMap DIC_RESPONSE_CODE = new HashMap() {{
        // Codes 0..4; any other code makes GetReturnData return null.
        put(0, "0|Configuration is successful");
        put(1, "1|Channel number is not in the current band");
        put(2, "2|Invalid frequency points");
        put(3, "3|Other parameters error");
        put(4, "4|Save failed");
    }};

    public Frame_0010_15(){}

    /**
     * cmd
     * @param parameter 产生数据的字符串参数,用|拆分字段，字段数据内部用,分割数组 p0|p1_0,p1_1,p1_2
     */
    public Frame_0010_15(String parameter){
        try{
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID=21;//0x15

            ByteBuffer bb = ByteBuffer.allocate(256);
            String[] ns = parameter.split("\\|");
            // Byte.parseByte limits this to -128..127; a larger value throws, and the catch logs
            // it.
            bb.put(Byte.parseByte(ns[0]));
            int dataLen=1;
            if(ns.length==2){
                String[] np= ns[1].split(",");
                // String.split returns at least one element, so this holds whenever a second field
                // exists.
                if(np.length>0){
                    bb.put((byte)0x01);
                    bb.put(Helper_Protocol.ReverseIntToU16Bytes(np.length));
                    // The count becomes 1 + 1 marker + 2 count bytes = 4. Example: "0|1,2,3" then
                    // adds three channels, for 7 in total.
                    dataLen=4;
                }
                for(int i=0;i<np.length;i++){
                    // Each channel must also fit in -128..127.
                    bb.put(Byte.parseByte(np[i]));
                    dataLen++;
                }
            }
            _Data = new byte[dataLen];
            System.arraycopy(bb.array(), 0, _Data, 0, _Data.length);
            _Data_Len=_Data.length;
        }catch(Exception e){
            Strings.logError(e, Strings.builder("Frame_0010_15(),Error\uff01"),"Debug");
        }
    }

    /**
     * resp cmd
     * @param data 解码数据
     */
    public Frame_0010_15(byte[] data){
        super(data);
    }

    @Override
    public String GetReturnData(){
        byte rspCode=_Data[0];
        return (String)DIC_RESPONSE_CODE.get((int)rspCode);
    }
}
