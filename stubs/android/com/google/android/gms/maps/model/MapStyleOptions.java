/* Stand-in for Google Maps' MapStyleOptions: a map style, which the stand-in map does not apply. */
package com.google.android.gms.maps.model;

import android.content.Context;

public final class MapStyleOptions {

    private MapStyleOptions() {
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        return new MapStyleOptions();
    }
}
