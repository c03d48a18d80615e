// Stand-in for the Places SDK's Places (com.google.android.libraries.places; see README): no key is needed.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    public static void initialize(Context context, String apiKey) {
    }
}
