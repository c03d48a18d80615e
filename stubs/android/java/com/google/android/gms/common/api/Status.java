// Stand-in for play-services-base's Status (Google Play services; see README).
package com.google.android.gms.common.api;

public final class Status {
    private final String statusMessage;

    public Status(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
