// Stand-in for the safe-parcel writer that f.java (WakeLockEvent's creator) calls; the library
// that holds it is not served. Format, read back by a_2: an object header (OBJECT_HEADER, then
// the byte size of the fields), then each field as its id, its byte size and its value.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

import java.util.List;

public class b {
    static final int OBJECT_HEADER = 0x5AFE0B1E;

    /** Opens an object; returns where it starts, for zzaj. */
    public static int zzcr(Parcel parcel) {
        int start = parcel.dataPosition();
        parcel.writeInt(OBJECT_HEADER);
        parcel.writeInt(0);
        return start;
    }

    /** Closes the object opened at start by writing its size into its header. */
    public static void zzaj(Parcel parcel, int start) {
        closeSized(parcel, start + 4);
    }

    public static void zzc(Parcel parcel, int id, int value) {
        // Id and size go in two ints here; the real writer packs both into one int when the size
        // fits in 16 bits, so parcels from the two are not interchangeable.
        parcel.writeInt(id);
        parcel.writeInt(4);
        parcel.writeInt(value);
    }

    public static void zza(Parcel parcel, int id, long value) {
        parcel.writeInt(id);
        parcel.writeInt(8);
        parcel.writeLong(value);
    }

    public static void zza(Parcel parcel, int id, float value) {
        parcel.writeInt(id);
        parcel.writeInt(4);
        parcel.writeFloat(value);
    }

    /** A null value is written as an empty field when writeNull is set, else left out. */
    public static void zza(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            writeNullField(parcel, id, writeNull);
            return;
        }
        int sizeAt = openSized(parcel, id);
        parcel.writeString(value);
        closeSized(parcel, sizeAt);
    }

    public static void zzb(Parcel parcel, int id, List<String> value, boolean writeNull) {
        if (value == null) {
            writeNullField(parcel, id, writeNull);
            return;
        }
        int sizeAt = openSized(parcel, id);
        parcel.writeStringList(value);
        closeSized(parcel, sizeAt);
    }

    private static void writeNullField(Parcel parcel, int id, boolean writeNull) {
        if (writeNull) {
            parcel.writeInt(id);
            parcel.writeInt(0);
        }
    }

    private static int openSized(Parcel parcel, int id) {
        parcel.writeInt(id);
        int sizeAt = parcel.dataPosition();
        parcel.writeInt(0);
        return sizeAt;
    }

    private static void closeSized(Parcel parcel, int sizeAt) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(sizeAt);
        parcel.writeInt(end - sizeAt - 4);
        parcel.setDataPosition(end);
    }
}
