// Stand-in for the AWS SDK's S3 Upload: copies the file to <s3.root>/<bucket>/<key> (default java.io.tmpdir/s3).
package com.amazonaws.mobileconnectors.s3.transfermanager;

import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Upload {
    private final PutObjectRequest request;

    Upload(PutObjectRequest request) {
        this.request = request;
    }

    public void waitForCompletion() throws IOException {
        long start = System.currentTimeMillis();
        String root = System.getProperty("s3.root", new File(System.getProperty("java.io.tmpdir"), "s3").getPath());
        File target = new File(new File(root, request.getBucketName()), request.getKey());
        target.getParentFile().mkdirs();
        Files.copy(request.getFile().toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // A real upload outlasts the millisecond: the app names each object by the time it starts.
        while (System.currentTimeMillis() == start) Thread.yield();
    }
}
