/*
 * Extends BaseBean with two int fields, a player count and a timestamp, exposed through plain
 * getters and setters without validation.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import com.caldario.xixinbase.bean.BaseBean;

public class GameCenter extends BaseBean {
    private int players;
    /**
     * Stored as an int, unlike the long timestamps held in CsPrize and Invitation.
     */
    private int timestamp;

    public int getPlayers() {
        return players;
    }

    public void setPlayers(int players) {
        this.players = players;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
