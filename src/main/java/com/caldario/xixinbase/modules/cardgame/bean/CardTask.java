/*
 * Serializable holder of desc, id and a TaskAndStudentRelation from the topic module; zktStudent
 * has no setter, so it is null unless deserialization or reflection fills it.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import com.caldario.xixinbase.modules.topic.bean.TaskAndStudentRelation;
import java.io.Serializable;

public class CardTask implements Serializable {
    private static final long serialVersionUID = 1L;
    private String desc;
    private String id;
    private TaskAndStudentRelation zktStudent;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TaskAndStudentRelation getZktStudent() {
        return zktStudent;
    }
}
