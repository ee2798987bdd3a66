/*
 * Wraps one ProposalCommentTO in a public field so it travels as a single object.
 */
package com.zaltarex.bean.EventBus;

import com.zaltarex.bean.ProposalCommentTO;

/**
 * 使用了 EventBus
 */
public class ProposalComment {
    public ProposalCommentTO proposalCommentTO;
}
