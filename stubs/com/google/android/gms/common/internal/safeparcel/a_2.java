// Stand-in for the safe-parcel reader that f.java (WakeLockEvent's creator) calls; the library
// that holds it is not served. It reads the format that b writes.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

import java.util.ArrayList;

public class a_2 {

    /** Reads an object header; returns the position where the object's fields end. */
    public static int zzcq(Parcel parcel) {
        // Unlike this stub, the real reader also throws when the stated size runs past the
        // parcel's data size.
        if (parcel.readInt() != b.OBJECT_HEADER) {
            throw new a_3("Expected object header", parcel);
        }
        int size = parcel.readInt();
        return parcel.dataPosition() + size;
    }

    /** Reads a field header; zzgv gives its id, the readers below its size and value. */
    public static int zzcp(Parcel parcel) {
        return parcel.readInt();
    }

    public static int zzgv(int header) {
        return header;
    }

    /**
     * The size is not checked; the real reader throws unless a fixed-size field's size matches its
     * type.
     */
    public static int zzg(Parcel parcel, int header) {
        parcel.readInt();
        return parcel.readInt();
    }

    public static long zzi(Parcel parcel, int header) {
        parcel.readInt();
        return parcel.readLong();
    }

    public static float zzl(Parcel parcel, int header) {
        parcel.readInt();
        return parcel.readFloat();
    }

    public static String zzq(Parcel parcel, int header) {
        int end = fieldEnd(parcel);
        String value = parcel.dataPosition() == end ? null : parcel.readString();
        parcel.setDataPosition(end);
        return value;
    }

    public static ArrayList<String> zzae(Parcel parcel, int header) {
        int end = fieldEnd(parcel);
        ArrayList<String> value = parcel.dataPosition() == end ? null : parcel.createStringArrayList();
        parcel.setDataPosition(end);
        return value;
    }

    /** Skips a field that the reader does not know. */
    public static void zzb(Parcel parcel, int header) {
        parcel.setDataPosition(fieldEnd(parcel));
    }

    private static int fieldEnd(Parcel parcel) {
        int size = parcel.readInt();
        return parcel.dataPosition() + size;
    }

    public static class a_3 extends RuntimeException {
        public a_3(String message, Parcel parcel) {
            super(message + " (position " + parcel.dataPosition() + " of " + parcel.dataSize() + ")");
        }
    }
}
