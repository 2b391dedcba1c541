package savedstate;

/**
 * Marks the ExtendableSavedState constructor that reads a parcel; it carries no state.
 */
public final class StateMarker {
}
