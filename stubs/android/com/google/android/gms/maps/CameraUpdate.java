/* Stand-in for Google Maps' CameraUpdate: a camera move for the stand-in map, which shows no camera. */
package com.google.android.gms.maps;

public final class CameraUpdate {

    CameraUpdate() {
    }
}
