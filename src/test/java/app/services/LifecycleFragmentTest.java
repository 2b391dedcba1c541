/*
 * Hosts LifecycleFragment in a Robolectric FragmentActivity with one recording LifecycleCallback
 * under the key "key", then drives the host through its lifecycle. It checks that create, start,
 * resume, result, save and stop reach the callback in order, and that a saved bundle returns on
 * create.
 */
package app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleFragmentTest {
  private final List<String> events = new ArrayList<>();

  private final LifecycleCallback callback = new LifecycleCallback(null) {
    // Logs the saved int n, or null when create gets no bundle.
    @Override public void onCreate(Bundle state) { events.add("create " + (state == null ? null : state.getInt("n"))); }
    @Override public void onStart() { events.add("start"); }
    @Override public void onResume() { events.add("resume"); }
    @Override public void onStop() { events.add("stop"); }
    @Override public void onSaveInstanceState(Bundle state) { state.putInt("n", 5); events.add("save"); }
    @Override public void onActivityResult(int request, int result, Intent data) { events.add("result " + request); }
  };

  @Test
  public void hostLifecycleAndResultsReachCallbacks() {
    ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
    FragmentActivity activity = controller.get();
    LifecycleFragment fragment = new LifecycleFragment();
    fragment.callbacks.put("key", callback);
    // setup() has already resumed the host, so commitNow makes the fragment pass create without
    // saved state, then start and resume, which gives the first three events.
    activity.getSupportFragmentManager().beginTransaction().add(fragment, "gms").commitNow();
    assertSame(activity, fragment.getActivity());

    fragment.onActivityResult(7, 0, null);
    Bundle saved = new Bundle();
    // Pause goes unrecorded because the callback does not override it; save comes before stop
    // because the controller calls them in that order.
    controller.pause().saveInstanceState(saved).stop();
    assertEquals(4, fragment.state);
    Bundle keyed = new Bundle();
    fragment.onSaveInstanceState(keyed);
    // The bundle that the callback filled with n = 5 goes back into create, which logs create 5.
    fragment.onCreate(keyed);
    assertEquals(List.of("create null", "start", "resume", "result 7", "save", "stop", "save", "create 5"), events);
  }
}
