/*
 * Shows the splash screen for about two seconds of counted ticks and then opens the first-run
 * guide or the login screen, while checking a server for a newer app version and newer offline web
 * packages. A Runnable on `handler` ticks once a second, and the shared flag `isCountingDown` lets
 * the update flow pause and resume that countdown. `mHandler` first fetches update info. It then
 * unpacks web packages downloaded on an earlier launch, fetches newer ones into `temp_`, and
 * offers an app update through a dialog. The update is handed to `DownloadService` once storage
 * permission is held. Download progress comes back through EventBus into the progress dialog.
 */
package com.zaltarex.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.utils.AppUtils;
import com.blankj.utilcode.utils.SPUtils;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.zaltarex.Base.BaseActivity;
import com.zaltarex.R;
import com.zaltarex.Utils.CommUtility;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.Utils.DownloadService;
import com.zaltarex.bean.ParamEvent;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.UpdateTO;
import com.zaltarex.callback.DownloadFileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks  {
    private final String TAG = getClass().getSimpleName();
    /**
     * Number of countdown ticks counted so far; navigation happens when it reaches `total`.
     */
    private Integer recLen = 0;
    //启动页广告所需变量
    private ImageView splashImg;
    /**
     * Holds this activity for use inside the anonymous callbacks and dialogs below, assigned in
     * onCreate.
     */
    private SplashActivity context;

    //默认情况下第一次打开应用需要展示新手引导页
    Boolean isFirstIn = true;
    /**
     * Preferences file "login", shared by every step here: first-run flag, server URL, cached ad
     * image data and installed web package versions.
     */
    private SPUtils spUtils;
    /**
     * While false, ticks still run every second but do not count, so the splash waits; the update
     * flow clears it and sets it back.
     */
    private boolean isCountingDown = true;
    private Integer total = 3;

    //启动页广告使用的handler和runnable
    Handler handler = new Handler();
    /**
     * Counts one tick per second. onCreate calls run() directly, so the first tick counts at once:
     * recLen goes 1, then 2 after one second, then 3 after two seconds, when remain is 0 and the
     * screen is left.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if(isCountingDown){
                recLen++;
            }
            int remain = total - recLen;
            if(remain==0){
                // Missing key reads as true, so a fresh install goes to FirstSplashActivity.
                isFirstIn = spUtils.getBoolean("isFirstIn", true);
                if(!isFirstIn){
                    Intent intent = new Intent(SplashActivity.this,LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    SplashActivity.this.finish();
                    return;
                }
                Intent intent = new Intent(SplashActivity.this,FirstSplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                SplashActivity.this.finish();
                // Cleared after the guide is started, so later launches go straight to
                // LoginActivity.
                spUtils.putBoolean("isFirstIn", false);
            }
            handler.postDelayed(this, 1000);
        }
    };
    private UpdateTO updateTO;
    /**
     * Runs on the main thread and dispatches the update check and the app download by message
     * code.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                case CMD_CHECKAPP_UPDATE:
                    String updateurl = spUtils.getString("serverUrl");
                    // A server URL saved in preferences overrides the default from Constants.
                    if(TextUtils.isEmpty(updateurl)) {
                        updateurl = Constants.JSON_SERVICE_URL;
                    }
                    String url = updateurl + "/update/1";
                    DataManager.getInst().getHttpRequestJsonClass(url, "YOUR_APP_TOKEN", UpdateTO.class, new DataManager.Callback() {
                        @Override
                        public void onSuccess(Object response) {
                            // Pauses the countdown while the update result is handled, so the
                            // splash cannot leave under an open dialog.
                            isCountingDown = false;
                            updateTO = ((UpdateTO)response);
                            try {
                                try {
                                    // Caught separately so a failure with the web packages still
                                    // lets the app version check run.
                                    checkAndDownloadWebFiles(updateTO);
                                } catch (Exception webEx) {
                                    webEx.printStackTrace();
                                }
                                // compareVersion throws on a null version or a non-numeric
                                // segment; the outer catch then resumes the countdown.
                                int result = compareVersion(updateTO.version,String.valueOf(AppUtils.getAppInfo(context).getVersionName()));
                                if(result<=0){
                                    isCountingDown = true;
                                } else{
                                    if (updateTO.updateMsg!=null){
                                        // The server message uses '@' as a line break.
                                        updateTO.updateMsg = updateTO.updateMsg.replace("@","\n");
                                    }
                                    if(updateTO.forceUpdate==true){
                                        // Forced update: a single button and no cancel, and the
                                        // countdown stays paused, so the splash does not move on
                                        // to login or the guide.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                                                .setMessage(updateTO.updateMsg)
                                                .setNegativeButton("马上更新", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which) {
                                                        mHandler.sendEmptyMessage(CMD_DOWN_APP);
                                                        isCountingDown = false;
                                                        dialog.show();
                                                    }
                                                }).setCancelable(false);
                                        builder.show();
                                        isforceUpdate = true;
                                    }else {
                                        isforceUpdate = false;
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setMessage(updateTO.updateMsg);
                                        builder.setPositiveButton("马上更新",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which) {
                                                        dialogInterface.dismiss();
                                                        dialog.show();
                                                        mHandler.sendEmptyMessage(CMD_DOWN_APP);
                                                        isCountingDown = false;
                                                    }
                                                });
                                        builder.setNegativeButton("以后再说",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        dialog.dismiss();
                                                        // Declining an optional update resumes the countdown
                                                        // toward login or the guide.
                                                        isCountingDown = true;
                                                    }
                                                });
                                        builder.setCancelable(false);
                                        builder.create().show();
                                    }
                                }
                            } catch (Exception e) {
                                isCountingDown = true;
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onFailure(ReturnStatusResultEntity error){
                            isCountingDown = true;
                        }
                    });
                    break;
                case CMD_DOWN_APP:
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On Android 6.0 and later the storage permission must be held first;
                        // otherwise it is requested, and onPermissionsGranted starts the service
                        // instead.
                        if(!EasyPermissions.hasPermissions(context,perms)) {
                            requestRCPermissions();
                            break;
                        }
                    }
                    Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
                    // The service receives the whole update record as JSON under the key
                    // "updateinfo".
                    intent.putExtra("updateinfo",new Gson().toJson(updateTO));
                    startService(intent);
                    break;
            }
        }
    };
    /**
     * Horizontal 0–100 progress dialog for the app download. It is shown only from an update
     * button and filled by onEventMainThread.
     */
    private ProgressDialog dialog;
    public static final int CMD_CHECKAPP_UPDATE = 3;
    public static final int CMD_DOWN_APP = 4;
    private static final int RC_REQUEST_PERMISSION = 1001;
    /**
     * Chooses how a negative progress event and a permission denial are handled: a forced update
     * keeps the user on the splash.
     */
    private boolean isforceUpdate;
    private int DownLoadCount = 3;
    /**
     * Permissions the download needs, checked by the CMD_DOWN_APP branch.
     */
    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        //获取启动页广告的imageView
        splashImg = (ImageView) this.findViewById(R.id.splash_iv_splash);
        context = this;
        spUtils = new SPUtils(DataManager.context,"login");

        //判断是否有缓存的广告图片
        if(!TextUtils.isEmpty(spUtils.getString("image"))&&System.currentTimeMillis()<= spUtils.getLong("expireTime")){
            //加载图片
            splashImg.setImageURI(Uri.parse(spUtils.getString("image")));
            //判断是否需要点击跳转的路径
            if(!TextUtils.isEmpty(spUtils.getString("afterClick"))){
                //如果有需要点击跳转的路径，则为图片加一个监听
                splashImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击开启跳转页面
                        Intent intent = new Intent(context,AppTitleWebViewActivity.class);
                        intent.putExtra("webView", "splash");
                        intent.putExtra("url", spUtils.getString("afterClick"));
                        // Stops counting so the timer cannot also start the login or guide screen
                        // while the web page opens.
                        isCountingDown = false;
                        startActivity(intent);
                        SplashActivity.this.finish();
                    }
                });
            }
        }else{
            //如果没有启动页广告图片或者过期时间过了，采用默认的欢迎图片
            splashImg.setImageResource(R.mipmap.welcome);
        }
        //注册EventBus
        EventBus.getDefault().register(this);
        //开启倒计时
        runnable.run();

        // Built before the update check is posted, because the update buttons call dialog.show().
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("正在更新");
        dialog.setMax(100);
        // Posted, not run directly, so the check starts after onCreate returns, on the main
        // looper.
        mHandler.sendEmptyMessage(CMD_CHECKAPP_UPDATE);
    }

    /**
     * 自定义比较版本号规则
     * @param version1
     * @param version2
     * @return 如果 version1 > version2 返回大于0的结果
     *         如果 version1 < version2 返回小于0的结果
     *         如果 version1 = version2 返回0
     * @throws Exception
     */
    public static int compareVersion(String version1, String version2) throws Exception {
        // Splits both versions on dots and compares numeric segments left to right. "1.2.10" vs
        // "1.2.9" gives 10-9 = 1 at the third segment. If every shared segment is equal, the
        // longer version wins: "1.2" vs "1.2.0" returns 2-3 = -1. Integer.parseInt throws
        // NumberFormatException on a non-numeric segment.
        if (version1 == null || version2 == null) {
            throw new Exception("版本号为空");
        }
        String[] versionArray1 = version1.split("\\.");//注意此处为正则匹配
        String[] versionArray2 = version2.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArray1.length, versionArray2.length);//取最小长度值
        int diff = 0;
        while (idx < minLength
                && (diff = Integer.parseInt(versionArray1[idx]) - Integer.parseInt(versionArray2[idx])) == 0) {//逐段比较
            idx++;
        }
        diff = (diff != 0) ? diff : versionArray1.length - versionArray2.length;//如果位数不一致，比较多余位数
        if (diff == 0) {
            diff = versionArray1.length - versionArray2.length;
        }
        return diff;
    }

    /**
     * 使用EventBus根据更新下载的进度更新progressbar的进度
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(ParamEvent event) {
        // Only events typed "progress" are handled here; the parameter is taken as an Integer
        // percentage.
        if ("progress".equals(event.getTypeName())) {
            Integer progress = (Integer) event.getParam();
            Log.e("dev", "onEventMainThread: " + progress);
            if (progress >= 0) {
                dialog.setProgress(progress);
            } else {
                Log.e(TAG, "onEventMainThread: "+isforceUpdate );
                // For a negative value, a forced update stops the download service and leaves the
                // undismissable dialog up. An optional update closes the dialog and resumes the
                // countdown.
                if(isforceUpdate) {
                    Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
                    stopService(intent);
                } else {
                    isCountingDown = true;
                    dialog.cancel();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the Runnable does not start another screen after this
        // activity is gone.
        handler.removeCallbacks(runnable);
        //取消EventBus注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        intent.putExtra("updateinfo",new Gson().toJson(updateTO));
        startService(intent);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        dialog.cancel();
        // A forced update keeps the countdown paused even after denial.
        if (!isforceUpdate) {
            isCountingDown = true;
        }
        CommUtility.ShowMsgShort(this, "获取权限失败,请在手机设置中打开本应用所需权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Hands the result to EasyPermissions, which calls
        // onPermissionsGranted/onPermissionsDenied and re-invokes the method annotated with
        // RC_REQUEST_PERMISSION.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, context);
    }

    /**
     * Re-invoked by EasyPermissions after a grant; the hasPermissions check keeps that second call
     * from requesting again.
     */
    @AfterPermissionGranted(RC_REQUEST_PERMISSION)
    private void requestRCPermissions() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(context, perms)) {
            EasyPermissions.requestPermissions(context,
                    "升级需要读写存储卡权限", RC_REQUEST_PERMISSION, perms);
        }
    }

    /**
     * Resolves both paths canonically, so a name such as "../x.zip" resolving outside the folder
     * returns false. The trailing separator keeps a sibling like "temp_x" from matching the
     * "temp_" prefix. An IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String fileName) {
        try {
            File base = new File(folder);
            String basePath = base.getCanonicalPath() + File.separator;
            return new File(base, fileName).getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads asynchronously into the `temp_` folder, which unzipFiles unpacks on the next
     * check. The `type` argument is not used in the body.
     */
    private void downloadFiles(String url,String fileName,String md5,String type){
        String folder = getFilesDir().getPath()+"/temp_";
        if(!isInsideFolder(folder, fileName)){
            Log.e(TAG,"invalid download file name:"+fileName);
            return;
        }
        OkHttpUtils.get(url).tag(this).execute(
                new DownloadFileCallBack(folder, fileName) {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        // A file whose MD5 does not match is deleted here, so unzipFiles never
                        // unpacks it.
                        if(!CommUtility.checkMD5(file,md5)){
                            //删除当前文件
                            Log.d(TAG,"download success md5 error:"+file.getName());
                            file.delete();
                        }else {
                            Log.d(TAG,"download success:"+file.getName());
                        }
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        System.out.println("downloadProgress -- " + totalSize + "  " + currentSize+"  "+progress+"  "+networkSpeed);
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        if (e != null) {
                            e.getMessage();
                        }
                        Log.e(getClass().getName(), "" + (e != null ? e.getMessage() : null));
                    }

                });
    }
    /**
     * Unpacks packages left by an earlier download before reading the stored versions, so the
     * comparison uses what is installed now.
     */
    private void checkAndDownloadWebFiles(UpdateTO updateTO) throws Exception{
        //uncompress files
        unzipFiles();
        String htmlVersion_tmp = spUtils.getString("htmlVersion");
        String libVersion_tmp =  spUtils.getString("libVersion");
        // With no stored version the baseline is "0", so any positive remote version such as "1"
        // triggers a download.
        if(TextUtils.isEmpty(htmlVersion_tmp)){
            htmlVersion_tmp = "0";
        }
        if(TextUtils.isEmpty(libVersion_tmp)){
            libVersion_tmp = "0";
        }
        final String htmlVersion = htmlVersion_tmp;
        final String libVersion = libVersion_tmp;
        Log.e("dev", updateTO.htmlVersion + "checkAndDownloadWebFiles: " +htmlVersion );
        if(updateTO!=null&&compareVersion(updateTO.htmlVersion,htmlVersion)>0){
            // The version is embedded in the file name, and unzipFiles reads it back from there:
            // html_1.3.zip records htmlVersion "1.3".
            String fileName = "html_"+updateTO.htmlVersion+".zip";
            downloadFiles(updateTO.htmlUrl,fileName,updateTO.htmlMd5,"html");
        }
        if(updateTO!=null&&compareVersion(updateTO.libVersion,libVersion)>0){
            String fileName = "public_"+updateTO.libVersion+".zip";
            downloadFiles(updateTO.libUrl,fileName,updateTO.libMd5,"public");
        }
    }

    /**
     * Creates `temp_` if needed, unpacks every html*.zip and public*.zip in it, records each
     * version that unpacked, then deletes the folder's entries.
     */
    private void unzipFiles() {
        Log.d(TAG, "unzipFiles");
        String tempPath  = getFilesDir()+"/temp_";
        File file = new File(tempPath);
        if(!file.exists()){
            file.mkdir();
        }
        File f = new File(tempPath);
        // `temp_` is created just above, so list() is expected to return an array here.
        String list[] = f.list();
        for(String fileName:list){
            Log.d(TAG, "/temp_/:"+fileName);
            if(fileName.endsWith(".zip")&&fileName.startsWith("html")){
                File zipFile = new File(tempPath+"/"+fileName);
                boolean ret = unzipFile(zipFile,"html");
                if(ret){
                    Log.d(TAG, "unzipFiles success:"+fileName);
                    // Takes the text between the first '_' and ".zip": "public_2.0.1.zip" gives
                    // "2.0.1". The version is saved only when unzipping succeeded.
                    String htmlVer = fileName.substring(fileName.indexOf("_")+1,fileName.indexOf(".zip"));
                    spUtils.putString("htmlVersion",htmlVer);
                }
            }
            if(fileName.endsWith(".zip")&&fileName.startsWith("public")){
                File zipFile = new File(tempPath+"/"+fileName);
                boolean ret = unzipFile(zipFile,"public");
                if(ret){
                    Log.d(TAG, "unzipFiles success:"+fileName);
                    String publicVer = fileName.substring(fileName.indexOf("_")+1,fileName.indexOf(".zip"));
                    spUtils.putString("libVersion",publicVer);
                }
            }
        }
        // Deletes every entry, including archives that failed to unpack, so nothing is retried
        // from `temp_`.
        File[] tempFiles = file.listFiles();
        if(tempFiles.length>0) {
            for (File fa : tempFiles) {
                fa.delete();
            }
        }
    }

    private boolean unzipFile(File zipFile,String type){
        // Each type unpacks into its own folder under localWeb, for example localWeb/html.
        String rootPath = getFilesDir().getPath()+"/localWeb" +"/"+type;
        File file = new File(rootPath);
        // Removes the old package first so files dropped from the new version do not remain.
        if (file.exists()) {
            CommUtility.RecursionDeleteFile(file);
        }
        return CommUtility.Unzip(zipFile.getPath(), rootPath);
    }
}
