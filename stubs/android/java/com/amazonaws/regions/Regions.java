// Stand-in for the AWS SDK's Regions (AWS S3 and Cognito are cloud services; see README).
package com.amazonaws.regions;

public enum Regions { US_WEST_2 }
