// Stand-in for the Tencent COS SDK (cloud storage): objects are kept under the app's files dir as cos/<bucket>/<path>.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

public class CosXmlSimpleService {
    public final Context context;
    public final CosXmlServiceConfig config;
    public final QCloudCredentialProvider credentialProvider;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.context = context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }
}
