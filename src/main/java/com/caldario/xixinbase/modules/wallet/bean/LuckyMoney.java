/*
 * Serializable lucky-money item: amount and type strings, counts, an image, a title, a UserInfo in
 * student, a list of take records in orders and one more record in myOrder. Writing it with Java
 * serialization also writes the nested UserInfo and LuckyMoneyTakeInfo objects. Each of those
 * types must therefore itself be Serializable, or a NotSerializableException is thrown.
 */
package com.caldario.xixinbase.modules.wallet.bean;

import com.caldario.xixinbase.bean.UserInfo;
import java.io.Serializable;
import java.util.List;

public class LuckyMoney implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A boxed Float, so it is null when never set, unlike the int fields, which default to 0;
     * unboxing a null here throws NullPointerException.
     */
    private Float amount;
    private String amountType;
    private String answer;
    private int count;
    /**
     * expired, finalMillSeconds, orders and myOrder have getters but no setters, so only
     * reflection-based mapping or deserialization fills them.
     */
    private int expired;
    private int finalMillSeconds;
    private int gotTimes;
    private String id;
    private String image;
    private LuckyMoneyTakeInfo myOrder;
    private List<LuckyMoneyTakeInfo> orders;
    private UserInfo student;
    private String title;
    private String type;

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public String getAmountType() {
        return amountType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getExpired() {
        return expired;
    }

    public int getFinalMillSeconds() {
        return finalMillSeconds;
    }

    public int getGotTimes() {
        return gotTimes;
    }

    public void setGotTimes(int gotTimes) {
        this.gotTimes = gotTimes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public LuckyMoneyTakeInfo getMyOrder() {
        return myOrder;
    }

    public List<LuckyMoneyTakeInfo> getOrders() {
        return orders;
    }

    public UserInfo getStudent() {
        return student;
    }

    public void setStudent(UserInfo student) {
        this.student = student;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
