package com.zaltarex.callback;

import com.lzy.okhttputils.callback.FileCallback;

/**
 * Download callback for update packages and web bundles: saves the body as destDir/fileName.
 * Callers override onSuccess, downloadProgress and onError.
 */
public abstract class DownloadFileCallBack extends FileCallback {

    public DownloadFileCallBack(String destDir, String fileName) {
        super(destDir, fileName);
    }
}
