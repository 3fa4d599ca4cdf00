/*
 * Builds the kill-tag command (message id 0x13) and maps the result byte of _Data to text. The
 * first field is one byte and the second is hex data of any length. An optional third field goes
 * through GetOptionalParam, and only type 1 entries are kept. Each type 1 entry is written as a
 * type byte, a two-byte length and its data.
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
 * 灭活标签(0x13)
 */
public class Frame_0010_13 extends BaseFrame{
    /**
     * {code, description}
     * 0 灭活操作成功;
     * 1 天线端口参数有误;
     * 2 选择参数有误;
     * 3 CRC 校验错误;
     * 4 掉电;
     * 5 灭活密码有误;
     * 6 其他标签错误;
     * 7 标签丢失;
     * 8 设备发送指令有错误;
     */
    public static HashMap DIC_RESPONSE_CODE = new HashMap() {{
        // Codes 0..8.
        put(0, "0|Inactivated operation is successful");
        put(1, "1|Antenna port parameter error");
        put(2, "2|Choose parameter error");
        put(3, "3|CRC check error");
        put(4, "4|Lack of power");
        put(5, "5|Inactivated password mistake");
        put(6, "6|Other tags error");
        put(7, "7|The tag is missing");
        put(8, "8|Device error send instructions");
    }};

    public Frame_0010_13(){}

    /**
     * cmd
     * @param parameter 产生数据的字符串参数,用|拆分字段，第三个字段为可选参数 p0|p1|p2
     */
    public Frame_0010_13(String parameter){
        try{
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID=19;//0x13

            ByteBuffer bb = ByteBuffer.allocate(256);
            int dataLen=0;

            String[] fields=parameter.split("\\|");
            if(fields.length>=2){
                bb.put((byte)Integer.parseInt(fields[0]));
                // The hex is decoded with no length prefix: "12345678" gives 4 bytes, so 5 in
                // total.
                byte[] ba=Helper_String.hexStringToBytes(fields[1]);
                bb.put(ba);
                dataLen=1+ba.length;
            }

            // Extras are read only when there are exactly three fields.
            if(fields.length==3){
                for (Map.Entry p : (Set<Map.Entry>) GetOptionalParam(fields[2]).entrySet()) {
                    int paramType=((Byte)p.getKey()).byteValue()&0xff;
                    byte[] paramData =(byte[]) p.getValue();
                    switch(paramType){
                        case 0x01:
                            bb.put((byte)1);
                            bb.put(Helper_Protocol.ReverseIntToU16Bytes(paramData.length));
                            bb.put(paramData);
                            // Type 1 example: 2 data bytes add 1+2+2 = 5 more bytes.
                            dataLen+=1+2+paramData.length;
                            break;
                        // Any other type is ignored.
                        default:
                    }
                }
            }

            _Data = new byte[dataLen];
            System.arraycopy(bb.array(), 0, _Data, 0, _Data.length);
            _Data_Len=_Data.length;
        }catch(Exception e){
            // Failures are only logged.
            Strings.logError(e, Strings.builder("Frame_0010_13(),Error\uff01"),"Debug");
        }
    }

    @Override
    public String GetReturnData(){
        // Byte 0 is the result code. Codes outside 0..8 return null.
        byte rspCode=_Data[0];
        return (String)DIC_RESPONSE_CODE.get((int)rspCode);
    }
}
