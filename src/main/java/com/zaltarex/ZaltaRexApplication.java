/*
 * Runs once per process before any activity. It stores the application context, both greenDAO
 * DAOs, the photo directory path and the push agent in static DataManager fields, so code that
 * reads them depends on onCreate having finished.
 */
package com.zaltarex;

import android.app.Application;

import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.PushAgent;
import com.zaltarex.Utils.DataManager;

import java.io.File;

/**
 * 应用入口：设置 DataManager 的全局对象（Context、本地数据库、推送），并初始化网络请求与图片加载
 */
public class ZaltaRexApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the DataManager.context fallbacks in CacheManager and NameLengthFilter
        // work during the rest of startup.
        DataManager.context = this;

        // greenDAO's DevOpenHelper creates the tables on first open and drops and recreates them
        // on a schema upgrade, so cached rows do not survive a version change.
        DaoSession daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "zaltarex-db").getWritableDb()).newSession();
        DataManager.zaltaRexCacheDao = daoSession.getZaltaRexCacheDao();
        DataManager.postBlue = daoSession.getPostBlueKeyDao();

        // 拍照图片的保存目录，调用处在其后直接拼接文件名
        File photoDir = new File(getFilesDir(), "photo");
        photoDir.mkdirs();
        DataManager.DEFAULT_SAVE_IMAGE_PATH = photoDir.getAbsolutePath() + File.separator;

        OkHttpUtils.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        DataManager.mPushAgent = PushAgent.getInstance(this);
    }
}
