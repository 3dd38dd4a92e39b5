/*
 * Checks that WakeLockEvent comes back whole from an Android Parcel, and how its CREATOR handles
 * input hand-built with the writer b. Fields it does not know are skipped, fields that are absent
 * stay null, and a field whose value runs past the object's stated end is rejected with a_2.a_3.
 */
package health.care.afib.pulse.heart.rate.monitor.app;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.a_2;
import com.google.android.gms.common.internal.safeparcel.b;
import com.google.android.gms.common.stats.WakeLockEvent;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class WakeLockEventParcelTest extends PhoneTestCase {

    @Test
    public void anEventReadsBackWithAllItsFields() {
        // Each field gets a distinct value, so a getter tied to the wrong field fails; the first
        // argument, a, has no getter and goes unchecked.
        WakeLockEvent event = new WakeLockEvent(1, 1234567890123L, 7, "lock", 5,
                Arrays.asList("one", "two"), "host", 88L, 14, "ten", "thirteen", 0.5f, 16L, "seventeen");
        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        WakeLockEvent read = WakeLockEvent.CREATOR.createFromParcel(parcel);

        assertEquals(1234567890123L, read.getTimeMillis());
        assertEquals(7, read.getEventType());
        assertEquals("lock", read.zzaww());
        assertEquals(5, read.zzawz());
        assertEquals(Arrays.asList("one", "two"), read.zzaxa());
        assertEquals("host", read.zzawp());
        assertEquals(88L, read.zzaws());
        assertEquals(14, read.zzaxb());
        assertEquals("ten", read.zzawx());
        assertEquals("thirteen", read.zzaxc());
        assertEquals(0.5f, read.zzaxd(), 0);
        assertEquals(16L, read.zzaxe());
        assertEquals("seventeen", read.zzawy());
        // The read stopped exactly where the write ended, neither short of it nor past it.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void unknownFieldsAreSkippedAndAbsentOnesStayEmpty() {
        Parcel parcel = Parcel.obtain();
        int start = b.zzcr(parcel);
        // Id 99 matches no field of the event, so the reader has to skip it by its size to reach
        // id 2.
        b.zza(parcel, 99, "from a newer writer", false);
        b.zza(parcel, 2, 42L);
        b.zzaj(parcel, start);
        parcel.setDataPosition(0);
        WakeLockEvent read = WakeLockEvent.CREATOR.createFromParcel(parcel);

        assertEquals(42L, read.getTimeMillis());
        assertNull(read.zzaww());
        assertNull(read.zzaxa());
    }

    @Test
    public void readingPastTheEndOfTheEventIsRefused() {
        Parcel parcel = Parcel.obtain();
        int start = b.zzcr(parcel);
        b.zza(parcel, 2, 42L);
        // With the object at 0, the header takes bytes 0 to 7, the field's id and size 8 to 15,
        // and the value 16 to 23; zzaj then records 16 as the end. The value bytes stay in the
        // parcel, so only the stated size makes the read go too far.
        parcel.setDataPosition(parcel.dataPosition() - 8);   // the event ends inside the long
        b.zzaj(parcel, start);
        parcel.setDataPosition(0);
        try {
            WakeLockEvent.CREATOR.createFromParcel(parcel);
            fail();
        } catch (a_2.a_3 expected) {
        }
    }
}
