/*
 * Serializable holder for three message counts (amount, news and read). Each is an int that starts
 * at 0 until set, and no check ties the three together.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

/**
 * 
 * @ClassName: ComplainMsgCount
 * @Description:(消息提示个数信息)
 *
 */
public class ComplainMsgCount implements Serializable{
    private int amount;
    private int news;
    private int read;
    public int getAmount() {
        return amount;
    }
    public void setAmount(int amount) {
        this.amount = amount;
    }
    public int getNews() {
        return news;
    }
    public void setNews(int news) {
        this.news = news;
    }
    public int getRead() {
        return read;
    }
    public void setRead(int read) {
        this.read = read;
    }
    
    
}
