package velvotor;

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
public class VelvoTorProviderTest {
  @Test
  public void fetchReportsIdAndAppScope() throws InterruptedException {
    VelvoTorProvider provider = new VelvoTorProvider();
    List<Object> results = new ArrayList<>();
    VelvoTorListener listener = new VelvoTorListener() {
      @Override public void onSuccess(String id, VelvoTorScope scope) { results.add(id); results.add(scope); }
      @Override public void onFailure(Exception exception) { results.add(exception); }
    };
    provider.fetchVelvoTor(RuntimeEnvironment.getApplication(), listener);
    provider.fetchVelvoTor(RuntimeEnvironment.getApplication(), listener);
    // Without Google Play services, the client makes the id on its own executor.
    for (int i = 0; i < 100 && results.size() < 4; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(4, results.size());
    assertTrue(((String) results.get(0)).length() > 0);
    assertEquals(results.get(0), results.get(2));
    assertEquals(VelvoTorScope.APP, results.get(1));
    assertTrue(provider.getListeners().isEmpty());
  }
}
