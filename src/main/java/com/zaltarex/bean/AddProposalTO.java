package com.zaltarex.bean;

/**
 * 发布小区议事
 */

public class AddProposalTO {
}
