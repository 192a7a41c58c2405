package com.sytelor.app.charsoogh.data;

import java.util.List;

/**
 * One comment as CommentsAdapter shows it; replies nest to any depth.
 */
public class CommentData {
    public String username;
    public String date;
    public String text;
    /**
     * Null when the comment has no rating, which hides its star badge.
     */
    public String rating;
    /**
     * May be null, which hides the replies container, as for a reply without replies.
     */
    public List<CommentData> replies;
}
