/*
 * values is volatile, so a set assigned on one thread is seen by the others; providers accepts
 * concurrent adds.
 */
package components;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds providers until the set is resolved; from then on values holds the provided values.
 */
public final class LazySet {
    public volatile Set values = null;
    public final Set providers = ConcurrentHashMap.newKeySet();
}
