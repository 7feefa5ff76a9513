// Stand-in for the Tencent COS SDK (cloud storage): objects are kept under the app's files dir as cos/<bucket>/<path>.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
    public final String bucket;
    public final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }
}
