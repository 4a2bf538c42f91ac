/*
 * Serializable holder of pos, status and a list of Prize entries, each wrapping a VictoryPrize
 * list with its own max; prizes has no setter, so it is null unless deserialization or reflection
 * fills it.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;
import java.util.List;

public class DevilPrize implements Serializable {
    private static final long serialVersionUID = 1L;
    private int pos;
    private List<Prize> prizes;
    private int status;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public List<Prize> getPrizes() {
        return prizes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static, so a Prize holds no hidden reference to a DevilPrize and can be created or
     * serialized on its own.
     */
    public static class Prize implements Serializable {
        private static final long serialVersionUID = 1L;
        private List<VictoryPrize> items;
        private int max;

        public List<VictoryPrize> getItems() {
            return items;
        }

        public void setItems(List<VictoryPrize> items) {
            this.items = items;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }
    }
}
