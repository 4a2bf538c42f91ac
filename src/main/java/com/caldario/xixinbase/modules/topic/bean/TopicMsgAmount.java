/*
 * Serializable holder of six int counters in news/read pairs: one pair for task, one for fan and
 * one unprefixed pair, each with plain accessors. No setter checks its value or ties a pair
 * together, so a read count may exceed its news count or go negative. Every counter starts at 0.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class TopicMsgAmount implements Serializable {

    private int taskNews;
    private int taskRead;
    private int fanNews;
    private int fanRead;
    private int news;
    private int read;

    public int getTaskNews() {
        return taskNews;
    }

    public void setTaskNews(int taskNews) {
        this.taskNews = taskNews;
    }

    public int getTaskRead() {
        return taskRead;
    }

    public void setTaskRead(int taskRead) {
        this.taskRead = taskRead;
    }

    public int getFanNews() {
        return fanNews;
    }

    public void setFanNews(int fanNews) {
        this.fanNews = fanNews;
    }

    public int getFanRead() {
        return fanRead;
    }

    public void setFanRead(int fanRead) {
        this.fanRead = fanRead;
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
