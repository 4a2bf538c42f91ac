/*
 * Serializable record of one DaoJu item: a string id, name and image, an int price and type, and a
 * nested DaojuStudent.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;

public class DaoJu implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * daojuStudent has no setter, so it stays null unless filled by direct field writes such as
     * deserialization; callers of getDaojuStudent must handle null.
     */
    private DaojuStudent daojuStudent;
    private String id;
    private String img;
    private String name;
    /**
     * price and type are plain ints that default to 0, with no range check, so negative values are
     * stored as given.
     */
    private int price;
    private int type;

    public DaojuStudent getDaojuStudent() {
        return daojuStudent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
