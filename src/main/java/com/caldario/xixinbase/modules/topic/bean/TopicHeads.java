/*
 * Serializable header record holding a title, id, source string, attachments, a comment count, a
 * star UserInfo, and amount and numbers strings. The nested SourceType class holds the source
 * constants "duobao" and "post".
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import java.io.Serializable;
import java.util.List;

public class TopicHeads implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * amount and numbers are Strings here, unlike the int fields of DuoBao, so they must be parsed
     * before any arithmetic.
     */
    private String amount;
    /**
     * getAttachments returns the stored list, not a copy, and Java serialization needs each
     * Attachment to be serializable.
     */
    private List<Attachment> attachments;
    private int commentsCount;
    private String id;
    private String numbers;
    /**
     * Nothing restricts source to the SourceType values, so compare it with equals and handle
     * other text or null.
     */
    private String source;
    /**
     * star has no setter, so getStar returns null unless the field was written directly.
     */
    private UserInfo star;
    private String title;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public UserInfo getStar() {
        return star;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * SourceType only holds String constants for matching against source with equals.
     */
    public static class SourceType {
        public static final String DUOBAO = "duobao";
        public static final String POST = "post";
    }
}
