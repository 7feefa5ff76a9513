/*
 * Holds one shared helper that uploads a local file to a Tencent Cloud Object Storage bucket. Each
 * upload builds a fresh HTTPS service config, credential provider and simple service from the
 * TmpKeyInfo it is given. A TransferManager then runs the upload asynchronously and reports to the
 * caller's listener. The nested provider turns the temporary key fields into session credentials
 * when the SDK asks for them.
 */
package com.welvito.cos;

import android.content.Context;

import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

public class CosXmlHelp {
    private static CosXmlHelp xmlHelp = null;
    private Context context;
    private MyCredentialProvider myCredentialProvider;
    private CosXmlServiceConfig serviceConfig;
    private CosXmlSimpleService cosXmlSimpleService;

    /**
     * The context from the first call is kept; later calls get the same instance whatever context
     * they pass.
     */
    public static CosXmlHelp instance(Context context) {
        if (xmlHelp == null) {
            xmlHelp = new CosXmlHelp(context);
        }
        return xmlHelp;
    }

    private CosXmlHelp(Context context) {
        this.context = context;
    }

    /**
     * serviceConfig, the provider and the service are replaced on every call, so these fields
     * always reflect the most recent upload.
     */
    public void upload(TmpKeyInfo cosBean, String filePath, final CosXmlResultListener listener) {
        String bucket = cosBean.getBucketName();
        String region = cosBean.getRegion();
        String cosPath = cosBean.getPath();

        // 创建 CosXmlServiceConfig 对象，根据需要修改默认的配置参数
        serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true) // 使用 HTTPS 请求
                .builder();

        // 使用临时密钥
        myCredentialProvider = new MyCredentialProvider();
        myCredentialProvider.setTmpKeyInfo(cosBean);
        // Passing the application context keeps the service from holding an activity context.
        cosXmlSimpleService = new CosXmlSimpleService(context.getApplicationContext(), serviceConfig, myCredentialProvider);

        TransferConfig transferConfig = new TransferConfig.Builder().build();
        TransferManager transferManager = new TransferManager(cosXmlSimpleService, transferConfig);
        // Returns once the transfer is queued; the listener later receives success or failure.
        transferManager.upload(bucket, cosPath, filePath, null)
                .setCosXmlResultListener(listener);
    }

    private static class MyCredentialProvider extends BasicLifecycleCredentialProvider {
        private TmpKeyInfo mTmpKeyInfo;

        public MyCredentialProvider() {
        }

        public MyCredentialProvider(TmpKeyInfo tmpKeyInfo) {
            this.mTmpKeyInfo = tmpKeyInfo;
        }

        public TmpKeyInfo getTmpKeyInfo() {
            return mTmpKeyInfo;
        }

        public void setTmpKeyInfo(TmpKeyInfo info) {
            this.mTmpKeyInfo = info;
        }

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            if (mTmpKeyInfo == null) return null;
            String tmpSecretId = mTmpKeyInfo.getSecretId();
            String tmpSecretKey = mTmpKeyInfo.getSecretKey();
            String sessionToken = mTmpKeyInfo.getSessionToken();
            // validTime is handed unchanged to the credentials as their expiry value.
            long expireTime = mTmpKeyInfo.getValidTime();
            // 初始化自定义 Credentials
            return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, expireTime);
        }
    }
}
