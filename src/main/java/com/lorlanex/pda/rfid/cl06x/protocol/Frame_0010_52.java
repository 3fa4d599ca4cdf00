/*
 * Builds the payload for a control word "0010", message 0x52 frame from "byte|byte|byte|optional"
 * text, and maps the first byte of a reply to a "code|text" entry of DIC_RESPONSE_CODE, or to null
 * for codes outside 0..13. Three fixed bytes come first, then optional parameters from
 * GetOptionalParam in the iteration order of its entry set.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Protocol;
import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Frame_0010_52 extends BaseFrame{
    public static HashMap DIC_RESPONSE_CODE = new HashMap(){{
        this.put(0, "0|OK");
        this.put(1, "1|The antenna port parameter error");
        this.put(2, "2|Select parameter error");
        this.put(3, "3|Lock parameter error");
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

    public Frame_0010_52(){}

    /***
     * 发送
     * @param data 字段以|分隔: 字节|字节|字节|可选参数(可选)
     */
    public Frame_0010_52(String data)
    {
        try {
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0010";
            this._CW._CW_MID = 0x52;
            ByteBuffer b = ByteBuffer.allocate(256);
            int length = 0;
            String[] ParamInfo;
            // Each field goes through Integer.parseInt and a byte cast, so "255" is sent as 0xFF,
            // and "1|0|2" gives a three-byte payload. Fewer than three fields leave the payload
            // empty.
            if ((ParamInfo = data.split("\\|")).length >= 3) {
                b.put((byte) Integer.parseInt(ParamInfo[0]));
                b.put((byte) Integer.parseInt(ParamInfo[1]));
                b.put((byte) Integer.parseInt(ParamInfo[2]));
                length = 3;
            }
            if (ParamInfo.length == 4)
            {
                // Optional parameters are added only when there are exactly four fields. With five
                // or more fields none are added.
                for (Map.Entry item : (Set<Map.Entry>) GetOptionalParam(ParamInfo[3]).entrySet())
                {
                    // Keys are masked to 0..255. Only ids 1 and 2 are written, and any other id is
                    // dropped.
                    switch ((byte)item.getKey()&0x00FF)
                    {
                        // Id 1 carries a 16-bit byte count before its value and adds 3 + n bytes,
                        // so a 2-byte value makes the payload 3 + 5 = 8 bytes.
                        case 1:
                            b.put((byte) 1);
                            length += 1;
                            b.put(Helper_Protocol.ReverseIntToU16Bytes(((byte[])item.getValue()).length));
                            length += 2;
                            b.put((byte[])item.getValue());
                            length += ((byte[])item.getValue()).length;
                            break;
                        // Id 2 adds 1 + n bytes, with no count field.
                        case 2:
                            b.put((byte) 2);
                            length += 1;
                            b.put((byte[])item.getValue());
                            length += ((byte[])item.getValue()).length;
                            break;
                    }
                }
            }
            // length must match the bytes put above, because only that many are copied out of the
            // 256-byte buffer.
            this._Data = new byte[length];
            System.arraycopy(b.array(), 0, this._Data, 0, this._Data.length);
            Helper_String.PrintHexString(_Data);
            _Data_Len = this._Data.length;
        }
        catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_52(),Error！"), "Debug");
        }
    }

    /***
     * 接收
     */
    public Frame_0010_52(byte[] val){
        super(val);
    }

    @Override
    public String GetReturnData(){
        return (String) DIC_RESPONSE_CODE.get((int)_Data[0]);
    }
}
