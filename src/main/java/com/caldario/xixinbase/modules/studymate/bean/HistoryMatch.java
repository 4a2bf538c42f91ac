/*
 * Extends BaseBean with a name and an ArrayList of BangPai. The getter returns the same list the
 * setter stored, so any later change to that list shows through this bean.
 */
package com.caldario.xixinbase.modules.studymate.bean;

import com.caldario.xixinbase.bean.BaseBean;
import com.caldario.xixinbase.modules.relation.bean.BangPai;

import java.util.ArrayList;

public class HistoryMatch extends BaseBean {
    /**
     * Null until setBangs is called.
     */
    private ArrayList<BangPai> bangs;
    private String name;

    public ArrayList<BangPai> getBangs() {
        return bangs;
    }

    public void setBangs(ArrayList<BangPai> bangs) {
        this.bangs = bangs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
