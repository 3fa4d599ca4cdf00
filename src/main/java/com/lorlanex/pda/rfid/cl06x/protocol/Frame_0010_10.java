/*
 * Builds the command that sets the tag search mode (message id 0x10) and maps the reply's result
 * byte to text. The string parameter holds two required one-byte fields. An optional third field
 * holds "type,hex" entries joined by "&". Each entry becomes a type byte followed by its data
 * bytes. dataLen counts every byte put, so _Data matches exactly what was written.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Protocol;
import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * 设置寻卡模式(0x10)
 */
public class Frame_0010_10 extends BaseFrame{
    /**
     * {code, description}
     * 0 配置成功;
     * 1 LOAD参数有误;
     * 2 TID参数有误;
     * 3 读取用户数据区域参数有误;
     * 4 读取保留区参数有误;
     * 5 保存失败;
     */
    public static HashMap DIC_RESPONSE_CODE = new HashMap() {{
        // Only codes 0..5 are listed; any other code makes GetReturnData return null.
        put(0, "0|Configuration is successful");
        put(1, "1|Select load parameter error");
        put(2, "2|TID parameter error");
        put(3, "3|The user data area to read the parameter error");
        put(4, "4|Reservation read parameter error");
        put(5, "5|Save failed");
    }};

    public Frame_0010_10(){}

    /**
     * cmd
     * @param parameter 产生数据的字符串参数,用|拆分字段，可选参数之间用&拆分，参数内部用,拆分 p0|p1|t0,d0&t1,d1
     */
    public Frame_0010_10(String parameter){
        try{
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID=16;//0x10

            ByteBuffer bb = ByteBuffer.allocate(256);
            String[] fields=parameter.split("\\|");
            // Both leading fields are mandatory. Each is parsed as int and cast, so 0..255 fit, as
            // an antenna mask of 128 or more needs.
            bb.put((byte)Integer.parseInt(fields[0]));
            bb.put((byte)Integer.parseInt(fields[1]));
            // Running count of the bytes written into bb; it sets the final size of _Data.
            int dataLen=2;

            // Extras are read only when there are exactly three fields; with a fourth field all
            // extras are ignored.
            if(fields.length==3){
                String[] np = fields[2].split("\\&");
                for(int i=0;i<np.length;i++){
                    String[] p = np[i].split(",");
                    if(p[0].equals("1")){//类型1的数据前加两字节长度
                        // Byte.parseByte limits the entry type to -128..127.
                        bb.put(Byte.parseByte(p[0]));
                        dataLen++;
                        // Type 1 data gets a two-byte length prefix, in bytes, taken from the hex
                        // digit count divided by 2. Example: "1,AABB" has length 2, so the prefix
                        // bytes then AA BB, with 1+2+2 = 5 bytes added.
                        p[1] = Helper_String.PrintHexString(Helper_Protocol.ReverseIntToU16Bytes(p[1].length()/2)) + p[1];
                        byte[] ba=Helper_String.hexStringToBytes(p[1]);
                        bb.put(ba);
                        dataLen+=ba.length;
                    }else{
                        // Other types go in unchanged: the type byte, then the decoded hex bytes,
                        // with no length prefix.
                        bb.put(Byte.parseByte(p[0]));
                        dataLen++;
                        byte[] ba=Helper_String.hexStringToBytes(p[1]);
                        bb.put(ba);
                        dataLen+=ba.length;
                    }
                }
            }
            _Data = new byte[dataLen];
            System.arraycopy(bb.array(), 0, _Data, 0, _Data.length);
            _Data_Len=_Data.length;
        }catch(Exception e){
            // Failures are only logged.
            Strings.logError(e, Strings.builder("Frame_0010_10(),Error\uff01"),"Debug");
        }
    }

    /**
     * resp cmd
     * @param data 解码数据
     */
    public Frame_0010_10(byte[] data){
        super(data);
    }

    @Override
    public String GetReturnData(){
        byte rspCode=_Data[0];
        return (String)DIC_RESPONSE_CODE.get((int)rspCode);
    }
}
