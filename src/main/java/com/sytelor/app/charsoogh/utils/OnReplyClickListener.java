/*
 * Single-method callback that hands a CommentData to the implementer through onReply.
 */
package com.sytelor.app.charsoogh.utils;

import com.sytelor.app.charsoogh.data.CommentData;

public interface OnReplyClickListener {
    void onReply(CommentData commentData);
}
