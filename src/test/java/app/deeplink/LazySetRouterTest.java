/*
 * Checks DeepLinkRouter against a LazySet: while values is null a run stores the provider itself,
 * and once values is set a run adds the provider's value instead.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Provider;

import components.LazySet;

import org.junit.Test;

public class LazySetRouterTest {
  @Test
  public void providerStoredUntilResolvedThenValueAdded() {
    LazySet set = new LazySet();
    Provider<String> provider = () -> "value";
    new DeepLinkRouter(set, provider, 1).run();
    assertEquals(Set.of(provider), set.providers);
    set.values = new HashSet<>();
    new DeepLinkRouter(set, provider, 1).run();
    assertEquals(Set.of("value"), set.values);
  }
}
