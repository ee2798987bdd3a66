/*
 * Central shared state and signed HTTP access for the app: a singleton whose static fields hold
 * the logged-in user, the current house, zone and region, cached lists and the OSS credentials
 * that screens read and write between one another. Each request method first checks the token,
 * then stamps a millisecond timestamp and an MD5 signature over token, timestamp, URL and any
 * URL-encoded JSON body, and sends the request through OkHttpUtils. Responses are parsed by the
 * inner JsonCallback subclass, which routes to handleResponse or handleError; these map HTTP codes
 * through CommUtility, send a 403 to LoginActivity and report every other outcome to the caller's
 * Callback. The static context must be set before any 403 arrives, since both handlers start an
 * activity from it.
 */
package com.zaltarex.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSS;
import com.blankj.utilcode.utils.EncryptUtils;
import com.blankj.utilcode.utils.SPUtils;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;
import com.lzy.okhttputils.request.DeleteRequest;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;
import com.lzy.okhttputils.request.PutRequest;
import com.umeng.message.PushAgent;
import com.zaltarex.PostBlueKeyDao;
import com.zaltarex.ZaltaRexCacheDao;
import com.zaltarex.bean.AuthTO;
import com.zaltarex.bean.BlueKey;
import com.zaltarex.bean.BuildingTO;
import com.zaltarex.bean.FeedTO;
import com.zaltarex.bean.HouseTO;
import com.zaltarex.bean.MailTO;
import com.zaltarex.bean.MessageTO;
import com.zaltarex.bean.ModalTO;
import com.zaltarex.bean.PhoneTO;
import com.zaltarex.PostBlueKey;
import com.zaltarex.bean.ProposalCommentTO;
import com.zaltarex.bean.ProposalTO;
import com.zaltarex.bean.RegionTO;
import com.zaltarex.bean.RepairTO;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.bean.STSEntity;
import com.zaltarex.bean.UserPermissionTO;
import com.zaltarex.bean.UserTO;
import com.zaltarex.bean.VisitorTO;
import com.zaltarex.bean.VoteHouseTO;
import com.zaltarex.bean.VoteTO;
import com.zaltarex.bean.ZoneEntity;
import com.zaltarex.callback.JsonCallback;
import com.zaltarex.ui.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DataManager {

    /**
     * Returns the one instance, which is built eagerly when the class loads, so no locking is
     * needed and the result is never null.
     */
    public static DataManager getInst() {
        return inst;
    }

    private static DataManager inst = new DataManager();

    /**
     * Does nothing at present; no state depends on calling it.
     */
    public void init(){

    }

    public static String scheme;
    /**
     * Starts as true and is only read or changed outside this class.
     */
    public static boolean isRegister = true;
    public static String DEFAULT_SAVE_IMAGE_PATH;  //拍照图片
    /**
     * Shared mutable list; callers add to and read from the same instance, so clearing it affects
     * every screen that holds it.
     */
    public static ArrayList<PostBlueKey> blueList = new ArrayList<> ( );
    /**
     * Starts as an empty UserTO so that userEntity.token can be read before login; the request
     * methods then see an empty token and fail with code 1001 instead of throwing.
     */
    public static UserTO userEntity = new UserTO ( );
    public static HouseTO curHouseTO = new HouseTO ();
    /**
     * Set elsewhere; getOSS returns it directly while OSSUtility.isExpired says it is still valid,
     * and fetches new credentials when it is null or expired.
     */
    public static STSEntity stsEntity;  // oss实体
    public static int houseId = 0;
    public static UserPermissionTO userPermissionTO = new UserPermissionTO();
    public static AuthTO authTO;
    public static FeedTO curFeedTO;
    public static FeedTO curSuggest;
    public static FeedTO curPraise;
    public static FeedTO curCriticize;
    public static FeedTO curDiscovery;

    public static ArrayList<BuildingTO> buildingTOList = new ArrayList<>();
    public static ArrayList<BuildingTO.Unit.Floor> roomsList = new ArrayList<> ( );
    public static OSS oss;
    public static RegionTO currentRegion;
    /**
     * The four position fields hold indexes into buildingTOList and its nested units, floors and
     * rooms, so they stay meaningful only while that list is unchanged.
     */
    public static int buildingPosition;
    public static int floorPosition;
    public static int roomPosition;
    public static int unitPosition;
    public static List<BlueKey.DataListBean> buleToothList;
    public static ProposalTO curProposalTO;
    public static VoteTO curVoteTO;
    public static ArrayList<FeedTO> feedTOList;
    public static ModalTO modalTO;
    public static ZoneEntity curZone;
    public static PostBlueKeyDao postBlue;
    public static ZaltaRexCacheDao zaltaRexCacheDao;
    public static int zoneSelectType = -1;
    public static int zoneId;
    public static List<RegionTO> regions = new ArrayList<> ( );
    public static int regionId;
    public static boolean isCurrent = false;
    /**
     * Activities kept in insertion order; a LinkedList makes removing one from the middle cheap.
     */
    public static List<Activity> activityList = new LinkedList<> ();
    public static String deviceToken;
    public static PushAgent mPushAgent;
    public static int maxContentLines = 3;
    public static int residenceIndex = -1;
    public static String buildId;
    public static String unitId;
    /**
     * Holds at most 10 entries, since the default LruCache size of each entry is 1; adding an
     * eleventh evicts the least recently used key.
     */
    public static LruCache<String, ArrayList> lruCache = new LruCache<> (10);
    /**
     * Used by handleError and handleResponse to open LoginActivity and to reach the "login"
     * preferences, so it must be set before any request can come back with 403.
     */
    public static Context context;
    public static int scanType = -1;
    public static int exceptionSource = -1;

    public static ArrayList<MessageTO> systemMessageTOList;
    public static ArrayList<MessageTO> proposalMessageTOList;
    public static ArrayList<MessageTO> propertyMessageTOList;
    public static ArrayList<MailTO> mailTOList;
    public static ArrayList<MailTO> mineMailTOList;

    public static ArrayList<FeedTO> announceList;
    public static ArrayList<FeedTO> discoveryList;
    public static ArrayList<FeedTO> mineFeedTOList;
    public static ArrayList<FeedTO> criticizeList;
    public static ArrayList<FeedTO> suggestList;
    public static ArrayList<FeedTO> praiseList;

    public static ArrayList<RepairTO> repairTOList;
    public static ArrayList<RepairTO> mineRepairTOList;
    public static ArrayList<ProposalTO> proposalTOList;
    public static ArrayList<ProposalTO> mineProposalTOList;
    public static ArrayList<ProposalCommentTO> proposalCommentTOList;
    public static ArrayList<VoteTO> voteTOList;
    public static ArrayList<PhoneTO> phoneTOList;
    public static ArrayList<VoteHouseTO>  voteHouseTOList;
    public static ArrayList<VisitorTO> visitorTOList;



    // oss实体过期，重新获取
    public <T> void getOSS(final Callback<T> callback){
        // A null entity and an expired one take the same path; both fetch fresh credentials.
        if (stsEntity == null){
            String url = Constants.JSON_SERVICE_URL + "/sts";
            getInst().getHttpRequestJsonClass(url, DataManager.userEntity.token, STSEntity.class, new DataManager.Callback<T>() {
                @Override
                public void onSuccess(T data) {
                    callback.onSuccess(data);
                }

                @Override
                public void onFailure(ReturnStatusResultEntity resultEntity) {
                    callback.onFailure(resultEntity);
                }
            });
        }else if (OSSUtility.isExpired(stsEntity)){
            String url = Constants.JSON_SERVICE_URL + "/sts";
            getInst().getHttpRequestJsonClass(url, DataManager.userEntity.token, STSEntity.class, new DataManager.Callback<T>() {
                @Override
                public void onSuccess(T data) {
                    callback.onSuccess(data);
                }

                @Override
                public void onFailure(ReturnStatusResultEntity resultEntity) {
                    callback.onFailure(resultEntity);
                }
            });
        }else {
            // Unchecked cast: callers must ask for T as STSEntity, or the cast fails at the point
            // where they use the value.
            T s = (T) stsEntity;
            callback.onSuccess(s);
        }
    }


    /**
     * Result contract for every request here; exactly one of the two methods is called per
     * request, except when a 403 success path opens the login screen instead.
     */
    public interface Callback<T> {
        void onSuccess(T data);

        void onFailure(ReturnStatusResultEntity resultEntity);
    }

    /**
     * Sends a POST whose body is the object as Gson JSON, URL-encoded as UTF-8, and parses the
     * reply into clazz. The encoded string, not the raw JSON, is both signed and sent, so the
     * server must decode it the same way.
     */
    public <T> void postHttpRequestJsonClass(String url, String token, Object data, final Class<T> clazz, final Callback callback) {
        // No token means the user is not logged in: the request is never sent and the caller gets
        // httpCode 1001 with isError set.
        if (TextUtils.isEmpty(token)) {
            ReturnStatusResultEntity returnStatusResultEntity = new ReturnStatusResultEntity();
            returnStatusResultEntity.httpCode = 1001;
            returnStatusResultEntity.msg = "";
            returnStatusResultEntity.isError = true;
            callback.onFailure(returnStatusResultEntity);
        }else {
            // Millisecond timestamp as a decimal string; it is sent as a header and also signed,
            // so the two always match.
            String timestamp = String.valueOf(System.currentTimeMillis());
            String json = new Gson().toJson(data);
            String encodedJson = json;
            try {
                // UTF-8 is always supported, so the catch should not run; if it did, the raw JSON
                // would be signed and sent instead.
                encodedJson = URLEncoder.encode(json, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Example: token "t1", timestamp "1000", URL "/x" and data serialising to "{}" encode
            // as "%7B%7D", giving the sign text "t11000/x%7B%7D", whose MD5 in lowercase hex
            // becomes the sign header.
            String signText = token + timestamp + url + encodedJson;
            String sign = EncryptUtils.encryptMD5ToString(signText).toLowerCase();
            PostRequest request = OkHttpUtils
                    .post(url)
                    .headers("token", token)
                    .headers("timestamp", timestamp)
                    .headers("source", "app_yzb")
                    .headers("ver", "0.3")
                    .headers("sign", sign)
                    .upJson(encodedJson);
            // PangXieCallback parses the reply into clazz and hands the result to handleResponse
            // or handleError.
            request.execute(new PangXieCallback<> (clazz, callback));
        }
    }

    /**
     * Same as postHttpRequestJsonClass, but parses the reply with a Type so generic results such
     * as lists can be read.
     */
    public <T> void postHttpRequestJsonType(String url, String token, Object data, final Type type, final Callback callback) {
        if (TextUtils.isEmpty(token)) {
            ReturnStatusResultEntity returnStatusResultEntity = new ReturnStatusResultEntity();
            returnStatusResultEntity.httpCode = 1001;
            returnStatusResultEntity.msg = "";
            returnStatusResultEntity.isError = true;
            callback.onFailure(returnStatusResultEntity);
        }else {
            String timestamp = String.valueOf(System.currentTimeMillis());
            String json = new Gson().toJson(data);
            String encodedJson = json;
            try {
                encodedJson = URLEncoder.encode(json, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String signText = token + timestamp + url + encodedJson;
            String sign = EncryptUtils.encryptMD5ToString(signText).toLowerCase();
            PostRequest request = OkHttpUtils
                    .post(url)
                    .headers("token", token)
                    .headers("timestamp", timestamp)
                    .headers("source", "app_yzb")
                    .headers("ver", "0.3")
                    .headers("sign", sign)
                    .upJson(encodedJson);
            request.execute(new PangXieCallback<> (type, callback));
        }
    }

    /**
     * Sends a DELETE with no body; with no body the sign text is only token, timestamp and URL.
     */
    public <T> void deleteHttpRequestJsonClass(String url, String token, final Class<T> clazz, final Callback callback) {
        if (TextUtils.isEmpty(token)) {
            ReturnStatusResultEntity returnStatusResultEntity = new ReturnStatusResultEntity();
            returnStatusResultEntity.httpCode = 1001;
            returnStatusResultEntity.msg = "";
            returnStatusResultEntity.isError = true;
            callback.onFailure(returnStatusResultEntity);
        }else {
            String timestamp = String.valueOf(System.currentTimeMillis());
            String signText = token + timestamp + url;
            String sign = EncryptUtils.encryptMD5ToString(signText).toLowerCase();
            DeleteRequest request = OkHttpUtils
                    .delete(url)
                    .headers("token", token)
                    .headers("timestamp", timestamp)
                    .headers("source", "app_yzb")
                    .headers("ver", "0.3")
                    .headers("sign", sign);
            request.execute(new PangXieCallback<> (clazz, callback));
        }
    }

    /**
     * Like deleteHttpRequestJsonClass but attaches an empty JSON body through upJson. The sign
     * still covers only token, timestamp and URL, which matches because an empty body adds nothing
     * to the sign text.
     */
    public <T> void deleteHttpRequestJsonContentClass(String url, String token, final Class<T> clazz, final Callback callback) {
        if (TextUtils.isEmpty(token)) {
            ReturnStatusResultEntity returnStatusResultEntity = new ReturnStatusResultEntity();
            returnStatusResultEntity.httpCode = 1001;
            returnStatusResultEntity.msg = "";
            returnStatusResultEntity.isError = true;
            callback.onFailure(returnStatusResultEntity);
        }else {
            String timestamp = String.valueOf(System.currentTimeMillis());
            String signText = token + timestamp + url;
            String sign = EncryptUtils.encryptMD5ToString(signText).toLowerCase();
            DeleteRequest request = OkHttpUtils
                    .delete(url)
                    .headers("token", token)
                    .headers("timestamp", timestamp)
                    .headers("source", "app_yzb")
                    .headers("ver", "0.3")
                    .headers("sign", sign)
                    .upJson("");
            request.execute(new PangXieCallback<> (clazz, callback));
        }
    }

    /**
     * DELETE with no body whose reply is parsed with a Type rather than a Class.
     */
    public <T> void deleteHttpRequestJsonType(String url, String token, final Type type, final Callback callback) {
        if (TextUtils.isEmpty(token)) {
            ReturnStatusResultEntity returnStatusResultEntity = new ReturnStatusResultEntity();
            returnStatusResultEntity.httpCode = 1001;
            returnStatusResultEntity.msg = "";
            returnStatusResultEntity.isError = true;
            callback.onFailure(returnStatusResultEntity);
        }else {
            String timestamp = String.valueOf(System.currentTimeMillis());
            String signText = token + timestamp + url;
            String sign = EncryptUtils.encryptMD5ToString(signText).toLowerCase();
            DeleteRequest request = OkHttpUtils
                    .delete(url)
                    .headers("token", token)
                    .headers("timestamp", timestamp)
                    .headers("source", "app_yzb")
                    .headers("ver", "0.3")
                    .headers("sign", sign);
            request.execute(new PangXieCallback<> (type, callback));
        }
    }

    /**
     * PUT with no body; the parameter named data is the class the reply is parsed into, not a
     * payload, and the sign covers only token, timestamp and URL.
     */
    public <T> void putHttpRequestJsonClass(String url, String token, final Class<T> data, final Callback callback) {
        if (TextUtils.isEmpty(token)) {
            ReturnStatusResultEntity returnStatusResultEntity = new ReturnStatusResultEntity();
            returnStatusResultEntity.httpCode = 1001;
            returnStatusResultEntity.msg = "";
            returnStatusResultEntity.isError = true;
            callback.onFailure(returnStatusResultEntity);
        }else {
            String timestamp = String.valueOf(System.currentTimeMillis());
            String signText = token + timestamp + url;
            String sign = EncryptUtils.encryptMD5ToString(signText).toLowerCase();
            PutRequest request = OkHttpUtils
                    .put(url)
                    .headers("token", token)
                    .headers("timestamp", timestamp)
                    .headers("source", "app_yzb")
                    .headers("ver", "0.3")
                    .headers("sign", sign);
            request.execute(new PangXieCallback<> (data, callback));
        }
    }

    /**
     * PUT carrying the object as URL-encoded Gson JSON, signed over that encoded string in the
     * same way as the POST methods.
     */
    public <T> void putHttpRequestJsonClass(String url, String token, Object datas, final Class<T> clazz, final Callback callback) {
        if (TextUtils.isEmpty(token)) {
            ReturnStatusResultEntity returnStatusResultEntity = new ReturnStatusResultEntity();
            returnStatusResultEntity.httpCode = 1001;
            returnStatusResultEntity.msg = "";
            returnStatusResultEntity.isError = true;
            callback.onFailure(returnStatusResultEntity);
        }else {
            String timestamp = String.valueOf(System.currentTimeMillis());
            String json = new Gson().toJson(datas);
            String encodedJson = json;
            try {
                encodedJson = URLEncoder.encode(json, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String signText = token + timestamp + url + encodedJson;
            String sign = EncryptUtils.encryptMD5ToString(signText).toLowerCase();
            PutRequest request = OkHttpUtils
                    .put(url)
                    .headers("token", token)
                    .headers("timestamp", timestamp)
                    .headers("source", "app_yzb")
                    .headers("ver", "0.3")
                    .headers("sign", sign)
                    .upJson(encodedJson);
            request.execute(new PangXieCallback<> (clazz, callback));
        }
    }
    /**
     * PUT with an encoded JSON body whose reply is parsed with a Type, for generic result shapes.
     */
    public <T> void putHttpRequestJsonType(String url, String token, Object datas, final Type type, final Callback callback) {
        if (TextUtils.isEmpty(token)) {
            ReturnStatusResultEntity returnStatusResultEntity = new ReturnStatusResultEntity();
            returnStatusResultEntity.httpCode = 1001;
            returnStatusResultEntity.msg = "";
            returnStatusResultEntity.isError = true;
            callback.onFailure(returnStatusResultEntity);
        }else {
            String timestamp = String.valueOf(System.currentTimeMillis());
            String json = new Gson().toJson(datas);
            String encodedJson = json;
            try {
                encodedJson = URLEncoder.encode(json, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String signText = token + timestamp + url + encodedJson;
            String sign = EncryptUtils.encryptMD5ToString(signText).toLowerCase();
            PutRequest request = OkHttpUtils
                    .put(url)
                    .headers("token", token)
                    .headers("timestamp", timestamp)
                    .headers("source", "app_yzb")
                    .headers("ver", "0.3")
                    .headers("sign", sign)
                    .upJson(encodedJson);
            request.execute(new PangXieCallback<> (type, callback));
        }
    }

    /**
     * Signed GET with no body, parsed into clazz. Query parameters must already be in url, since
     * the whole URL string is what gets signed.
     */
    public <T> void getHttpRequestJsonClass(String url, String token, final Class<T> clazz, final Callback callback) {
        if (TextUtils.isEmpty(token)) {
            ReturnStatusResultEntity returnStatusResultEntity = new ReturnStatusResultEntity();
            returnStatusResultEntity.httpCode = 1001;
            returnStatusResultEntity.msg = "";
            returnStatusResultEntity.isError = true;
            callback.onFailure(returnStatusResultEntity);
        }else {
            String timestamp = String.valueOf(System.currentTimeMillis());
            String signText = token + timestamp + url;
            String sign = EncryptUtils.encryptMD5ToString(signText).toLowerCase();
            GetRequest request = OkHttpUtils
                    .get(url)
                    .headers("token", token)
                    .headers("timestamp", timestamp)
                    .headers("source", "app_yzb")
                    .headers("ver", "0.3")
                    .headers("sign", sign);
            request.execute(new PangXieCallback<> (clazz, callback));
        }
    }
    /**
     * Signed GET whose reply is parsed with a Type; used where the result is generic, such as a
     * list of beans.
     */
    public <T> void getHttpRequestJsonType(String url, String token, final Type type, final Callback callback) {
        if (TextUtils.isEmpty(token)) {
            ReturnStatusResultEntity returnStatusResultEntity = new ReturnStatusResultEntity();
            returnStatusResultEntity.httpCode = 1001;
            returnStatusResultEntity.msg = "";
            returnStatusResultEntity.isError = true;
            callback.onFailure(returnStatusResultEntity);
        }else {
            String timestamp = String.valueOf(System.currentTimeMillis());
            String signText = token + timestamp + url;
            String sign = EncryptUtils.encryptMD5ToString(signText).toLowerCase();
            GetRequest request = OkHttpUtils
                    .get(url)
                    .headers("token", token)
                    .headers("timestamp", timestamp)
                    .headers("source", "app_yzb")
                    .headers("ver", "0.3")
                    .headers("sign", sign);
            request.execute(new PangXieCallback<> (type, callback));
        }
    }


    /**
     * Bridges the JsonCallback parser to the Callback interface. It is an inner, non-static class
     * so that it can call the outer instance's handleResponse and handleError.
     */
    private class PangXieCallback<T> extends JsonCallback<T> {

        private Callback<T> callback;


        /**
         * Parses the body into a concrete class.
         */
        public PangXieCallback(Class<T> data, Callback<T> callback) {
            super(data);
            this.callback = callback;
        }

        /**
         * Parses the body by reflective Type, for generic containers that a Class cannot describe.
         */
        public PangXieCallback(Type type, Callback<T> callback) {
            super(type);
            this.callback = callback;
        }

        @Override
        public void onSuccess(T data, Call call, Response response) {
            handleResponse(data, call, response, callback);
        }

        @Override
        public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
            // Runs the parent's error handling first, then reports the failure to the caller.
            super.onError(call, response, e);
            handleError(call, response, e, callback);
        }

        @Override
        public void onBefore(BaseRequest request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter(@Nullable T t, @Nullable Exception e) {
            super.onAfter(t, e);
        }


    }


    /**
     * Turns a failed request into a single onFailure call, or into a forced return to the login
     * screen on 403.
     */
    private <T> void handleError(Call call, @Nullable Response response, @Nullable Exception e, Callback<T> callback) {
        ReturnStatusResultEntity returnStatusResultEntity = new ReturnStatusResultEntity();
        // With no response the server was never reached, so the failure is reported as code 1000
        // with a message asking the user to check the network.
        if (response == null) {
            //此处可根据异常不同能分为 连接不上服务器 或者 网络异常
            //网络断开了
            returnStatusResultEntity.isError = true;
            returnStatusResultEntity.msg = "请检查网络";
            returnStatusResultEntity.httpCode = 1000;
            callback.onFailure(returnStatusResultEntity);
            return;
        }
        // Maps the HTTP status to a result entity; its isError and httpCode decide which branch
        // below runs.
        ReturnStatusResultEntity result = CommUtility.getHttpStatusResult(response.code());
        if (result.isError) {
            // A 403 with a user object present logs out: the saved token is removed from the
            // "login" preferences, all activities are finished, and LoginActivity is opened with
            // loginFailed set. The caller's callback is not called in this branch.
            if (result.httpCode == 403) {
                if (userEntity != null ){
                    SPUtils spUtils = new SPUtils(context,"login");
                    spUtils.remove("token");
                    AppManager.getAppManager().finishAllActivity();
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    LoginActivity.loginFailed = true;
                    // NEW_TASK is required because context need not be an Activity; CLEAR_TOP
                    // stops an older login screen from staying underneath.
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(loginIntent);
                }else {
                    callback.onFailure(result);
                }
            }else {
                callback.onFailure(result);
            }
        } else {
            // The request failed even though the status maps to a non-error, for example when the
            // body could not be parsed, so isError is forced to true before the caller sees it.
            result.isError = true;
            callback.onFailure(result);
        }
    }

    /**
     * Reports success only when the status code maps to a non-error; on 403 it opens LoginActivity
     * without calling the callback, and on any other error status it passes the mapped entity to
     * onFailure.
     */
    private <T> void handleResponse(T data, Call call, Response response, Callback<T> callback) {
       ReturnStatusResultEntity returnStatusResultEntity = CommUtility.getHttpStatusResult(response.code());
       if (!returnStatusResultEntity.isError) {
           callback.onSuccess(data);
       } else {
           if (returnStatusResultEntity.httpCode==403){
               // Unlike handleError, this path neither clears the saved token nor finishes the
               // open activities; it only opens the login screen from the shared context.
               Intent loginIntent = new Intent(context,LoginActivity.class);
               loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
               context.startActivity(loginIntent);
           }else {
               callback.onFailure(returnStatusResultEntity);
           }
       }
    }
}
