/* Stand-in for Google Maps' MarkerOptions: a builder for a marker's title and snippet; position and icon are not drawn. */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private String title;
    private String snippet;

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    String getTitle() {
        return title;
    }

    String getSnippet() {
        return snippet;
    }
}
