/*
 * Builds the write-tag-data command (message id 0x11) and decodes the reply's result byte. The
 * first four "|" fields give two one-byte values, a 16-bit value, and hex data preceded by its
 * byte count. A fifth field is parsed by the inherited GetOptionalParam into a map from type byte
 * to data bytes. Types 1, 2 and 3 are appended in the map's iteration order. dataLen tracks every
 * byte put, so _Data is sized exactly.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Protocol;
import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 写入标签数据(0x11)
 */
public class Frame_0010_11 extends BaseFrame{
    /**
     * {code, description}
     * 0 写入成功;
     * 1 天线端口参数有误;
     * 2 选择参数有误;
     * 3 写入参数有误;
     * 4 CRC 校验错误;
     * 5 掉电;
     * 6 数据区域溢出;
     * 7 数据区域被锁定;
     * 8 Access Password 有误;
     * 9 其他标签错误;
     * 10 标签丢失;
     * 11 设备发送指令有错误;
     */
    public static HashMap DIC_RESPONSE_CODE = new HashMap() {{
        // Codes 0..11; any other code makes GetReturnData return null.
        put(0, "0|Write to successful");
        put(1, "1|Antenna port parameter error");
        put(2, "2|Choose parameter error");
        put(3, "3|Error writing parameter");
        put(4, "4|CRC check error");
        put(5, "5|Lack of power");
        put(6, "6|Data area overflow");
        put(7, "7|The data area is locked");
        put(8, "8|Access password mistake");
        put(9, "9|Other tags error");
        put(10, "10|The label is missing");
        put(11, "11|Device error send instructions");
    }};

    public Frame_0010_11(){}

    /**
     * cmd
     * @param parameter 产生数据的字符串参数,用|拆分字段，第五个字段为可选参数 p0|p1|p2|p3|p4
     */
    public Frame_0010_11(String parameter){
        try{
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID=17;//0x11

            ByteBuffer bb = ByteBuffer.allocate(256);
            // Stays 0 when there are fewer than four fields, which leaves the payload empty.
            int dataLen=0;

            String[] np = parameter.split("\\|");
            if(np.length>=4){
                bb.put((byte)Integer.parseInt(np[0]));
                bb.put((byte)Integer.parseInt(np[1]));
                // 16-bit value in the byte order ReverseIntToU16Bytes produces, the same helper
                // used for the length prefixes.
                bb.put(Helper_Protocol.ReverseIntToU16Bytes(Integer.parseInt(np[2])));
                byte[] ba=Helper_String.hexStringToBytes(np[3]);
                // The length prefix counts decoded bytes, not hex digits: "AABBCCDD" gives 4.
                bb.put(Helper_Protocol.ReverseIntToU16Bytes(ba.length));
                bb.put(ba);
                // Example: "1|3|2|AABB" gives 1+1+2+2+2 = 8 bytes.
                dataLen=1+1+2+2+ba.length;
            }

            if(np.length==5){
                // The map from GetOptionalParam is read with Byte keys and byte[] values. Any
                // other type throws a ClassCastException, which the catch logs.
                for (Map.Entry p : (Set<Map.Entry>) GetOptionalParam(np[4]).entrySet()) {
                    // The &0xff makes types above 127 positive, so they fall to the default case.
                    int paramType=((Byte)p.getKey()).byteValue()&0xff;
                    byte[] paramData =(byte[]) p.getValue();
                    switch(paramType){
                        case 0x01:
                            bb.put((byte)1);
                            dataLen++;
                            // Only type 1 carries a two-byte length; types 2 and 3 are written
                            // raw.
                            bb.put(Helper_Protocol.ReverseIntToU16Bytes(paramData.length));
                            dataLen+=2;
                            bb.put(paramData);
                            dataLen+=paramData.length;
                            break;
                        case 0x02:
                            bb.put((byte)2);
                            dataLen++;
                            bb.put(paramData);
                            dataLen+=paramData.length;
                            break;
                        case 0x03:
                            bb.put((byte)3);
                            dataLen++;
                            bb.put(paramData);
                            dataLen+=paramData.length;
                            break;
                        // Unknown types are skipped and add nothing to dataLen.
                        default:
                    }
                }
            }
            _Data = new byte[dataLen];
            System.arraycopy(bb.array(), 0, _Data, 0, _Data.length);
            _Data_Len=_Data.length;
        }catch(Exception e){
            // A payload larger than 256 bytes makes put throw; that exception, like a parse error,
            // is only logged.
            Strings.logError(e, Strings.builder("Frame_0010_11(),Error\uff01"),"Debug");
        }
    }

    /**
     * resp cmd
     * @param data 解码数据
     */
    public Frame_0010_11(byte[] data){
        super(data);
    }

    @Override
    public String GetReturnData(){
        byte rspCode=_Data[0];
        return (String)DIC_RESPONSE_CODE.get((int)rspCode);
    }
}
