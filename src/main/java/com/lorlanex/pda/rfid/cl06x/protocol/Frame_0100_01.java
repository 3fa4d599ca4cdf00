/*
 * Wraps an internal command number and a caller-supplied command block in a control word "0100",
 * message 0x01 frame, and reads a reply as "u32|byte" text.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Protocol;

import java.nio.ByteBuffer;

public class Frame_0100_01 extends BaseFrame{
    public Frame_0100_01(){}

    public Frame_0100_01(int InternalCommand, byte[] OPTCommand)
    {
        try
        {
            // Blocks over 1000 bytes are refused, and the refusal is only logged. Anything
            // smaller, at most 4 + 2 + 1000 = 1006 bytes, fits the 1024-byte buffer.
            if(OPTCommand.length > 1000){
                throw new Exception("Overflow！");
            }
            this._CW = new ControlWord();
            this._CW._CW_8_11 = "0100";
            this._CW._CW_MID = 0x01;
            ByteBuffer b = ByteBuffer.allocate(1024);
            b.put(Helper_Protocol.ReverseLongToU32Bytes(InternalCommand));
            b.put(Helper_Protocol.ReverseIntToU16Bytes(OPTCommand.length));
            b.put(OPTCommand);
            this._Data = new byte[4 + 2 + OPTCommand.length];
            System.arraycopy(b.array(), 0, this._Data, 0, this._Data.length);
            _Data_Len = this._Data.length;
        }
        catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0100_01(),Error！"), "Debug");
        }
    }

    @Override
    public String GetReturnData(){
        String d = "";
        try {
            // This needs at least five bytes of _Data. A short or missing payload ends in the
            // catch, which returns an empty string.
            d = Helper_Protocol.ReverseU32BytesToInt(_Data, 0) +
                    "|" +
                    _Data[4];
        }catch (Exception e)
        {
            d = "";
        }
        return d;
    }
}
