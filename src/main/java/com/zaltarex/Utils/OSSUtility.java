/*
 * Builds OSS SDK clients and resolves the bucket names and hosts they use, all chosen by
 * Constants.OssServerType. Type 1 selects one set of names, types 2 and 3 share another, and other
 * values fall back to defaults that differ from method to method. Clients come either from a fixed
 * key pair or from STS credentials held in an STSEntity; isExpired checks those credentials with a
 * 15-second margin. The client factories log and return null on any exception instead of throwing.
 */
package com.zaltarex.Utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.DateUtil;
import com.zaltarex.bean.STSEntity;

public class OSSUtility {
    private static String TAG = "OSSUtility";

    /**
     * A null entity counts as expired. Otherwise the check uses the SDK's skew-corrected clock in
     * seconds and expires 15 s early: with an expiration of 1000 and a current time of 990, 990 >
     * 985, so the credentials are expired.
     */
    public static boolean isExpired(STSEntity stsEntity){
        boolean isExpired = false;

        if (stsEntity == null){
            isExpired = true;
        } else {
            if (DateUtil.getFixedSkewedTimeMillis()/1000 > CommUtility.getTimeTZToLong(stsEntity.expiration) - 15) {
                isExpired = true;
            }
        }
        // Computed only for the log line; a null entity shows 0.
        long remainSeconds = (stsEntity == null) ? 0 : CommUtility.getTimeTZToLong(stsEntity.expiration) - DateUtil.getFixedSkewedTimeMillis()/1000;
        Log.d(TAG,"isExpired: " + isExpired +" remain seconds: " + remainSeconds);
        return isExpired;
    }

    /**
     * Uses a fixed key pair with 15 s connection and socket timeouts, at most 5 concurrent
     * requests and 2 retries; returns null if construction throws.
     */
    public static OSS getOSS(Context context, String accessKeyId, String accessKeySecret, String endpointUpload) {
        OSS oss = null;

        try {
            OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);

            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时
            conf.setSocketTimeout(15 * 1000); // socket超时
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数

            // Turns on the SDK's own logging each time a client is built here.
            OSSLog.enableLog();

            oss = new OSSClient(context, endpointUpload, credentialProvider, conf);
        } catch (Exception ex) {
            Log.e(TAG, "getOSS failed", ex);
        }

        return oss;
    }

    /**
     * Any type other than 1 falls to the default, the same bucket as types 2 and 3.
     */
    public static String getOssBucketNameUpload() {
        String bucketName ;
        switch (Constants.OssServerType){
            case 1:
                bucketName = "sample-app-data";
                break;
            case 2:
            case 3:
            default:
                bucketName = "sample-data";
                break;
        }
        return bucketName;
    }

    /**
     * For types outside 1 to 3 the endpoint stays empty. A null stsEntity throws inside the try,
     * so the method returns null.
     */
    public static OSS getOssStsUpload(Context context, STSEntity stsEntity) {
        OSSClient oss = null;
        try {
            String endpointUpload = "";
            switch (Constants.OssServerType){
                case 1:
                    endpointUpload = "https://data.sample-app.example";
                    break;
                case 2:
                case 3:
                    endpointUpload = "https://oss-cn-qingdao.aliyuncs.com";
                    break;
                default:
                    break;
            }

            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(stsEntity.accessKeyId, stsEntity.accessKeySecret, stsEntity.securityToken);
            // Unlike getOSS, no ClientConfiguration is passed, so the SDK's default timeouts and
            // retries apply.
            oss = new OSSClient(context, endpointUpload, credentialProvider);
        } catch (Exception ex) {
            Log.e(TAG, "getOssStsUpload failed", ex);
        }
        return oss;
    }

    /**
     * For types 2 and 3 the download host differs from the upload host; otherwise it mirrors
     * getOssStsUpload.
     */
    public static OSS getOssStsDownload(Context context, STSEntity stsEntity) {
        OSSClient oss = null;
        try {
            String endpointDownload = "";
            switch (Constants.OssServerType){
                case 1:
                    endpointDownload = "https://data.sample-app.example";
                    break;
                case 2:
                case 3:
                    endpointDownload = "https://img-cn-qingdao.aliyuncs.com/";
                    break;
                default:
                    break;
            }

            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(stsEntity.accessKeyId, stsEntity.accessKeySecret, stsEntity.securityToken);
            oss = new OSSClient(context, endpointDownload, credentialProvider);
        } catch (Exception ex) {
            Log.e(TAG, "getOssStsDownload failed", ex);
        }
        return oss;
    }

    /**
     * expires is passed as the signed link's lifetime. A ClientException gives an empty string,
     * but other exceptions, such as a null oss, propagate. Unknown types sign against an empty
     * bucket name, unlike getOssBucketNameUpload's default.
     */
    public static String getUrl(OSS oss, String filePath, long expires) {

        try {
            String bucketName = "";
            switch (Constants.OssServerType){
                case 1:
                    bucketName = "sample-app-data";
                    break;
                case 2:
                case 3:
                    bucketName = "sample-data";
                    break;
                default:
                    break;
            }
            return oss.presignConstrainedObjectURL(bucketName, filePath, expires);
        } catch (ClientException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Type 1 returns the base address unchanged; types 2 and 3 insert ".dev" after the first host
     * label.
     */
    public static String getShareBaseUrl(){
        String shareBaseUrl = "http://stuff.sample-app.example/" + "html/share.html";
        switch (Constants.OssServerType){
            case 1:
                break;
            case 2:
            case 3:
                shareBaseUrl = shareBaseUrl.replace("http://stuff", "http://stuff.dev");
                break;
            default:
                break;
        }
        return shareBaseUrl;
    }
}
