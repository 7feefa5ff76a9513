// Stand-in for the Tencent COS SDK (cloud storage): objects are kept under the app's files dir as cos/<bucket>/<path>.
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    private final String secretId;
    private final String secretKey;
    private final String token;
    private final long expiredTime;

    /** expiredTime in epoch seconds. */
    public SessionQCloudCredentials(String secretId, String secretKey, String token, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.expiredTime = expiredTime;
    }

    @Override
    public boolean isValid() {
        return secretId != null && secretKey != null && token != null && expiredTime > System.currentTimeMillis() / 1000;
    }
}
