/*
 * Downloads an update package described by a JSON extra, reports its progress both as a
 * notification and as EventBus "progress" events, checks its MD5, and then opens the system
 * package installer. onHandleIntent parses the UpdateTO, prepares the notification builder and
 * starts a GET whose callback drives the rest: downloadProgress feeds updateProgress, and
 * onSuccess runs checkMD5 and then either installAPk or a failure notice. The "progress" event
 * carries 0–100 while downloading, -2 on a download error, -3 on an exception while verifying or
 * installing, and -4 on a checksum mismatch. mNotifyManager and mBuilder must be set in
 * onHandleIntent before any callback touches them.
 */
package com.zaltarex.Utils;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.blankj.utilcode.utils.EncryptUtils;
import com.blankj.utilcode.utils.SPUtils;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.zaltarex.R;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.STSEntity;
import com.zaltarex.bean.UpdateTO;
import com.zaltarex.callback.DownloadFileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DownloadService extends IntentService {
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;

    private static final String TAG = "DownloadService";
    /**
     * Progress and failure notices share this id, so each replaces the previous one, and cancel
     * removes it.
     */
    private static final int NOTIFICATION_ID = 0;
    private static final int BUFFER_SIZE = 10 * 1024;
    UpdateTO updateTO;

    /**
     * Preferences file "login", read at construction; installAPk writes "isFirstIn" into it.
     */
    SPUtils mSPUtils = new SPUtils(DataManager.context, "login");

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String info = intent.getStringExtra("updateinfo");
        updateTO = new Gson().fromJson(info, UpdateTO.class);
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        String appname = getString(getApplicationInfo().labelRes);
        int icon = getApplicationInfo().icon;
        mBuilder.setContentTitle(appname).setSmallIcon(icon);

        // The name is whatever follows the last slash, so ".../updates/app.apk" gives "app.apk";
        // with no slash, lastIndexOf returns -1 and the whole URL becomes the name.
        String fileName = updateTO.appUrl.substring(updateTO.appUrl.lastIndexOf("/") + 1, updateTO.appUrl.length());
        OkHttpUtils
                .get(updateTO.appUrl)
                .tag(this)
                .execute(new DownloadFileCallBack(Environment.getExternalStorageDirectory() + "/temp", fileName) {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        try {
                            // A null appMd5 throws in checkMD5, and the catch below turns that
                            // into event -3.
                            if (checkMD5(file, updateTO.appMd5)) {
                                mNotifyManager.cancel(NOTIFICATION_ID);
                                // 安装应用
                                installAPk(file);
                            } else {
                                // MD5校验失败 显示通知栏下载失败
                                mBuilder.setContentText("安装包下载失败");

                                // FLAG_CANCEL_CURRENT drops any earlier pending intent with
                                // request code 0 before making a new one.
                                PendingIntent pendingintent = PendingIntent.getActivity(DownloadService.this, 0, new Intent(),
                                        PendingIntent.FLAG_CANCEL_CURRENT);
                                mBuilder.setContentIntent(pendingintent);
                                mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
                                EventBus.getDefault().post(new ParamEvent<>("progress", -4));

                            }
                        } catch (Exception e) {
                            EventBus.getDefault().post(new ParamEvent<>("progress", -3));
                            e.getMessage();
                            Log.e(getClass().getName(), e.getMessage());
                        }
                    }

                    @Override
                    public void downloadProgress(long downloadedSize, long totalSize, float progress, long networkSpeed) {
                        System.out.println("downloadProgress -- " + totalSize +
                                "  " + downloadedSize + "  " + progress + "  " + networkSpeed);
                        // Fractional progress is truncated, so 0.999 is sent as 99.
                        updateProgress((int) (progress * 100));
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        // String.valueOf turns a missing exception into the text "null", which is
                        // then logged and shown as a toast.
                        String msg = String.valueOf(e != null ? e.getMessage() : null);
                        Log.e(this.getClass().getName(), msg);
                        CommUtility.ShowMsgShort(DownloadService.this, msg);
                        EventBus.getDefault().post(new ParamEvent<>("progress", -2));
                    }
                });
    }


    /**
     * Side effect: it overwrites the shared DataManager.stsEntity and DataManager.oss before
     * building the signed URL.
     */
    private String getImageOSSUrl(STSEntity ossStsTO, String imageKey) {
        DataManager.stsEntity = ossStsTO;
        DataManager.oss = OSSUtility.getOssStsDownload(DataManager.context, DataManager.stsEntity);
        return OSSUtility.getUrl(DataManager.oss, imageKey, 7200000L);//得到图片的URL
    }

    private void updateProgress(int progress) {
        EventBus.getDefault().post(new ParamEvent<>("progress", progress));

        // Builds the notification and issues it.
        mBuilder.setContentText(getString(R.string.android_auto_update_download_progress, progress))
                .setProgress(100, progress, false);
        PendingIntent pendingintent = PendingIntent.getActivity(this, 0, new Intent(),
                PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(pendingintent);
        mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());

    }


    private void installAPk(File f) {
        // Stored before the installer starts, so the flag is already set whatever the install
        // outcome.
        mSPUtils.putBoolean("isFirstIn", true);
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        intent1.addCategory(Intent.CATEGORY_DEFAULT);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Readable for the installer (a file:// address below Android 7); only this app may write it.
            String[] ComArray = {"chmod", "644", f.toString()};
            ProcessBuilder builder = new ProcessBuilder(ComArray);
            Process process = builder.start();
            try {
                // Waiting makes sure the permission change ends before the installer reads the
                // file; an interrupt re-sets the thread's flag instead of swallowing it.
                process.waitFor();
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
            } finally {
                // Runs in every case and releases the chmod process.
                process.destroy();
            }
        } catch (IOException e) {
        }

        String auth = CommUtility.getFileProviderAuth();
        // API 24 (Android 7.0) and above get a FileProvider content URI with a read grant, while
        // older versions get a plain file URI.
        if (Build.VERSION.SDK_INT > 23) {
            Uri contentUri = FileProvider.getUriForFile(DataManager.context, auth, f);
            intent1.setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent1.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
        }
        startActivity(intent1);
    }


    // 校验下载文件MD5
    private boolean checkMD5(File f, String md5) {
        String md5Value;

        // The digest is lowercased on both sides, so a hash given as "ABCDEF…" matches "abcdef…".
        md5Value = EncryptUtils.encryptMD5File2String(f).toLowerCase();
        Log.e("md5:", md5Value);

        return md5Value.toLowerCase().equals(md5.toLowerCase());
    }


    /**
     * Only adds a log entry; the superclass call still queues the intent for onHandleIntent.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.e(TAG, "onStart: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
    }
}
