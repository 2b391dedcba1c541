/*
 * Parcelable saved view state that carries, beside the parent state, a SimpleArrayMap from string
 * keys to Bundles. writeToParcel writes the parent state, then the entry count, the keys array and
 * the Bundle array in the same index order; the parcel constructor reads them back in that order
 * and pairs them again by index. CREATOR routes both createFromParcel forms to that constructor.
 */
package savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

public class ExtendableSavedState extends androidx.customview.view.AbsSavedState {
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

  public final SimpleArrayMap<String, Bundle> bundles;

  /**
   * Reading must mirror writeToParcel: super consumes the parent state first, then the count sizes
   * both arrays so keys[i] pairs with values[i]; a count of 0 yields an empty map.
   */
  public ExtendableSavedState(Parcel parcel, ClassLoader classLoader, StateMarker stateMarker) {
    super(parcel, classLoader);
    final var size = parcel.readInt();
    final String[] keys = new String[size];
    parcel.readStringArray(keys);
    final var values = new Bundle[size];
    parcel.readTypedArray(values, Bundle.CREATOR);
    this.bundles = new SimpleArrayMap<>(size);
    for (int i = 0; i < size; i++) {
      this.bundles.put(keys[i], values[i]);
    }
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeParcelable(getSuperState(), flags);
    final int size = this.bundles.size();
    parcel.writeInt(size);
    final String[] keys = new String[size];
    final var values = new Bundle[size];
    for (int i = 0; i < size; i++) {
      keys[i] = this.bundles.keyAt(i);
      values[i] = this.bundles.valueAt(i);
    }
    parcel.writeStringArray(keys);
    parcel.writeTypedArray(values, 0);
  }

  @Override
  public String toString() {
    return new StringBuilder("ExtendableSavedState{")
        .append(Integer.toHexString(System.identityHashCode(this)))
        .append(" states=")
        .append(this.bundles)
        .append("}")
        .toString();
  }
}
