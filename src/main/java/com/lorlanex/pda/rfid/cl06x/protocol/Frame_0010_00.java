/*
 * Sends a request with no payload for _CW_8_11 "0010", _CW_MID 0x00 and decodes the reply into the
 * layout noted in GetReturnData. That layout is three single bytes, then two lists, each prefixed
 * by a two-byte count read with Helper_Byte.byte2Short.
 */
package com.lorlanex.pda.rfid.cl06x.protocol;

import app.util.Strings;

import com.util.Helper.Helper_Byte;

public class Frame_0010_00 extends BaseFrame {
    public Frame_0010_00() {
        try {
            _CW = new ControlWord();
            _CW._CW_8_11 = "0010";
            _CW._CW_MID = 0x00;

            _Data_Len = 0;
        } catch (Exception e) {
            Strings.logError(e, Strings.builder("Frame_0010_00(),Error！"), "Debug");
        }
    }

    public Frame_0010_00(byte[] bytes) {
        super(bytes);
    }

    @Override
    public String GetReturnData() {
        String ret = "";

        //siCountry|siBegin|byAmount|values of first list|values of second list
        byte siCountry = this._Data[0];
        // siCountry, siBegin and byAmount print as signed bytes, so 0xC8 appears as -56.
        byte siBegin = this._Data[1];
        byte byAmount = this._Data[2];

        ret = Strings.concat(Strings.builder(Strings.concat(Strings.builder(Strings.concat(Strings.builder(ret), siCountry, "|")), siBegin, "|")), byAmount, "|");

        //first list: 2-byte count followed by the values
        byte[] bytes = new byte[2];
        // Index i walks _Data. The first count sits at 3 and 4, its values follow, and the second
        // count starts right after them.
        int i = 3;
        System.arraycopy(this._Data, i, bytes, 0, 2);
        int siCount = Helper_Byte.byte2Short(bytes);

        i += 2;
        int j = 0;
        for(; j < siCount; ++j) {
            byte cVal = this._Data[i++];
            ret = Strings.concat(Strings.builder(ret), cVal, ",");
        }
        // Trimming one trailing comma is safe for an empty list: with a count of 0 the text ends
        // in '|' and is left alone, so counts 0 and 1 with value 9 give "1|2|3||9".
        if(ret.endsWith(",")) ret = ret.substring(0, ret.length() - 1);
        ret += "|";

        //second list: 2-byte count followed by the values
        System.arraycopy(this._Data, i, bytes, 0, 2);
        i += 2;

        siCount = Helper_Byte.byte2Short(bytes);

        j = 0;
        for(; j < siCount; ++j) {
            byte cVal = this._Data[i++];
            ret = Strings.concat(Strings.builder(ret), cVal, ",");
        }
        // Counts 2 and 1 with values 5,6 and 9 give "1|2|3|5,6|9". A count larger than the
        // remaining bytes throws ArrayIndexOutOfBoundsException.
        if(ret.endsWith(",")) ret = ret.substring(0, ret.length() - 1);

        return ret;
    }
}
