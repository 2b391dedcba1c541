/*
 * Round-trips ExtendableSavedState through a Parcel with both CREATOR overloads and checks that
 * the super state and the bundle map survive.
 */
package savedstate;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import androidx.customview.view.AbsSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtendableSavedStateTest {
  @Test
  public void parcelRoundTripKeepsSuperStateAndBundles() {
    // The parcel is written in the order the creator reads it: a null super state, a zero int, an
    // empty string array and an empty Bundle array. The result is a state with no bundles.
    Parcel source = Parcel.obtain();
    source.writeParcelable(null, 0);
    source.writeInt(0);
    source.writeStringArray(new String[0]);
    source.writeTypedArray(new Bundle[0], 0);
    source.setDataPosition(0);
    ExtendableSavedState state = ExtendableSavedState.CREATOR.createFromParcel(source);
    Bundle bundle = new Bundle();
    bundle.putInt("n", 3);
    state.bundles.put("key", bundle);

    // Pass 0 reads with the plain createFromParcel and pass 1 with the ClassLoaderCreator
    // overload; both must give the same result.
    for (int overload = 0; overload < 2; overload++) {
      Parcel parcel = Parcel.obtain();
      state.writeToParcel(parcel, 0);
      // Without rewinding, reading would start where writing stopped.
      parcel.setDataPosition(0);
      ExtendableSavedState read = overload == 0
          ? ExtendableSavedState.CREATOR.createFromParcel(parcel)
          : ((android.os.Parcelable.ClassLoaderCreator<ExtendableSavedState>) ExtendableSavedState.CREATOR)
              .createFromParcel(parcel, getClass().getClassLoader());
      // A null super state is read back as AbsSavedState.EMPTY_STATE.
      assertEquals(AbsSavedState.EMPTY_STATE, read.getSuperState());
      assertEquals(1, read.bundles.size());
      assertEquals(3, read.bundles.get("key").getInt("n"));
    }
  }
}
