package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_String;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 控制字(CW)=0x0101
 * mid=0x01
 */
public class Frame_0101_01 extends BaseFrame
{
    public Frame_0101_01() {}

    public Frame_0101_01(byte nOperateLocal, byte nDeviceAddr)
    {
        try
        {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0101";
            _CW._CW_MID = 1;


            ArrayList<Byte> lMessage = new ArrayList<Byte>();
            lMessage.add(nOperateLocal);
            lMessage.add(nDeviceAddr);
            _Data = Helper_String.ArraylisttoBytes(lMessage);
            _Data_Len=_Data.length;
        }
        catch (RuntimeException ex)
        {
            // Construction failures are rethrown with the original message appended.
            throw new RuntimeException(Strings.builder("Frame_0101_01(),Error！").append(ex.getMessage()).toString());
        }
    }

    @Override
    public String GetReturnData()
    {
        //0x00		//OK
        //0x01		//参数保存失败
        //0x02		//其它错误
        // The map's keys are Byte (see the static block), so the raw byte matches; an int key
        // would box to Integer and never match. Unknown codes return null.
        return (String)DIC_RESPONSE_CODE.get(_Data[0]);
    }

    //0x00		//OK
    //0x01		//参数保存失败
    //0x02		//其它错误
    public static HashMap DIC_RESPONSE_CODE = new HashMap();
    static
    {
        DIC_RESPONSE_CODE.put((byte)0,"0|OK");
        DIC_RESPONSE_CODE.put((byte)1,"1|Parameter save failed");
        DIC_RESPONSE_CODE.put((byte)2,"2|Other error");
    }
}
