/* Stand-in for App Indexing's AppIndexApi (see common.api.Api). */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public interface AppIndexApi {
    Object start(GoogleApiClient client, Action action);

    Object end(GoogleApiClient client, Action action);
}
