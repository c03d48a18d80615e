// Stand-in for play-services-maps' Marker.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private Object tag;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public void setTag(Object tag) {
        // The tag is only stored; unlike play-services-maps' Marker, there is no getTag to read it
        // back.
        this.tag = tag;
    }
}
