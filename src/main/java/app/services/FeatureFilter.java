/*
 * An abstract pending call whose subclasses supply a connection check and the features they
 * require.
 */
package app.services;

public abstract class FeatureFilter extends PendingCall {
    public FeatureFilter(int type) {
        super(type);
    }

    public abstract boolean accepts(ClientConnection<?> connection);

    public abstract com.google.android.gms.common.Feature[] getFeatures(ClientConnection<?> connection);
}
