/*
 * Fetches the id twice with one recording listener and waits for both answers. It then checks for
 * a non-empty id, the same id for both requests, APP scope, and that the provider has dropped both
 * listeners.
 */
package appset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppSetIdProviderTest {
  @Test
  public void fetchReportsIdAndAppScope() throws InterruptedException {
    AppSetIdProvider provider = new AppSetIdProvider();
    List<Object> results = new ArrayList<>();
    AppSetIdListener listener = new AppSetIdListener() {
      // Each success adds two entries, the id and then the scope, so two successes make four.
      @Override public void onSuccess(String id, AppSetIdScope scope) { results.add(id); results.add(scope); }
      @Override public void onFailure(Exception exception) { results.add(exception); }
    };
    provider.fetchAppSetId(RuntimeEnvironment.getApplication(), listener);
    provider.fetchAppSetId(RuntimeEnvironment.getApplication(), listener);
    // Without Google Play services, the client makes the id on its own executor.
    for (int i = 0; i < 100 && results.size() < 4; i++) {
      Thread.sleep(50);
      // Task listeners added without an executor run on the main looper, so idling it lets queued
      // callbacks run. The loop waits at most 100 × 50 ms = 5 s.
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(4, results.size());
    assertTrue(((String) results.get(0)).length() > 0);
    assertEquals(results.get(0), results.get(2));
    assertEquals(AppSetIdScope.APP, results.get(1));
    assertTrue(provider.getListeners().isEmpty());
  }
}
