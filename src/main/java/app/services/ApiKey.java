/*
 * A value key made from an Api, its options and a tag, with equality over all three and a hash
 * computed once.
 */
package app.services;

import java.util.Arrays;

public final class ApiKey<O extends com.google.android.gms.common.api.Api.ApiOptions> {
    public final int hash;
    public final com.google.android.gms.common.api.Api<O> api;
    public final O options;
    public final String tag;

    public ApiKey(com.google.android.gms.common.api.Api<O> api, O options, String tag) {
        this.api = api;
        this.options = options;
        this.tag = tag;
        // All three fields are final, so the cached hash stays consistent with equals, and
        // Arrays.hashCode accepts null elements.
        this.hash = Arrays.hashCode(new Object[]{api, options, tag});
    }

    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Objects.equals lets null options or a null tag match null.
        return obj == this || ((obj instanceof ApiKey) && java.util.Objects.equals(this.api, ((ApiKey) obj).api) && java.util.Objects.equals(this.options, ((ApiKey) obj).options) && java.util.Objects.equals(this.tag, ((ApiKey) obj).tag));
    }

    public final int hashCode() {
        return this.hash;
    }
}
