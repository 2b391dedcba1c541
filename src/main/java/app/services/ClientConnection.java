package app.services;

/**
 * A connection of a client to one Play services API with options of type O.
 */
public abstract class ClientConnection<O extends com.google.android.gms.common.api.Api.ApiOptions> {
}
