package com.caldario.xixinbase.modules.cardgame.bean;

import com.caldario.xixinbase.bean.UserInfo;
import java.io.Serializable;

public class CardDlb implements Serializable {
    private static final long serialVersionUID = 1L;
    private UserInfo bronzeCard;
    private UserInfo goldCard;

    public UserInfo getBronzeCard() {
        return bronzeCard;
    }

    public UserInfo getGoldCard() {
        return goldCard;
    }
}
