/*
 * Serializable commodity record: id, titles, icons, desc, a CommodityAddress, a TopicPost, several
 * int amounts and a status. address, commodityIcon, desc, icon, id, prize, smallIcon, status and
 * title have setters; commodityCoursePostId, commodityTitle, cost, discount, dreamPrize,
 * extraMoney, kc, money and post are read-only here.
 */
package com.caldario.xixinbase.modules.studyproduct.bean;

import com.caldario.xixinbase.modules.studymate.bean.CommodityAddress;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import java.io.Serializable;
import java.util.List;

public class Commodity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * CommodityAddress extends BaseBean and doesn't itself declare Serializable, so serializing a
     * Commodity with an address set needs BaseBean to be Serializable.
     */
    private CommodityAddress address;
    private String commodityCoursePostId;
    private String commodityIcon;
    /**
     * commodityTitle and title are separate fields; setTitle changes only title.
     */
    private String commodityTitle;
    private int cost;
    private String desc;
    private int discount;
    private int dreamPrize;
    private int extraMoney;
    /**
     * icon, commodityIcon and smallIcon are three independent strings, each set on its own.
     */
    private String icon;
    private String id;
    private int kc;
    private int money;
    /**
     * Written out during serialization too, so TopicPost must be Serializable; it has no setter.
     */
    private TopicPost post;
    private int prize;
    private String smallIcon;
    private int status;
    private String title;

    public CommodityAddress getAddress() {
        return address;
    }

    public void setAddress(CommodityAddress address) {
        this.address = address;
    }

    public String getCommodityCoursePostId() {
        return commodityCoursePostId;
    }

    public String getCommodityIcon() {
        return commodityIcon;
    }

    public void setCommodityIcon(String commodityIcon) {
        this.commodityIcon = commodityIcon;
    }

    public String getCommodityTitle() {
        return commodityTitle;
    }

    public int getCost() {
        return cost;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getDiscount() {
        return discount;
    }

    public int getDreamPrize() {
        return dreamPrize;
    }

    public int getExtraMoney() {
        return extraMoney;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getKc() {
        return kc;
    }

    public int getMoney() {
        return money;
    }

    public TopicPost getPost() {
        return post;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
