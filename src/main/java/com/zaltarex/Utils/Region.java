/*
 * Holds the short string codes for the app's tabs and for the features under them. Each feature
 * code begins with a tab code's letter and adds two digits, and some codes add two more digits to
 * a feature code for a finer entry. The class has no methods or state, so the only rule a
 * maintainer must keep is that each code stays unique within its prefix.
 */
package com.zaltarex.Utils;

public class Region {

	public final static String TAB1 = "a";  //首页
	public final static String TAB2 = "b";  //物业
	public final static String TAB3 = "c"; //发现
	/**
	 * TAB4 takes the letter "f" although it is listed fourth, so the tab letters do not follow the
	 * order of the constants; RED_PACKET below carries this same "f" prefix.
	 */
	public final static String TAB4 = "f"; //红包
	public final static String TAB5 = "d"; //消息
	public final static String TAB6 = "e"; //我的


	/**
	 * The "b" codes here share the prefix of TAB2, followed by a two-digit feature number.
	 */
	public final static String REPAIR = "b01"; //报修
	public final static String VISITOR = "b03"; //访客
	public final static String PRAISE = "b04";  //表扬
	public final static String CRITICIZE = "b05"; //批评
	public final static String EXPRESS = "b06"; //快递
	public final static String PHONE = "b07"; //电话本
	public final static String SUGGEST = "b08"; //投诉建议
	public final static String BLUETOOTH_ACCESS = "b09"; //蓝牙开门
	public final static String PROPERTY_PAYMENT = "b10"; //物业缴费
	public final static String PROPERTY_CARKEEPING = "b12"; //物业车位
	public final static String PROPERTY_SHARE_PARKING = "b13"; //车位共享
	public final static String HOUSEHRRPING = "b14"; //家政保洁
	public final static String LAUNDRY = "b15"; //洗衣
	public final static String PROPERTY_DELIVER_WATER = "b16"; //送水
	public final static String PAYMENT_WATER = "b17";
	public final static String PROPERTY_FRESH_FRUIT = "b18";
	public final static String PROPERTY_SUPER_MARKET = "b19";  //超市
	public final static String ANNOUNCE = "b02"; //通知公告
	/**
	 * The "e" codes share the prefix of TAB6 and are not declared in numeric order: e01 appears
	 * after e02 and e06.
	 */
	public final static String MY_VISITOR = "e02"; //我的访客
	public final static String MY_FRESH = "e06"; //我的生鲜
	public final static String MY_HOUSE = "e01"; //我的房屋
	public final static String MY_EXPRESS = "e03"; //我的快递
	public final static String MY_REPAIR = "e04"; //我的报修
	public final static String MY_PROPOSAL = "e05"; //我的投诉建议
	/**
	 * The "c" codes share the prefix of TAB3.
	 */
	public final static String FRESH = "c01";  //生鲜
	public final static String PROPOSAL = "c02"; // 投诉建议
	public final static String OWNER_VALIDATION = "e09";  //业主认证
	public final static String YWH_ANNOUNCE = "c04"; //通知公告
	/**
	 * Extends YWH_ANNOUNCE "c04" with a further two digits, "01", giving "c0401".
	 */
	public final static String YWH_ANNOUNCE_FINANCE = "c0401"; //通知公告 理财

	/**
	 * These four codes extend PROPERTY_PAYMENT "b10" with suffixes 01 to 04, so "b1001" starts
	 * with the whole of "b10".
	 */
	public final static String PAYMENT_PROPERTY = "b1001"; //物业管理费
	public final static String PAYMENT_PARKING = "b1002"; //物业车位
	public final static String PAYMENT_POWER = "b1003"; //物业电费
	public final static String PAYMENT = "b1004";

	public final static String OWNER_REPAIRE = "e08"; //我的投诉/报修

	public final static String HOME_REPAIRE = "b13";
	public final static String CUR_HOUSEUSER = "e07";
	public final static String VOTE = "c03"; // 业主投票

	/**
	 * Uses the "f" prefix of TAB4.
	 */
	public final static String RED_PACKET = "f01"; // 红包

	/**
	 * The "d" message codes share the prefix of TAB5 and run from d01 to d04.
	 */
	public final static String MESSAGE_ALERT = "d01"; // 消息提醒
	public final static String MESSAGE_COMMUNITY = "d02"; // 社区新互动
	public final static String MESSAGE_PROPERTY = "d03"; // 物业小管家
	public final static String MESSAGE_SYSTEM = "d04"; // 系统信息

}
