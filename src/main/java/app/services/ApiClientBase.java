package app.services;

/**
 * Base of the Play services API clients; ApiClient binds its options type.
 */
public abstract class ApiClientBase {
}
