/*
 * Builds and parses the reader's serial frames. A frame is the 0xAA head, a two-byte control word,
 * an optional Serial_Mac byte, a two-byte data length, the data and a two-byte CRC. Subclasses set
 * `_CW` and `_Data` and then call `GetByteData` to send. Responses go through the `byte[]`
 * constructor, which splits a received frame back into these fields. After that, `CheckCRC`
 * validates the frame and `GetReturnData` formats `_Data`. `_CRCData` is shared by both
 * directions: it holds every byte between the head and the CRC.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import android.util.Log;

import com.util.Helper.Helper_Protocol;
import com.util.Helper.Helper_String;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class BaseFrame {

    //被组合成帧属性
    public final byte _Head = (byte) 0xAA;
    /**
     * Null until a subclass or the parsing constructor sets it; `GetByteData` dereferences it, so
     * a frame without a control word cannot be serialized.
     */
    public ControlWord _CW = null;
    public byte _Serial_Mac = 0x00;
    /**
     * Written to the wire as-is by `GetByteData`, so a subclass must keep it equal to
     * `_Data.length`.
     */
    public int _Data_Len = 0;
    public byte[] _Data = null;
    public byte[] _CRC = null;

    //帧构造或者解析过程依赖属性属性
    public byte[] _CRCData = null;
    public byte[] _FrameData = null;
    private boolean _IsErrorCommandResponse = false;
    //-----error command response dic

    public static HashMap ERROR_DICTIONARY = new HashMap() {{
        put(0, "The type of error");
        put(1, "CRC check error");
        put(2, "Error of MID");
        put(3, "Other errors protocol control word");
        put(4, "The current state unable to execute the command");
        put(5, "Instruction queue is full");
        put(6, "Incomplete message parameters");
        put(7, "The frame length exceed the limit");
        put(8, "Other errors");
    }};

    public BaseFrame() {

    }

    /**
     * 构造方法 ，解析帧数据
     *
     * @param frameData
     */
    public BaseFrame(byte[] frameData) {
        // Any exception (short array, length field beyond the array) is only logged, leaving the
        // fields set up to the failing step.
        try {

            this._FrameData = frameData;
            //解析CRC数据域
            this._CRCData = new byte[frameData.length - 3];
            System.arraycopy(frameData,
                    1,
                    this._CRCData,
                    0,
                    this._CRCData.length);
            //解析协议控制字
            byte[] cwBytes = new byte[2];
            System.arraycopy(frameData,
                    1,
                    cwBytes,
                    0,
                    2);
            // Parsing continues after the head and control word; it moves to 4 when bit 13 says a
            // Serial_Mac byte is present.
            int startIndex = 3;
            this._CW = new ControlWord((cwBytes));
            //如果控制字中的Bit13的值 = 1， 表示帧中带有 1byte 的 Serial_Mac
            if (this._CW._CW_13.equals("1")) {
                //分配的 MAC 地址 byte
                this._Serial_Mac = frameData[startIndex];
                startIndex = startIndex + 1;
            }
            //解析数据部分
            byte[] dataLenBytes = new byte[2];
            System.arraycopy(frameData,
                    startIndex,
                    dataLenBytes,
                    0,
                    2);
            // The length bytes are reversed before conversion, so their wire order is the opposite
            // of what `U16BytesToInt` reads.
            Helper_Protocol.Reverse(dataLenBytes);
            this._Data_Len = Helper_Protocol.U16BytesToInt(dataLenBytes, 0);
            startIndex = startIndex + 2;
            this._Data = new byte[this._Data_Len];
            System.arraycopy(frameData,
                    startIndex,
                    this._Data,
                    0,
                    this._Data_Len);
            startIndex = startIndex + this._Data_Len;
            //解析CRC效验码
            this._CRC = new byte[2];
            System.arraycopy(frameData,
                    startIndex,
                    this._CRC,
                    0,
                    2);

        } catch (Exception e) {
            // The frame is still returned to the caller; check `_Data`/`_CRC` for null before use.
            Log.d("Debug", "Unpack the failure!");
        }
    }

    /**
     * @param hasSerialMac True：发送命令，按照厂商配置加入SerialMac
     * @return 序列化一帧的数据为 Byte[]
     */
    public byte[] GetByteData(boolean hasSerialMac) {
        byte[] bytes = null;
        byte[] retBytes = null;
        int frameLen = 0;
        try {

            // The fixed 1024-byte buffer bounds the frame; data longer than about 1018 bytes
            // overflows, the exception is logged and null is returned.
            ByteBuffer byteBuffer = ByteBuffer.allocate(1024);
            byteBuffer.put(this._Head);
            {
                //合并 2byte 的控制字
                byteBuffer.put(this._CW.GetBytes());
                // Counts the head plus the two control-word bytes.
                frameLen = frameLen + 3;
            }
            //应答命令，不添加 1byte 的 SerialMac 地址
            if (hasSerialMac) {
                //合并 1byte 的厂商自定义Mac 地址
                byteBuffer.put(this._Serial_Mac);
                frameLen = frameLen + 1;
            }
            //合并 2byte 的数据长度len
            byteBuffer.put(Helper_Protocol.ReverseIntToU16Bytes(this._Data_Len));
            frameLen = frameLen + 2;

            if (this._Data != null) {
                //合并数据部分
                byteBuffer.put(this._Data);
                frameLen = frameLen + this._Data.length;
            }

            bytes = new byte[frameLen];
            System.arraycopy(byteBuffer.array(), 0, bytes, 0, bytes.length);

            //CRC 计算失败时返回不含CRC的帧
            retBytes = bytes;
            //计算帧效验码CRC

            this._CRCData = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, this._CRCData, 0, this._CRCData.length);

            this._CRC = Helper_Protocol.CRC16_8005(this._CRCData, this._CRCData.length);
            byteBuffer.put(this._CRC);

            //合并CRC
            bytes = new byte[frameLen + 2];
            System.arraycopy(byteBuffer.array(), 0, bytes, 0, bytes.length);

            Helper_String.PrintHexString(bytes);
            retBytes = bytes;
        } catch (Exception ex) {
            Strings.logError(ex, Strings.builder("Composite frame failure!"), "Debug");
        }
        return retBytes;
    }


    /**
     * Recomputes the CRC over `_CRCData` and compares it with `_CRC`; it returns false when either
     * is missing or the computation throws.
     */
    public boolean CheckCRC() {
        if (this._CRCData != null && this._CRC != null) {
            try {
                byte[] crc = Helper_Protocol.CRC16_8005(this._CRCData, this._CRCData.length);
                return Helper_Protocol.EqualsByteArray(crc, this._CRC);
            } catch (Exception e) {
                Strings.logError(e, Strings.builder("CheckCRC error! "), "Debug");
            }
        }
        return false;

    }

    /**
     * Default formatting is the data as a hex string; it returns "" if that throws, for example on
     * null data.
     */
    public String GetReturnData() {
        try {
            return Helper_String.PrintHexString(this._Data);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 生成发送数据时候，参数集合解析
     *
     * @param paramsText "flag,params&flag,params&flag,params"
     * @return
     */
    protected HashMap GetOptionalParam(String paramsText) {
        // Input like "1,0A&2,0B0C" yields byte keys 1 and 2 mapped to the hex-decoded values.
        // Groups without exactly two parts are skipped, and a later duplicate flag overwrites an
        // earlier one.
        HashMap paramsHashMap = new HashMap();
        try {
            String[] optionalParamsGroup = paramsText.split("\\&");
            for (int i = 0; i < optionalParamsGroup.length; i++) {
                String[] paramsGroup = optionalParamsGroup[i].split(",");
                if (paramsGroup.length != 2) continue;
                paramsHashMap.put(Byte.parseByte(paramsGroup[0]),
                        Helper_String.hexStringToBytes(paramsGroup[1]));
            }
            return paramsHashMap;
        } catch (Exception ex) {
            // A single unparsable flag or hex value discards the whole map and returns null.
            return null;
        }
    }
}
