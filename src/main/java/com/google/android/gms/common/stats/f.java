/*
 * Serializes WakeLockEvent objects to and from a Parcel as numbered fields, and acts as the
 * Parcelable.Creator that rebuilds them. Method a takes a header position first, emits fields
 * under ids 1, 2, 4, 5, 6, 8 and 10 to 17, and passes that position back in its last call. zzdc
 * reads until the position reaches the end value taken at its start, matching each field by id.
 * The two sides must agree on ids and types: an int written under id 11 must be read as an int
 * under id 11. createFromParcel and newArray delegate to zzdc and zzhh.
 */
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.a_2;
import com.google.android.gms.common.internal.safeparcel.b;

import java.util.ArrayList;

public class f implements Parcelable.Creator {

    /**
     * Field ids must stay in step with the cases in zzdc, and ids 3, 7 and 9 are unused on both
     * sides. The position taken first is handed to the final call, so every field has to be
     * emitted between those two calls.
     */
    static void a(WakeLockEvent event, Parcel parcel, int flags) {
        int headerStart = com.google.android.gms.common.internal.safeparcel.b.zzcr(parcel);
        b.zzc(parcel, 1, event.a);
        b.zza(parcel, 2, event.getTimeMillis());
        b.zza(parcel, 4, event.zzaww(), false);
        b.zzc(parcel, 5, event.zzawz());
        b.zzb(parcel, 6, event.zzaxa(), false);
        b.zza(parcel, 8, event.zzaws());
        b.zza(parcel, 10, event.zzawx(), false);
        b.zzc(parcel, 11, event.getEventType());
        b.zza(parcel, 12, event.zzawp(), false);
        b.zza(parcel, 13, event.zzaxc(), false);
        b.zzc(parcel, 14, event.zzaxb());
        b.zza(parcel, 15, event.zzaxd());
        b.zza(parcel, 16, event.zzaxe());
        b.zza(parcel, 17, event.zzawy(), false);
        b.zzaj(parcel, headerStart);
    }

    /**
     * Returns an array of the requested length with every slot null, as newArray requires.
     */
    public WakeLockEvent[] zzhh(int size) {
        return new WakeLockEvent[size];
    }

    public WakeLockEvent zzdc(Parcel parcel) {
        // Each local starts at the value the constructor receives when its id is absent from the
        // parcel: 0, 0L, 0.0f or null.
        ArrayList<String> stringListField6 = null;
        long timeMillis = 0L;
        int intField5 = 0;
        long longField8 = 0L;
        String stringField4 = null;
        String stringField10 = null;
        float floatField15 = 0.0f;
        String stringField12 = null;
        String stringField13 = null;
        int intField14 = 0;
        String stringField17 = null;
        long longField16 = 0L;
        int eventType = 0;
        int end = a_2.zzcq(parcel);
        int intField1 = 0;
        // Read each field by its id until the end of the object; unknown ids are skipped
        while(parcel.dataPosition() < end) {
            int header = a_2.zzcp(parcel);
            // Ids may arrive in any order, and a repeated id overwrites the value read before it.
            switch(a_2.zzgv(header)) {
                case 1: {
                    intField1 = a_2.zzg(parcel, header);
                    break;
                }
                case 2: {
                    timeMillis = a_2.zzi(parcel, header);
                    break;
                }
                case 4: {
                    stringField4 = a_2.zzq(parcel, header);
                    break;
                }
                case 5: {
                    intField5 = a_2.zzg(parcel, header);
                    break;
                }
                case 6: {
                    stringListField6 = a_2.zzae(parcel, header);
                    break;
                }
                case 8: {
                    longField8 = a_2.zzi(parcel, header);
                    break;
                }
                case 10: {
                    stringField10 = a_2.zzq(parcel, header);
                    break;
                }
                case 11: {
                    eventType = a_2.zzg(parcel, header);
                    break;
                }
                case 12: {
                    stringField12 = a_2.zzq(parcel, header);
                    break;
                }
                case 13: {
                    stringField13 = a_2.zzq(parcel, header);
                    break;
                }
                case 14: {
                    intField14 = a_2.zzg(parcel, header);
                    break;
                }
                case 15: {
                    floatField15 = a_2.zzl(parcel, header);
                    break;
                }
                case 16: {
                    longField16 = a_2.zzi(parcel, header);
                    break;
                }
                case 17: {
                    stringField17 = a_2.zzq(parcel, header);
                    break;
                }
                default: {
                    a_2.zzb(parcel, header);
                }
            }
        }
        // The loop stops once the position reaches or passes end, so this check fails only when
        // the last field ran past the declared end; a parcel that stops exactly at end passes.
        if(parcel.dataPosition() != end) {
            throw new a_2.a_3("Overread allowed size end=" + end, parcel);
        }
        // Argument order differs from id order: the constructor takes ids 1, 2, 11, 4, 5, 6, 12,
        // 8, 14, 10, 13, 15, 16, 17, so eventType (id 11) is third and stringField12 comes before
        // longField8.
        return new WakeLockEvent(intField1, timeMillis, eventType, stringField4, intField5, stringListField6, stringField12, longField8, intField14, stringField10, stringField13, floatField15, longField16, stringField17);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.zzdc(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.zzhh(size);
    }
}
