package app.services;

/**
 * Adds no members to ApiClientBase and only binds the options type.
 */
public final class ApiClient<O extends services.ApiDefinition.Options> extends ApiClientBase {
}
