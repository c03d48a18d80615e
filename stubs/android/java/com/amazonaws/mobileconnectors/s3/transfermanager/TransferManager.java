// Stand-in for the AWS SDK's S3 TransferManager: uploads go to a local folder (see Upload).
package com.amazonaws.mobileconnectors.s3.transfermanager;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.services.s3.model.PutObjectRequest;

public class TransferManager {
    public TransferManager(CognitoCachingCredentialsProvider credentialsProvider) {
    }

    public Upload upload(PutObjectRequest request) {
        return new Upload(request);
    }
}
