/*
 * A typed subclass of ApiClientBase that adds no members of its own.
 */
package app.services;

public final class ApiClient<O extends com.google.android.gms.common.api.Api.ApiOptions> extends ApiClientBase {
}
