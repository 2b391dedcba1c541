package savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import m.g_2;

public class ExtendableSavedState extends m0.a_2 {
  /**
   * The ClassLoader overload hands its loader to the superclass constructor; the plain overload
   * passes null.
   */
  public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
    @Override
    public ExtendableSavedState createFromParcel(Parcel in) {
      return new ExtendableSavedState(in, null, null);
    }

    @Override
    public ExtendableSavedState createFromParcel(Parcel in, ClassLoader classLoader) {
      return new ExtendableSavedState(in, classLoader, null);
    }

    @Override
    public ExtendableSavedState[] newArray(int i) {
      return new ExtendableSavedState[i];
    }
  };

  public final g_2<String, Bundle> bundles;

  /**
   * Reads the layout writeToParcel writes: superclass state, then a count, then all keys, then all
   * bundles as two arrays of that length.
   */
  public ExtendableSavedState(Parcel parcel, ClassLoader classLoader, StateMarker stateMarker) {
    super(parcel, classLoader);
    // The count is read first so both arrays can be sized before readStringArray and
    // readTypedArray fill them.
    final var size = parcel.readInt();
    final String[] keys = new String[size];
    parcel.readStringArray(keys);
    final var values = new Bundle[size];
    parcel.readTypedArray(values, Bundle.CREATOR);
    this.bundles = new g_2<>(size);
    for (int i = 0; i < size; i++) {
      this.bundles.put(keys[i], values[i]);
    }
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Written first to match the constructor, where super(parcel, classLoader) runs before the
    // count is read.
    parcel.writeParcelable(a, flags);
    final int size = this.bundles.c;
    parcel.writeInt(size);
    final String[] keys = new String[size];
    final var values = new Bundle[size];
    // Both arrays are filled per index, so the reader's keys[i] and values[i] pairing holds.
    for (int i = 0; i < size; i++) {
      keys[i] = this.bundles.h(i);
      values[i] = this.bundles.k(i);
    }
    parcel.writeStringArray(keys);
    parcel.writeTypedArray(values, 0);
  }

  @Override
  public String toString() {
    return androidx.activity.result.a_2.d("ExtendableSavedState{")
        .append(Integer.toHexString(System.identityHashCode(this)))
        .append(" states=")
        .append(this.bundles)
        .append("}")
        .toString();
  }
}
