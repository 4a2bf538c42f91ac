/*
 * Holds a mission's ids, name, desc, image, amounts, prize values and a status code, with STATUS
 * giving the button text per status. Status is the only field that can be changed through a
 * method.
 */
package com.caldario.xixinbase.modules.setting.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class Mission extends BaseBean {

    /**
     * Button text for each status, indexed by status - 1; "prize" in the text of status 2 is
     * replaced by the reward amount.
     */
    public static final String[] STATUS = { "去完成", "领取prize糖果", "已领取", "未开始", "进行中", "已结束" };

    private int action;
    private long afterMills;
    private String amount;
    private String code;
    private String desc;
    private String headImg;
    private String id;
    private int invitedAmount;
    private int invitedPrize;
    private String name;
    private int prize;
    /**
     * Usable with STATUS only from 1 to 6: status 1 picks STATUS[0], status 6 picks STATUS[5],
     * while 0 or 7 would fall outside the array.
     */
    private int status;

    public int getAction() {
        return action;
    }

    public long getAfterMills() {
        return afterMills;
    }

    public String getAmount() {
        return amount;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getId() {
        return id;
    }

    public int getInvitedAmount() {
        return invitedAmount;
    }

    public int getInvitedPrize() {
        return invitedPrize;
    }

    public String getName() {
        return name;
    }

    public int getPrize() {
        return prize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
