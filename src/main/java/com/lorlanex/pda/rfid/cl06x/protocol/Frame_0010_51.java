/*
 * Builds the payload for a control word "0010", message 0x51 frame from
 * "byte|byte|int|hex|optional" text, and maps the first byte of a reply to a "code|text" entry of
 * DIC_RESPONSE_CODE, or to null outside 0..13. The fixed part is two bytes, a 16-bit value, a
 * 16-bit count of the data bytes, then the data itself. Optional parameters from GetOptionalParam
 * follow, in the iteration order of its entry set.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Protocol;
import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Frame_0010_51 extends BaseFrame{
    public static HashMap DIC_RESPONSE_CODE = new HashMap(){{
        this.put(0, "0|OK");
        this.put(1, "1|The antenna pore parameter error");
        this.put(2, "2|Select read parameter error");
        this.put(3, "3|Write parameter error");
        this.put(4, "4|CRC check error");
        this.put(5, "5|Power shortage");
        this.put(6, "6|Data area overflow");
        this.put(7, "7|The data area is locked");
        this.put(8, "8|Access password error");
        this.put(9, "9|Insufficient permissions");
        this.put(10, "10|Authentication failed");
        this.put(11, "11|Other tag error");
        this.put(12, "12|Tag lost");
        this.put(13, "13|Instruction error");
    }};

    public Frame_0010_51()
    {
    }

    /***
     * 发送
     * @param data 字段以|分隔: 字节|字节|16位整数|十六进制数据|可选参数(可选)
     */
    public Frame_0010_51(String data){
        try
        {
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0010";
            this._CW._CW_MID = 0x51;
            ByteBuffer b = ByteBuffer.allocate(256);
            int length = 0;
            String[] ParamInfo;
            // With fewer than four fields nothing is written, length stays 0 and the payload is
            // empty.
            if ((ParamInfo = data.split("\\|")).length >= 4) {
                b.put((byte) Integer.parseInt(ParamInfo[0]));
                b.put((byte)Integer.parseInt(ParamInfo[1]));
                b.put(Helper_Protocol.ReverseIntToU16Bytes(Integer.parseInt(ParamInfo[2])));
                byte[] val = Helper_String.hexStringToBytes(ParamInfo[3]);
                b.put(Helper_Protocol.ReverseIntToU16Bytes(val.length));
                b.put(val);
                // Each 16-bit value is counted as two bytes, so "1|3|2|11223344" gives 1 + 1 + 2 +
                // 2 + 4 = 10.
                length = 4 + 2 + val.length;
            }
            if (ParamInfo.length == 5)
            {
                for (Map.Entry item : (Set<Map.Entry>) GetOptionalParam(ParamInfo[4]).entrySet())
                {
                    // The key is cast to byte and masked to 0..255. Keys other than 1 and 2 are
                    // skipped, and are neither written nor counted.
                    switch ((byte)item.getKey()&0x00FF)
                    {
                        // Id 1 is written with a 16-bit length before its value, so a 4-byte value
                        // adds 1 + 2 + 4 = 7 bytes.
                        case 1:
                            b.put((byte) 1);
                            length += 1;
                            b.put(Helper_Protocol.ReverseIntToU16Bytes(((byte[])item.getValue()).length));
                            length += 2;
                            b.put((byte[])item.getValue());
                            length += ((byte[])item.getValue()).length;
                            break;
                        // Id 2 goes out as the id byte followed by its raw value, with no length
                        // field.
                        case 2:
                            b.put((byte) 2);
                            length += 1;
                            b.put((byte[])item.getValue());
                            length += ((byte[])item.getValue()).length;
                            break;
                    }
                }
            }
            // Only the first length bytes of the buffer are kept, so every put above needs its
            // matching length increment.
            this._Data = new byte[length];
            System.arraycopy(b.array(), 0, this._Data, 0, this._Data.length);
            Helper_String.PrintHexString(_Data);
            _Data_Len = this._Data.length;
        }
        catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_51(),Error！"), "Debug");
        }
    }

    /***
     * 接收
     */
    public Frame_0010_51(byte[] val){
        super(val);
    }

    @Override
    public String GetReturnData(){
        return (String) DIC_RESPONSE_CODE.get((int)_Data[0]);
    }
}
