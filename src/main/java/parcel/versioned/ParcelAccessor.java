/*
 * Declares a serializer that tags each value with a field id. Writers call startField before each
 * value and finishField after the last one. Readers seek a field with skipToField, which reports
 * whether it was found, and then read it. createNested gives an accessor for a value stored inside
 * the current field.
 */
package parcel.versioned;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Reads and writes versioned fields; the caches are shared with every nested accessor.
 */
public abstract class ParcelAccessor {

  /**
   * The caches are held by reference, so accessors given the same maps see one another's entries.
   */
  public final ArrayMap<String, Method> readMethodCache;
  public final ArrayMap<String, Method> writeMethodCache;
  public final ArrayMap<String, Class> classCache;

  public ParcelAccessor(ArrayMap<String, Method> readMethodCache, ArrayMap<String, Method> writeMethodCache, ArrayMap<String, Class> classCache) {
    this.readMethodCache = readMethodCache;
    this.writeMethodCache = writeMethodCache;
    this.classCache = classCache;
  }

  public abstract ParcelAccessor createNested();

  public abstract boolean readBoolean();

  public abstract byte[] readByteArray();

  public abstract CharSequence readCharSequence();

  public abstract boolean skipToField(int fieldId);

  public abstract int readInt();

  public abstract <T extends Parcelable> T readParcelable();

  public abstract String readString();

  public abstract void startField(int fieldId);

  public abstract void finishField();

  public abstract void writeBoolean(boolean v);

  public abstract void writeByteArray(byte[] bytes);

  public abstract void writeCharSequence(CharSequence value);

  public abstract void writeInt(int value);

  public abstract void writeParcelable(Parcelable value);

  public abstract void writeString(String value);
}
