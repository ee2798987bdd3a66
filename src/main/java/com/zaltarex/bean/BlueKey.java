/*
 * Read-only result of the lock search. totalRecords counts all matches for paging, while dataList
 * holds only the locks returned in this response.
 */
package com.zaltarex.bean;

import java.util.List;

/**
 * 查询小区蓝牙门锁列表（/smart/lock/search）的返回
 */
public class BlueKey {
    /**
     * 错误码，0无错误
     */
    private int errCode;
    private String errMsg;
    /**
     * 总记录数（用于分页）
     */
    private int totalRecords;
    /**
     * 门锁列表
     */
    private List<DataListBean> dataList;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public List<DataListBean> getDataList() {
        // null when the response has no list, since no default is set.
        return dataList;
    }

    public static class DataListBean {
        /**
         * 门锁ID
         */
        private long id;
        private String name;
        /**
         * md5(token + 门锁MAC)，用于识别扫描到的门锁
         */
        private String hashMac;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHashMac() {
            return hashMac;
        }
    }
}
