/*
 * Holds seven integer parameters for a G2V2 authenticate request and renders them as a hex command
 * string. It is also Parcelable so it can pass between Android components. writeToParcel and
 * createFromParcel handle the seven ints in the same field order, and the two must stay in step
 * for a round trip to rebuild the same values.
 */
package com.lanletix.rfid;

import android.os.Parcel;
import android.os.Parcelable;

import com.util.Helper.Helper_String;

public class G2V2AuthenticateModel implements Parcelable {

    /**
     * Each field is meant as a single byte: toString keeps only the low 8 bits, while the Parcel
     * carries the full int.
     */
    public int _AuthMethod;
    public int _CustomData;
    public int _KeyID;
    public int _Profile;
    public int _Offset;
    public int _BlockCount;
    public int _ProtMode;

    public G2V2AuthenticateModel() {

    }

    public G2V2AuthenticateModel(int AuthMethod, int CustomData, int KeyID,
                                 int Profile, int Offset, int BlockCount, int ProtMode) {
        _AuthMethod = AuthMethod;
        _CustomData = CustomData;
        _KeyID = KeyID;
        _Profile = Profile;
        _Offset = Offset;
        _BlockCount = BlockCount;
        _ProtMode = ProtMode;

    }

    @Override
    public String toString() {
        // Ten bytes in all: the seven fields in declaration order, each masked to its low byte,
        // then three zero bytes. An _Offset of 0x1234, for example, contributes only 0x34.
        String temp = Helper_String
                .PrintHexString((byte) (_AuthMethod & 0xFF))

                + Helper_String.PrintHexString((byte) (_CustomData & 0xFF))
                + Helper_String.PrintHexString((byte) (_KeyID & 0xFF))
                + Helper_String.PrintHexString((byte) (_Profile & 0xFF))
                + Helper_String.PrintHexString((byte) (_Offset & 0xFF))
                + Helper_String.PrintHexString((byte) (_BlockCount & 0xFF))
                + Helper_String.PrintHexString((byte) (_ProtMode & 0xFF))
                + "00" + "00" + "00";
        // The fixed "11," prefix goes before the hex payload.
        return "11," + temp;
    }

    /**
     * Raw Creator; it rebuilds the object through the no-argument constructor.
     */
    public static final Creator CREATOR = new Creator() {

        @Override
        public G2V2AuthenticateModel[] newArray(int size) {
            return new G2V2AuthenticateModel[size];
        }

        @Override
        public G2V2AuthenticateModel createFromParcel(Parcel source) {
            // Reads in exactly the order writeToParcel writes, so a reordering on either side
            // would swap the field values.
            G2V2AuthenticateModel temp = new G2V2AuthenticateModel();
            temp._AuthMethod = source.readInt();
            temp._CustomData = source.readInt();
            temp._KeyID = source.readInt();
            temp._Profile = source.readInt();
            temp._Offset = source.readInt();
            temp._BlockCount = source.readInt();
            temp._ProtMode = source.readInt();
            return temp;
        }
    };

    public int describeContents() {

        // The object holds only ints and no file descriptors, so 0 is the right value.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_AuthMethod);
        dest.writeInt(_CustomData);
        dest.writeInt(_KeyID);
        dest.writeInt(_Profile);
        dest.writeInt(_Offset);
        dest.writeInt(_BlockCount);
        dest.writeInt(_ProtMode);
    }
}
