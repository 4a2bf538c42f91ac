/*
 * Serializable record of one DuoBao entry. It carries an id, title, content and attachments, the
 * posting student, int counters and price, a timestamp and an optional Winner described by the
 * nested class. Values are stored and returned exactly as given, with no checks, and no field is
 * derived from another. Every field except limit and winner has a setter.
 */
package com.caldario.xixinbase.modules.topic.bean;

import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import java.io.Serializable;
import java.util.List;

public class DuoBao implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * amount, myAmount, numbers and price are independent ints; no method here sums them or checks
     * myAmount against amount or limit.
     */
    private int amount;
    /**
     * getAttachments returns the stored list, not a copy, and Java serialization needs the list
     * and each Attachment to be serializable.
     */
    private List<Attachment> attachments;
    private String content;
    private String id;
    private int index;
    /**
     * limit has only a getter, so it is 0 unless written by deserialization or other direct field
     * access.
     */
    private int limit;
    private int myAmount;
    private int numbers;
    private int price;
    /**
     * student may be null, since nothing here fills it by default.
     */
    private UserInfo student;
    /**
     * timestamp defaults to 0, and this code does not fix its unit.
     */
    private long timestamp;
    private String title;
    /**
     * winner has no setter and stays null until written directly, so callers of getWinner must
     * handle null.
     */
    private Winner winner;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getLimit() {
        return limit;
    }

    public int getMyAmount() {
        return myAmount;
    }

    public void setMyAmount(int myAmount) {
        this.myAmount = myAmount;
    }

    public int getNumbers() {
        return numbers;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public UserInfo getStudent() {
        return student;
    }

    public void setStudent(UserInfo student) {
        this.student = student;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Winner getWinner() {
        return winner;
    }

    /**
     * Winner stores a winning student's int id, name, head image, an int amount and a long
     * timestamp, all with setters. Its id is an int, while DuoBao.id is a String.
     */
    public static class Winner implements Serializable {
        private static final long serialVersionUID = 1L;
        private int amount;
        private String headImg;
        private int id;
        private String name;
        private long timestamp;

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
