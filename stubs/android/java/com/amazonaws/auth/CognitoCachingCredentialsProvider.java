// Stand-in for the AWS SDK's CognitoCachingCredentialsProvider: the stand-in S3 needs no sign-in.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {
    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
    }
}
