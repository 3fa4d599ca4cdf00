/*
 * Builds the request frame for control word 0101, mid 0x00, and reads the reply. The request
 * payload is two bytes: a launch-frequency parameter followed by an antenna port. The reply's
 * first payload byte is turned into a "code|text" string through DIC_RESPONSE_CODE. The byte[]
 * constructor hands raw bytes to BaseFrame, and the no-argument constructor sets nothing.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * 控制字(CW)=0x0101
 * mid=0x00
 */
public class Frame_0101_00 extends BaseFrame
{
    public Frame_0101_00() {}

    /**
     *
     * @param nLaunchFreq 启动频率参数
     * @param nPort 天线端口
     */
    public Frame_0101_00( byte nLaunchFreq, byte nPort)
    {
        try
        {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0101";
            _CW._CW_MID = 0;

            // The 256-byte buffer only stages the two parameters, and just its first two bytes are
            // copied into _Data, so _Data_Len is 2 on success. If anything throws, the error is
            // logged and the constructor returns normally.
            ByteBuffer lMessage=ByteBuffer.allocate(256);
            lMessage.put(nLaunchFreq);
            lMessage.put(nPort);

            _Data = new byte[2];
            System.arraycopy(lMessage.array(), 0, _Data, 0, _Data.length);


            _Data_Len=_Data.length;

        }
        catch (Exception ex)
        {
            Strings.logError(ex,Strings.builder("Frame_0010_01(),Error！"),"Debug");

        }
    }

    public Frame_0101_00(byte[] nData)
    {
        super(nData);
    }

    @Override
    public String GetReturnData()
    {
        //0x00		//成功启动天线
        //0x01		//该频率参数设备硬件不支持
        //0x02		//该端口设备硬件不支持
        //0x03		//锁相环锁定失败
        //0x04		//其它错误
        byte tBresult=_Data[0];

        // The int cast makes the key box to Integer, which matches the int keys put below. Codes
        // outside 0 to 4 give null, and so do bytes at or above 0x80, which turn negative.
        return (String)DIC_RESPONSE_CODE.get((int)tBresult);
    }


    //0x00：成功启动天线
    //0x01：该频率参数设备硬件不支持
    //0x02：该端口设备硬件不支持
    //0x03：锁相环锁定失败
    //0x04;其它错误
    public static HashMap DIC_RESPONSE_CODE = new HashMap() {
        {
            put(0, "0|Made a successful lift off from its launch carrier");
            put(1, "1|Frequency parameter device hardware is not supported");
            put(2, "2|Port device hardware does not support ");
            put(3, "3|Phase-locked loop lock failure");
            put(4, "4|Other errors");
        }
    };
}
