package app.services;

import java.util.Arrays;

public final class ApiKey<O extends services.ApiDefinition.Options> {
    public final int hash;
    public final services.ApiDefinition<O> api;
    public final O options;
    public final String tag;

    public ApiKey(services.ApiDefinition<O> api, O options, String tag) {
        this.api = api;
        this.options = options;
        this.tag = tag;
        // The hash is computed once from the three final fields, which are the same ones equals
        // compares, so equal keys share a hash.
        this.hash = Arrays.hashCode(new Object[]{api, options, tag});
    }

    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Each field is compared in a null-tolerant way, so null options or tag still match.
        return obj == this || ((obj instanceof ApiKey) && common.EqualityChecks.areEqual(this.api, ((ApiKey) obj).api) && common.EqualityChecks.areEqual(this.options, ((ApiKey) obj).options) && common.EqualityChecks.areEqual(this.tag, ((ApiKey) obj).tag));
    }

    public final int hashCode() {
        return this.hash;
    }
}
