/*
 * Writes fields into an Android Parcel and reads them back by jumping from header to header. A
 * writer calls startField before each field's values and finishField after the last field, because
 * each of these calls patches the length slot of the field that was open. A reader calls
 * skipToField first, which keeps the id and end of the next header in nextFieldTag and
 * nextFieldPos, and then uses the plain read methods. createNested shares the parcel and the three
 * caches.
 */
package parcel.versioned;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

import util.text.StringHelper;

/**
 * Reads and writes versioned fields directly on a Parcel. Each field is written as
 * its total length, its id and then its data.
 */
public class ParcelBridge extends ParcelAccessor {

  public final Parcel parcel;
  public final int startPos, endPos;
  public final String indent;
  /**
   * -1 means no field is open, so finishField does nothing.
   */
  public int currentFieldId = -1;
  /**
   * nextFieldTag starts at -1, so it matches no field until the first header has been read.
   */
  public int nextFieldPos = 0, nextFieldTag = -1;
  /**
   * Maps each field id to the position of its length slot; writing the same id again overwrites
   * the earlier position.
   */
  public final SparseIntArray headerPositions = new SparseIntArray();

  public ParcelBridge(Parcel parcel) {
    // Covers the parcel from its current position up to its data size.
    this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new androidx.collection.ArrayMap<String, Method>(), new androidx.collection.ArrayMap<String, Method>(), new androidx.collection.ArrayMap<String, Class>());
  }

  public ParcelBridge(Parcel parcel, int startPos, int endPos, String indent, androidx.collection.ArrayMap<String, Method> readMethodCache, androidx.collection.ArrayMap<String, Method> writeMethodCache, androidx.collection.ArrayMap<String, Class> classCache) {
    super(readMethodCache, writeMethodCache, classCache);
    this.parcel = parcel;
    this.startPos = startPos;
    this.endPos = endPos;
    this.nextFieldPos = startPos;
    this.indent = indent;
  }

  @Override
  public ParcelAccessor createNested() {
    int p = parcel.dataPosition();
    // The child ends at nextFieldPos, the end of the field just found, or at this reader's end if
    // no header has been read yet. Its indent grows by two spaces.
    return new ParcelBridge(parcel, p, nextFieldPos == startPos ? endPos : nextFieldPos, StringHelper.BUILDER_START_AND_JOIN(new StringBuilder(), indent, "  "), readMethodCache, writeMethodCache, classCache);
  }

  @Override
  public boolean readBoolean() {
    return parcel.readInt() != 0;
  }

  @Override
  public byte[] readByteArray() {
    int length = parcel.readInt();
    // -1 is how writeByteArray encodes a null array.
    if (length < 0) return null;
    byte[] bytes = new byte[length];
    // Parcel.writeByteArray stores its own length as well, so the count appears twice.
    // readByteArray(byte[]) throws if that inner length differs from the array size.
    parcel.readByteArray(bytes);
    return bytes;
  }

  @Override
  public CharSequence readCharSequence() {
    return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
  }

  /** Walks the field headers until the requested id is found; ids are compared as strings. */
  @Override
  public boolean skipToField(int fieldId) {
    // Ids compare as text, so the search stops once the current tag sorts after the wanted id.
    // Example: looking for 10 after reading tag 2 returns false, because "2" sorts after "10".
    // Fields must therefore be written in text order to be found.
    while (nextFieldPos < endPos) {
      int tag = nextFieldTag;
      if (tag == fieldId) return true;
      if (String.valueOf(tag).compareTo(String.valueOf(fieldId)) > 0) return false;
      // Jumps to the next header. After both readInt calls, the position sits at the start of that
      // field's data, so reads can follow directly once the loop returns true.
      parcel.setDataPosition(nextFieldPos);
      int length = parcel.readInt();
      nextFieldTag = parcel.readInt();
      // The stored length includes the 8 header bytes, so adding it lands exactly on the following
      // header.
      nextFieldPos += length;
    }
    // When the loop stops at endPos, the last header read may still be the wanted one.
    return (nextFieldTag == fieldId);
  }

  @Override
  public int readInt() {
    return parcel.readInt();
  }

  @Override
  public <T extends Parcelable> T readParcelable() {
    // The class loader of this class resolves the Parcelable's creator.
    return parcel.readParcelable(ParcelBridge.class.getClassLoader());
  }

  @Override
  public String readString() {
    return parcel.readString();
  }

  @Override
  public void startField(int fieldId) {
    // Closes the previous field first, so its length is patched before the new header is written.
    finishField();
    currentFieldId = fieldId;
    headerPositions.put(fieldId, parcel.dataPosition());
    // Placeholder length, overwritten later by finishField.
    parcel.writeInt(0);
    parcel.writeInt(fieldId);
  }

  @Override
  public void finishField() {
    if (currentFieldId >= 0) {
      // Example: a header at 100 and a write position of 124 store a length of 24, which covers
      // the 8 header bytes and 16 data bytes.
      int start = headerPositions.get(currentFieldId);
      int pos = parcel.dataPosition();
      parcel.setDataPosition(start);
      parcel.writeInt(pos - start);
      // Restores the write position so that later writes append after this field.
      parcel.setDataPosition(pos);
    }
  }

  @Override
  public void writeBoolean(boolean v) {
    parcel.writeInt(v ? 1 : 0);
  }

  @Override
  public void writeByteArray(byte[] bytes) {
    if (bytes != null) {
      parcel.writeInt(bytes.length);
      parcel.writeByteArray(bytes);
    } else {
      parcel.writeInt(-1);
    }
  }

  @Override
  public void writeCharSequence(CharSequence value) {
    // Flag 0 requests no special handling; readCharSequence reads this format back with
    // CHAR_SEQUENCE_CREATOR.
    TextUtils.writeToParcel(value, parcel, 0);
  }

  @Override
  public void writeInt(int value) {
    parcel.writeInt(value);
  }

  @Override
  public void writeParcelable(Parcelable value) {
    parcel.writeParcelable(value, 0);
  }

  @Override
  public void writeString(String value) {
    parcel.writeString(value);
  }
}
