// Stand-in for the Tencent COS SDK (cloud storage): objects are kept under the app's files dir as cos/<bucket>/<path>.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider implements QCloudCredentialProvider {

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;

    @Override
    public QCloudLifecycleCredentials getCredentials() throws QCloudClientException {
        return fetchNewCredentials();
    }
}
