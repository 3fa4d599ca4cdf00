/*
 * Builds the command that sets the read parameters (message id 0x40) and decodes the reply's
 * result byte. Three one-byte fields come first. The third field also gates the extras. Only when
 * it is nonzero and a fourth field exists are "type,hex" entries, joined by "&", appended. Each
 * entry is a type byte and its raw bytes, with no length.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * 设置读取参数(0x40)
 */
public class Frame_0010_40 extends BaseFrame{
    /**
     * {code, description}
     * 0 配置成功;
     * 1 天线端口参数有误;
     * 2 读取内容参数有误;
     * 3 读取用户数据区域参数有误;
     * 4 其他错误;
     */
    public static HashMap DIC_RESPONSE_CODE = new HashMap() {{
        // Codes 0..4.
        put(0, "0|Configuration is successful");
        put(1, "1|Antenna port parameter error");
        put(2, "2|Read the content parameter error");
        put(3, "3|The user data area to read the parameter error");
        put(4, "4|Other errors");
    }};

    public Frame_0010_40(){}

    /**
     * cmd
     * @param parameter 产生数据的字符串参数,用|拆分字段，可选参数之间用&拆分，参数内部用,拆分 p0|p1|p2|t0,d0&t1,d1
     */
    public Frame_0010_40(String parameter){
        try{
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID=64;//0x40

            ByteBuffer bb = ByteBuffer.allocate(256);
            String[] ns = parameter.split("\\|");
            // Three mandatory one-byte fields. The antenna mask takes 0..255; the other two are
            // limited to -128..127.
            bb.put((byte)Integer.parseInt(ns[0]));
            bb.put(Byte.parseByte(ns[1]));
            bb.put(Byte.parseByte(ns[2]));
            int dataLen=3;

            // Parses the third field again; a nonzero value turns the extras on. Example:
            // "1|0|0|2,AA" ignores the fourth field and sends 3 bytes.
            int extraInfo=Byte.parseByte(ns[2])&0xff;
            if(ns.length==4&&extraInfo!=0){
                String[] np = ns[3].split("\\&");
                for(int i=0;i<np.length;i++){
                    String[] p = np[i].split(",");
                    bb.put(Byte.parseByte(p[0]));
                    byte[] ba=Helper_String.hexStringToBytes(p[1]);
                    bb.put(ba);
                    // Example: "1|0|1|2,AABB" gives 3 + 1 + 2 = 6 bytes.
                    dataLen+=1+ba.length;
                }
            }
            _Data = new byte[dataLen];
            System.arraycopy(bb.array(), 0, _Data, 0, _Data.length);
            _Data_Len=_Data.length;
        }catch(Exception e){
            // Failures are only logged.
            Strings.logError(e, Strings.builder("Frame_0010_40(),Error\uff01"),"Debug");
        }
    }

    @Override
    public String GetReturnData(){
        // Byte 0 is the result code. Codes outside 0..4 return null.
        byte rspCode=_Data[0];
        return (String)DIC_RESPONSE_CODE.get((int)rspCode);
    }
}
