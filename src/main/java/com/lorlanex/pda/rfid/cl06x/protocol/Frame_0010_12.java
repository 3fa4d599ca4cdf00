/*
 * Builds the lock-tag command (message id 0x12) and decodes the reply's result byte. Three
 * one-byte "|" fields come first. An optional fourth field is parsed by GetOptionalParam into a
 * map of type byte to data bytes. Types 1 and 2 are appended in the map's iteration order; only
 * type 1 gets a two-byte length prefix. dataLen counts each byte put, so _Data is sized to match.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Protocol;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 锁定标签(0x12)
 */
public class Frame_0010_12 extends BaseFrame{
    /**
     * {code, description}
     * 0 锁定操作成功;
     * 1 天线端口参数有误;
     * 2 选择参数有误;
     * 3 锁定操作参数有误;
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
        put(0, "0|Lock operation is successful");
        put(1, "1|Antenna port parameter error");
        put(2, "2|Choose parameter error");
        put(3, "3|Lock operation parameter error");
        put(4, "4|CRC check error");
        put(5, "5|Lack of power");
        put(6, "6|Data area overflow");
        put(7, "7|The data area is locked");
        put(8, "8|Access password mistake");
        put(9, "9|Other tags error");
        put(10, "10|The tag is missing");
        put(11, "11|Device error send instructions");
    }};

    public Frame_0010_12(){}

    /**
     * cmd
     * @param parameter 产生数据的字符串参数,用|拆分字段，第四个字段为可选参数 p0|p1|p2|p3
     */
    public Frame_0010_12(String parameter){
        try{
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID=18;//0x12

            ByteBuffer bb = ByteBuffer.allocate(256);
            // Stays 0 when there are fewer than three fields, which gives an empty payload.
            int dataLen=0;

            String[] fields=parameter.split("\\|");
            if(fields.length>=3){
                bb.put((byte)Integer.parseInt(fields[0]));
                bb.put((byte)Integer.parseInt(fields[1]));
                bb.put((byte)Integer.parseInt(fields[2]));
                // Example: "1|2|3" gives exactly 3 bytes before any optional entries.
                dataLen=3;
            }

            if(fields.length==4){
                for (Map.Entry p : (Set<Map.Entry>) GetOptionalParam(fields[3]).entrySet()) {
                    // The &0xff keeps types at or above 128 positive, so they reach the default
                    // case.
                    int paramType=((Byte)p.getKey()).byteValue()&0xff;
                    byte[] paramData =(byte[]) p.getValue();
                    switch(paramType){
                        // Type 2 data is written raw, with no length.
                        case 0x02:
                            bb.put((byte)2);
                            dataLen++;
                            bb.put(paramData);
                            dataLen+=paramData.length;
                            break;
                        case 0x01:
                            bb.put((byte)1);
                            dataLen++;
                            // Type 1 gets a two-byte byte count: 4 data bytes add 1+2+4 = 7 bytes.
                            bb.put(Helper_Protocol.ReverseIntToU16Bytes(paramData.length));
                            dataLen+=2;
                            bb.put(paramData);
                            dataLen+=paramData.length;
                            break;
                        // Other types are skipped and leave dataLen unchanged.
                        default:
                    }
                }
            }
            _Data = new byte[dataLen];
            System.arraycopy(bb.array(), 0, _Data, 0, _Data.length);
            _Data_Len=_Data.length;
        }catch(Exception e){
            // Parse, cast or buffer failures are only logged.
            Strings.logError(e, Strings.builder("Frame_0010_12(),Error\uff01"),"Debug");
        }
    }

    /**
     * resp cmd
     * @param data 解码数据
     */
    public Frame_0010_12(byte[] data){
        super(data);
    }

    @Override
    public String GetReturnData(){
        byte rspCode=_Data[0];
        return (String)DIC_RESPONSE_CODE.get((int)rspCode);
    }
}
