/*
 * Keeps an ordered selection of Favorite items with no duplicates, where duplicates are decided by
 * Favorite.equals.
 */
package com.caldario.xixinbase.modules.chat.bean;

import com.caldario.xixinbase.bean.Favorite;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChoosenFavorite implements Serializable {

    private static final long serialVersionUID = 1002044295602403755L;

    private List<Favorite>    choosenList      = new ArrayList<Favorite>();

    ChoosenFavorite() {

    }

    public void addChoosenInfo(Favorite info) {
        // Adding an item that is already present does nothing; the check is a linear scan of the
        // list.
        if (!choosenList.contains(info)) {
            choosenList.add(info);
        }
    }

    public void removeChoosenInfo(Favorite info) {
        // Removes only the first equal entry; an item that is not in the list is ignored.
        choosenList.remove(info);
    }

    public List<Favorite> getChoosenList() {
        return choosenList;
    }

    public void setChoosenList(List<Favorite> choosenList) {
        this.choosenList = choosenList;
    }

    public int getChoosenListSize() {
        return choosenList.size();
    }
}
