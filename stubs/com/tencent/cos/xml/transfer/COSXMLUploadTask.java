// Stand-in for the Tencent COS SDK (cloud storage): objects are kept under the app's files dir as cos/<bucket>/<path>.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class COSXMLUploadTask {
    private final CosXmlSimpleService service;
    private final CosXmlRequest request;
    private final String srcPath;

    COSXMLUploadTask(CosXmlSimpleService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
    }

    public void setCosXmlResultListener(final CosXmlResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(listener);
            }
        }, "COSXMLUploadTask").start();
    }

    private void upload(CosXmlResultListener listener) {
        try {
            QCloudLifecycleCredentials credentials = service.credentialProvider.getCredentials();
            if (credentials == null || !credentials.isValid()) {
                listener.onFail(request, null, new CosXmlServiceException("credentials missing or expired"));
                return;
            }
            if (srcPath == null || !new File(srcPath).isFile()) {
                listener.onFail(request, new CosXmlClientException("source file missing: " + srcPath), null);
                return;
            }
            File object = new File(service.context.getFilesDir(), "cos/" + request.bucket + "/" + request.cosPath);
            object.getParentFile().mkdirs();
            Files.copy(new File(srcPath).toPath(), object.toPath(), StandardCopyOption.REPLACE_EXISTING);
            CosXmlResult result = new CosXmlResult();
            // The URL is only built from bucket, region and cosPath and is never fetched; the
            // copied object exists only under the app's files directory, not at that address.
            result.accessUrl = "https://" + request.bucket + ".cos." + service.config.getRegion() + ".myqcloud.com/" + request.cosPath;
            listener.onSuccess(request, result);
        } catch (QCloudClientException | IOException e) {
            listener.onFail(request, new CosXmlClientException(e.getMessage()), null);
        }
    }
}
