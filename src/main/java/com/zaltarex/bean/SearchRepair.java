/*
 * Holds one page of a repair search: error code and message, total record count for paging, and
 * repair items each with their house and user.
 */
package com.zaltarex.bean;

import com.lzy.ninegrid.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求/查询报修列表
 */

public class SearchRepair {
    /**
     * 错误码，0无错误
     */
    public int errCode;
    /**
     * 错误消息，有errCode为非0时对应的错误消息
     */
    public String errMsg;
    /**
     * 总记录数（用于分页）
     */
    public int totalRecords;
    /**
     * 结果数据:查询的报修列表
     */
    public ArrayList<RepairItem> dataList;

    /**
     * Non-static inner class, so each instance needs an enclosing SearchRepair; the same holds for
     * User and House.
     */
    public class RepairItem {
        public int status;
        public int id;
        public String text;
        public String type;
        /**
         * House and user of the request, as the nested House and User types below.
         */
        public House house;
        public User user;
        public String contact;
        public String phone;
        public long expectTime;
        public String images;
        public List<ImageInfo> urlImage; //图片列表转化后
    }

    public class User {
        public int id;
        public String userSsoId;
        public String nickname;
        public String mobile;
        public String avatar;
        public int sex;
        public long longitude;
        public long latitude;
    }

    public class House {
        public int id;
        public String building;
        public String unit;
        public String floor;
        public String room;
        public int type;
    }
}
