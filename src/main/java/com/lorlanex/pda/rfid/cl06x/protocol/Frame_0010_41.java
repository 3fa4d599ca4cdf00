/*
 * Builds the write-data command (message id 0x41) and decodes the reply's result byte. Exactly
 * four "|" fields are needed: one byte, hex data, one byte, then hex data sent behind a two-byte
 * prefix. Any other field count gives an empty payload.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Protocol;
import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * 写入数据(0x41)
 */
public class Frame_0010_41 extends BaseFrame{
    /**
     * {code, description}
     * 0 写入成功;
     * 1 天线端口参数有误;
     * 2 写入参数有误;
     * 3 其他错误;
     */
    public static HashMap DIC_RESPONSE_CODE = new HashMap() {{
        // Codes 0..3; any other code makes GetReturnData return null.
        put(0, "0|Write to successful");
        put(1, "1|Antenna port parameter error");
        put(2, "2|Error writing parameter");
        put(3, "3|Other errors");
    }};

    public Frame_0010_41(){}

    /**
     * cmd
     * @param parameter 产生数据的字符串参数,用|拆分字段 p0|p1|p2|p3
     */
    public Frame_0010_41(String parameter){
        try{
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID=65;//0x41

            ByteBuffer bb = ByteBuffer.allocate(256);
            int dataLen=0;
            String[] ns = parameter.split("\\|");
            // Any field count other than four leaves dataLen at 0, so _Data is empty.
            if(ns.length==4){
                bb.put((byte)Integer.parseInt(ns[0]));
                dataLen++;
                byte[] np;
                np=Helper_String.hexStringToBytes(ns[1]);
                bb.put(np);
                dataLen+=ns[1].length()/2;

                bb.put(Byte.parseByte(ns[2]));
                dataLen++;
                np=Helper_String.hexStringToBytes(ns[3]);

                // The prefix holds half the decoded byte count: "AABBCCDD" decodes to 4 bytes, so
                // the prefix value is 2.
                bb.put(Helper_Protocol.ReverseIntToU16Bytes(np.length/2));
                dataLen+=2;
                bb.put(np);
                // Example: "1|AABB|3|AABBCCDD" gives 1+2+1+2+4 = 10 bytes.
                dataLen+=np.length;
            }

            _Data = new byte[dataLen];
            System.arraycopy(bb.array(), 0, _Data, 0, _Data.length);
            _Data_Len=_Data.length;
        }catch(Exception e){
            // Parse or buffer failures are only logged.
            Strings.logError(e, Strings.builder("Frame_0010_41(),Error\uff01"),"Debug");
        }
    }

    /**
     * resp cmd
     * @param data 解码数据
     */
    public Frame_0010_41(byte[] data){
        super(data);
    }

    @Override
    public String GetReturnData(){
        byte rspCode=_Data[0];
        return (String)DIC_RESPONSE_CODE.get((int)rspCode);
    }
}
