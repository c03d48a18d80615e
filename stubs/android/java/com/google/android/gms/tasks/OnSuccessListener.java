// Stand-in for play-services-tasks' OnSuccessListener (Google Play services; see README).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
