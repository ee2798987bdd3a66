/*
 * Defines int codes sent through EventBus to say which section, screen or list an event targets,
 * grouped under discover, property, community, mine, business area and messages.
 */
package com.zaltarex.bean;

/**
 * EventBus传递的相关类型字段
 */

public class PangXieEnum {

    /**
     * Section codes use 101 to 105, above every screen code in this class, which run from 1 to 54,
     * so a section code never equals a screen code.
     */
    public final static int discover = 101;
    //上门服务（报修）
    public final static int Discovery_NoveltyList = 1;
    public final static int Discovery_AddRepair = 2;
    public final static int Discovery_PassportList = 3;
    public final static int Discovery_MailList = 4;
    public final static int Discovery_ProposalList = 5;


    /**
     * Property section code; its screen codes sit mainly in 11 to 18 and 51 to 54.
     */
    public final static int property = 102;
    //物业服务（公告）
    public final static int Property_AddRepair = 11;
    public final static int Property_AnnounceList = 12;
    public final static int Property_PassportList = 13;
    public final static int Property_PraiseList = 14;
    public final static int Property_CriticizeList = 15;
    public final static int Property_SuggestList = 16;

    public final static int Property_Mail_Recieve = 51;//接收快递
    public final static int Property_Mail_Sended = 52;//发送快递


    public final static int Property_AddAnnounce = 28;
    public final static int Property_MailList = 17;//快递
    public final static int Property_PhoneList = 18;//物业电话
    public final static int Property_AddPraise = 51;//表扬
    public final static int Property_AddCriticize = 52;
    public final static int Property_AddSuggest = 53;
    public final static int Property_AddPassport = 54;

    /**
     * Community section code; its screen codes run 21 to 29.
     */
    public final static int community = 103;
    //社区服务（议事）
    public final static int Residence_NoveltyList = 21;
    public final static int Residence_ProposalList = 22;
    public final static int Residence_VoteList = 23;
    public final static int Residence_NoticeList = 24;
    public final static int Residence_AddNovelty = 25;
    public final static int Residence_AddProposal = 26;
    public final static int Residence_AddAnnounce = 27;
    public final static int Residence_NoticeIncomeList = 28;
    public final static int Residence_NoticeExpandList = 29;

    /**
     * Mine section code; its screen codes run 41 to 47.
     */
    public final static int mine = 105;
    //我的服务
    public final static int Mine_House = 41;
    public final static int Mine_REC_RepairList = 47;
    public final static int Mine_PassportList = 42;
    public final static int Mine_RepairList = 43;
    public final static int Mine_MailList = 44;
    public final static int Mine_NoveltyList = 45;
    public final static int Mine_ProposalList = 46;

    /**
     * Business area section code, with no screen codes of its own in this class.
     */
    public static final int Business_Area = 104;


    //消息
    public final static int Message_List = 31;
    /**
     * Message list codes 31 to 34 sit under no section code in this class.
     */
    public final static int Message_PropertyList = 32;
    public final static int Message_ResidenceList = 33;
    public final static int Message_SystemList = 34;
}
