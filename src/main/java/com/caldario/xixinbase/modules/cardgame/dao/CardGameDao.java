/*
 * Provides one lazily created CardGameDao, reached through getInstance, whose private constructor
 * keeps other classes from making more instances.
 */
package com.caldario.xixinbase.modules.cardgame.dao;

import com.caldario.xixinbase.dao.BaseDao;

public class CardGameDao extends BaseDao {
    public static CardGameDao cardGameDao;

    public static CardGameDao getInstance() {
        if (cardGameDao == null) {
            cardGameDao = new CardGameDao();
        }
        return cardGameDao;
    }

    private CardGameDao() {

    }
}
