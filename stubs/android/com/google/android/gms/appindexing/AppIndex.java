/* Stand-in for App Indexing's AppIndex (see common.api.Api): indexes nothing. */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    public static final Api<Object> API = new Api<>();

    public static final AppIndexApi AppIndexApi = new AppIndexApi() {
        @Override
        public Object start(GoogleApiClient client, Action action) {
            // Null here; App Indexing's start returns a PendingResult.
            return null;
        }

        @Override
        public Object end(GoogleApiClient client, Action action) {
            return null;
        }
    };
}
