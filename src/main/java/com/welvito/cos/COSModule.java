/*
 * Copies the file behind a URI passed in from JavaScript into the app's external files directory,
 * then uploads that copy to Tencent Cloud Object Storage through CosXmlHelp. The bucket, region,
 * object path and temporary credentials all come from the caller's params map. The returned
 * promise settles only inside the upload listener: it resolves with the object's access URL or
 * rejects with the SDK's exception.
 */
package com.welvito.cos;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class COSModule extends ReactContextBaseJavaModule {
    ReactApplicationContext mContext;

    public COSModule(ReactApplicationContext reactContext) {
        mContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module through this registered name.
        return "RNCosUpload";
    }

    @ReactMethod
    public void uploadFile(String name, String uriString, ReadableMap params, Promise promise){
        Uri uri = Uri.parse(uriString);
        // The upload works from a file path rather than a URI, so the content is copied to a local
        // file first; this path is null when the URI has no usable last segment.
        String filePathFromContentUri = getFilePathFromURI(mContext, uri);

        // Every credential and target field is read from params on each call; nothing is cached on
        // this module.
        final TmpKeyInfo tmpKeyInfo = new TmpKeyInfo();
        tmpKeyInfo.setAppId(params.getString("appid"));
        tmpKeyInfo.setBucketName(params.getString("bucketName"));
        tmpKeyInfo.setPath(params.getString("path"));

        tmpKeyInfo.setRegion(params.getString("region"));
        tmpKeyInfo.setSecretKey(params.getString("secretKey"));
        tmpKeyInfo.setSecretId(params.getString("secretId"));
        tmpKeyInfo.setSessionToken(params.getString("sessionToken"));
        tmpKeyInfo.setValidTime(params.getInt("validTime"));

        System.out.println("filePathFromContentUri=" + filePathFromContentUri);
        // The call returns at once; the promise stays pending until one of the two listener
        // callbacks runs.
        CosXmlHelp.instance(mContext).upload(tmpKeyInfo, filePathFromContentUri, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                System.out.println("cosImageUrl=" + result.accessUrl);
                WritableMap map = Arguments.createMap();

                // JavaScript receives the URL under the key location, the only entry in the
                // resolved map.
                map.putString("location", result.accessUrl);

                promise.resolve(map);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                // 客户端异常和服务端异常通常只有一个不为空
                System.out.println("CosXmlClientException=" + (exception != null ? exception.getMessage() : null));
                System.out.println("CosXmlServiceException=" + (serviceException != null ? serviceException.getMessage() : null));
                // The client exception takes precedence; the service exception is used only when
                // no client exception was passed.
                promise.reject(exception != null ? exception : serviceException);
            }
        });

    }

    /**
     * 将uri 转化为文件路径
     */
    public static String getFilePathFromURI(Context context, Uri contentUri) {
        File rootDataDir = context.getExternalFilesDir(null);
        String fileName = getFileName(contentUri);
        // An empty name, as from a path ending in a slash, skips the copy and returns null.
        if (!TextUtils.isEmpty(fileName)) {
            // A random prefix gives each upload its own copy, so a later upload of a URI with the
            // same last path segment cannot truncate a copy that is still uploading.
            File copyFile = new File(rootDataDir + File.separator + UUID.randomUUID() + "_" + fileName);
            copyFile(context, contentUri, copyFile);
            return copyFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * Takes the text after the last slash of the URI path; for example, a path of
     * /external/images/1234 gives 1234.
     */
    public static String getFileName(Uri uri) {
        if (uri == null) return null;
        String fileName = null;
        String path = uri.getPath();
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }

    /**
     * 拷贝文件
     */
    public static void copyFile(Context context, Uri srcUri, File dstFile) {
        try (InputStream inputStream = context.getContentResolver().openInputStream(srcUri)) {
            // A null stream or a failed copy leaves no dstFile, so the upload of the returned path
            // fails instead of sending a partial file.
            if (inputStream == null) return;
            // copyStream closes this stream and the input stream in its finally block, even when
            // the copy fails.
            OutputStream outputStream = new FileOutputStream(dstFile);
            copyStream(inputStream, outputStream);
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            dstFile.delete();
        }
    }


    /**
     * Copies in 2048-byte chunks and returns the total number of bytes written.
     */
    public static int copyStream(InputStream input, OutputStream output) throws Exception, IOException {
        final int BUFFER_SIZE = 1024 * 2;
        byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        BufferedOutputStream out = new BufferedOutputStream(output, BUFFER_SIZE);
        int count = 0, n = 0;
        try {
            // A read returns -1 only at end of stream; n can be smaller than the buffer, so only n
            // bytes are written.
            while ((n = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } finally {
            try {
                // Close failures are swallowed, so an error from the copy loop is the one that
                // propagates.
                out.close();
            } catch (IOException e) {
            }
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        return count;
    }
}
