/* Stand-in for Google Maps' Marker: a marker placed on the stand-in map, with a tag the app may attach. */
package com.google.android.gms.maps.model;

public final class Marker {

    private final String title;
    private final String snippet;
    private Object tag;

    /** Used by the stand-in GoogleMap.addMarker; the options are copied. */
    public Marker(MarkerOptions options) {
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
