/*
 * Stores and reads string content in a greenDAO cache table, where each row has a key, a user id,
 * an integer value and the time it was written. saveObject inserts a row or updates the first
 * matching one. isValid combines an existence check with an age check, and getZaltaRexCache parses
 * the stored JSON into a typed list with Gson. Every method goes through the shared static
 * DataManager.zaltaRexCacheDao, which must be set before any call. isExpired also reads
 * DataManager.context to learn the current network type.
 */
package com.zaltarex.cache;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.utils.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltarex.Utils.Constants;
import com.zaltarex.Utils.DataManager;
import com.zaltarex.ZaltaRexCache;
import com.zaltarex.ZaltaRexCacheDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Static helpers over the local cache table, where rows are matched by key and user id through
 * DataManager.zaltaRexCacheDao.
 */
public class CacheDbManager {

    /**
     * 把数据保存到本地数据库
     */
    public static boolean saveObject(String key, int value, String sys_id, String content) {
        // The value argument is written only on insert, so an existing row keeps its old value
        // while its time and content are refreshed.
        boolean flag = false;
        ZaltaRexCache dataCache = getDataCache(sys_id, key);
        if (dataCache == null) {
            ZaltaRexCache cache = new ZaltaRexCache(null, key, System.currentTimeMillis(), value, sys_id, content);
            long insert = DataManager.zaltaRexCacheDao.insert(cache);
            // insert returns the new row id, so a positive result means the row was written.
            if (insert > 0) {
                flag = true;
            }
        }else{
            dataCache.setCachetime(System.currentTimeMillis());
            dataCache.setContent(content);
            DataManager.zaltaRexCacheDao.update(dataCache);
            flag = true;
        }
        return flag;
    }

    /**
     * The filter is chosen by which arguments are present: user id and key together, user id alone
     * when the key is null or empty, key alone when the user id is null, or no filter at all. The
     * method returns the first row the query yields, or null if there is none.
     */
    public static ZaltaRexCache getDataCache(String user_sys_id, String key) {
        List<ZaltaRexCache> dataCaches = null;
        if (user_sys_id != null) {
            if (TextUtils.isEmpty(key)) {
                dataCaches = DataManager.zaltaRexCacheDao.queryBuilder()
                        .where(ZaltaRexCacheDao.Properties.User_sso_id.eq(user_sys_id)).list();
            }else{
                dataCaches = DataManager.zaltaRexCacheDao.queryBuilder()
                        .where(ZaltaRexCacheDao.Properties.Key.eq(key),
                                ZaltaRexCacheDao.Properties.User_sso_id.eq(user_sys_id))
                        .list();
            }
        }else {
            if (!TextUtils.isEmpty(key)) {
                dataCaches = DataManager.zaltaRexCacheDao.queryBuilder()
                        .where(ZaltaRexCacheDao.Properties.Key.eq(key)).list();
            }else{
                dataCaches = DataManager.zaltaRexCacheDao.queryBuilder().list();
            }
        }
        ZaltaRexCache zaltaRexCache = null;
        if (dataCaches.size() > 0) {
            zaltaRexCache = dataCaches.get(0);
        }
        return zaltaRexCache;
    }

    /**
     * 是否存在缓存数据
     */
    public static boolean isExistDataCache(String userSysId, String key) {
        boolean exist = false;
        // A null user id matches the key across all users. Unlike getDataCache, an empty key is
        // still applied here as a filter on the empty string.
        QueryBuilder<ZaltaRexCache> dataCacheQueryBuilder = userSysId == null
                ? DataManager.zaltaRexCacheDao.queryBuilder().where(ZaltaRexCacheDao.Properties.Key.eq(key))
                : DataManager.zaltaRexCacheDao.queryBuilder().where(
                ZaltaRexCacheDao.Properties.Key.eq(key),
                ZaltaRexCacheDao.Properties.User_sso_id.eq(userSysId));
        long count = dataCacheQueryBuilder.count();
        if (count > 0) {
            exist = true;
        }
        return exist;
    }

    /**
     * 数据是否失效
     */
    public static boolean isExpired(String user_sys_id, String key) {
        boolean flag = false;
        ZaltaRexCache dataCache = getDataCache(user_sys_id, key);
        // The age is in milliseconds; for example, a row written 90000 ms ago is expired on WiFi
        // only if wifi_cache_time is below 90000. A matching row must exist, since getDataCache
        // returns null otherwise, so callers check existence first, as isValid does.
        long existTime = System.currentTimeMillis() - dataCache.getCachetime();
        // WiFi uses wifi_cache_time, and any other network type, including no connection, uses
        // other_cache_time.
        if (NetworkUtils.getNetworkType(DataManager.context) == NetworkUtils.NetworkType.NETWORK_WIFI) {
            if (existTime > Constants.wifi_cache_time) {
                flag = true;
            }
        }else{
            if (existTime > Constants.other_cache_time) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean deleteCache(String sys_id, String key) {
        boolean flag = true;

        try {
            QueryBuilder<ZaltaRexCache> qb = DataManager.zaltaRexCacheDao.queryBuilder();

            // Deletes rows matching both user id and key directly in the database, leaving any
            // copies held in the DAO's identity scope attached.
            DeleteQuery<ZaltaRexCache> deleteQuery = qb.where(ZaltaRexCacheDao.Properties.User_sso_id.eq(sys_id),
                    ZaltaRexCacheDao.Properties.Key.eq(key)
            )
                    .buildDelete();

            deleteQuery.executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            // Any failure is reported as false instead of being thrown; the other two deleteCache
            // overloads behave the same way.
            flag = false;
        }
        return flag;
    }

    public static boolean deleteCache(String sys_id) {
        boolean flag = true;

        try {
            QueryBuilder<ZaltaRexCache> qb = DataManager.zaltaRexCacheDao.queryBuilder();

            // Removes every row for this user, whatever its key.
            DeleteQuery<ZaltaRexCache> deleteQuery = qb.where(ZaltaRexCacheDao.Properties.User_sso_id.eq(sys_id)
            )
                    .buildDelete();

            deleteQuery.executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public static boolean deleteCache() {
        boolean flag = true;
        try {
            // Clears the whole table for all users.
            DataManager.zaltaRexCacheDao.deleteAll();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public static boolean isValid(String user_sys_id, String key) {
        // The short-circuit && runs isExpired only after a row is found, which meets isExpired's
        // need for an existing row.
        return isExistDataCache(user_sys_id, key) && !isExpired(user_sys_id, key);
    }

    /**
     * 获取缓存数据
     */
    public static <T> ArrayList<T> getZaltaRexCache(String user_sys_id, String key, Class<T> clazz) {
        // The list starts empty, so it is returned empty when there is no matching row or when
        // parsing throws.
        ArrayList<T> list = new ArrayList<T>();
        if (isExistDataCache(user_sys_id, key)) {
            ZaltaRexCache cache = getDataCache(user_sys_id, key);
            try {
                Gson gson = new Gson();
                // The element class is passed in: a TypeToken of ArrayList<T> would read plain maps.
                list = gson.fromJson(cache.getContent(), TypeToken.getParameterized(ArrayList.class, clazz).getType());
            } catch (Exception e) {
                // Logs the parse failure under the tag "cache"; the empty list is then returned.
                Log.e("cache", e.getMessage());
            }
        }
        return list;
    }
}
