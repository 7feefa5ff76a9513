/*
 * A mutable bean with no checks: any field may stay null, and validTime stays 0 until set.
 */
package com.welvito.cos;

/**
 * The temporary COS key that JS hands to uploadFile: where the object goes and the credentials
 * to put it there.
 */
public class TmpKeyInfo {
    private String appId;
    private String bucketName;
    /**
     * COSModuleTest shows path avatar/photo.jpg with bucket bucket-1250000000 in region
     * ap-shanghai resolving to an object URL whose host joins bucket and region, with this path
     * after it.
     */
    private String path;
    private String region;
    private String secretId;
    private String secretKey;
    /**
     * The session token goes with secretId and secretKey; the three together form the temporary
     * credential.
     */
    private String sessionToken;
    /**
     * When the credentials expire, in epoch seconds.
     */
    private long validTime;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSecretId() {
        return secretId;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public long getValidTime() {
        return validTime;
    }

    /**
     * Use seconds, not milliseconds: in COSModuleTest a value one second before now rejects and
     * one 600 seconds ahead uploads.
     */
    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }
}
