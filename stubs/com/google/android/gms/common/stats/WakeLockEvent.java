// Stand-in for the wake-lock event that f.java creates and writes; the library that holds it is
// not served. Each getter returns the constructor argument that f passes for that field's id.
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WakeLockEvent implements Parcelable {
    public static final Parcelable.Creator<WakeLockEvent> CREATOR = new f();

    final int a;
    private final long timeMillis;
    private final int eventType;
    private final String stringField4;
    private final int intField5;
    private final List<String> stringListField6;
    private final String stringField12;
    private final long longField8;
    private final int intField14;
    private final String stringField10;
    private final String stringField13;
    private final float floatField15;
    private final long longField16;
    private final String stringField17;

    public WakeLockEvent(int a, long timeMillis, int eventType, String stringField4, int intField5,
                         List<String> stringListField6, String stringField12, long longField8,
                         int intField14, String stringField10, String stringField13,
                         float floatField15, long longField16, String stringField17) {
        this.a = a;
        this.timeMillis = timeMillis;
        this.eventType = eventType;
        this.stringField4 = stringField4;
        this.intField5 = intField5;
        this.stringListField6 = stringListField6;
        this.stringField12 = stringField12;
        this.longField8 = longField8;
        this.intField14 = intField14;
        this.stringField10 = stringField10;
        this.stringField13 = stringField13;
        this.floatField15 = floatField15;
        this.longField16 = longField16;
        this.stringField17 = stringField17;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public int getEventType() {
        return eventType;
    }

    public String zzaww() {
        return stringField4;
    }

    public int zzawz() {
        return intField5;
    }

    public List<String> zzaxa() {
        return stringListField6;
    }

    public String zzawp() {
        return stringField12;
    }

    public long zzaws() {
        return longField8;
    }

    public int zzaxb() {
        return intField14;
    }

    public String zzawx() {
        return stringField10;
    }

    public String zzaxc() {
        return stringField13;
    }

    public float zzaxd() {
        return floatField15;
    }

    public long zzaxe() {
        return longField16;
    }

    public String zzawy() {
        return stringField17;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        f.a(this, parcel, flags);
    }
}
