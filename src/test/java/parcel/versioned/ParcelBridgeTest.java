/*
 * Round-trips values through ParcelBridge on one Parcel. A writer tags each value with a field id,
 * the data position is reset to 0, and a second bridge on the same Parcel finds each field by id
 * and reads it back. The second test writes a nested accessor inside field 1. Reads through the
 * nested reader stay within that field, while the outer reader can still seek past it.
 */
package parcel.versioned;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelBridgeTest {

    @Test
    public void fieldsWrittenWithIdsAreReadBackById() {
        Parcel parcel = Parcel.obtain();
        ParcelBridge out = new ParcelBridge(parcel);
        out.startField(1);
        out.writeInt(7);
        out.startField(2);
        out.writeString("two");
        out.startField(3);
        out.writeBoolean(true);
        out.startField(4);
        out.writeByteArray(new byte[]{4, 5});
        out.startField(5);
        // A null array is written and must read back as null, not as an empty array.
        out.writeByteArray(null);
        out.startField(6);
        out.writeCharSequence("six");
        out.startField(7);
        out.writeParcelable(new Rect(1, 2, 3, 4));
        // One finishField after the last field ends the write.
        out.finishField();
        // The reader must start from the beginning, where the first field's tag sits.
        parcel.setDataPosition(0);

        ParcelBridge in = new ParcelBridge(parcel);
        assertTrue(in.skipToField(1));
        assertEquals(7, in.readInt());
        assertTrue(in.skipToField(2));
        assertEquals("two", in.readString());
        assertTrue(in.skipToField(3));
        assertTrue(in.readBoolean());
        assertTrue(in.skipToField(4));
        assertArrayEquals(new byte[]{4, 5}, in.readByteArray());
        assertTrue(in.skipToField(5));
        assertNull(in.readByteArray());
        assertTrue(in.skipToField(6));
        assertEquals("six", in.readCharSequence().toString());
        assertTrue(in.skipToField(7));
        assertEquals(new Rect(1, 2, 3, 4), in.readParcelable());
        // Id 8 was never written, so seeking it returns false.
        assertFalse(in.skipToField(8));
        // recycle returns the Parcel to the pool, so it must not be used afterwards.
        parcel.recycle();
    }

    @Test
    public void anIdNotWrittenIsNotFoundAndANestedAccessorReadsWithinItsField() {
        Parcel parcel = Parcel.obtain();
        ParcelBridge out = new ParcelBridge(parcel);
        out.startField(1);
        ParcelAccessor nestedOut = out.createNested();
        nestedOut.startField(1);
        nestedOut.writeString("inner one");
        nestedOut.startField(2);
        nestedOut.writeInt(12);
        // The nested writer is finished before the outer writer starts field 3.
        nestedOut.finishField();
        out.startField(3);
        out.writeInt(3);
        out.finishField();
        parcel.setDataPosition(0);

        ParcelBridge in = new ParcelBridge(parcel);
        assertTrue(in.skipToField(1));
        ParcelAccessor nestedIn = in.createNested();
        assertTrue(nestedIn.skipToField(2));
        assertEquals(12, nestedIn.readInt());
        // Field 3 belongs to the outer level, so the nested reader, confined to field 1, does not
        // find it.
        assertFalse(nestedIn.skipToField(3));
        // Id 2 exists only inside field 1's nested data, never at the outer level.
        assertFalse(in.skipToField(2));
        assertTrue(in.skipToField(3));
        assertEquals(3, in.readInt());
        parcel.recycle();
    }
}
