/*
 * Serializable data holder nesting a PetStudent, which itself holds five Card slots, plus a
 * DiscussAndStudentRelation from the topic module and a CardSkill list. dbStudent, desc,
 * discussId, discussName and id have setters; name1 to name3, pic1 to pic3, picGrey, planet,
 * petStudent and skills do not, so they stay null unless deserialization or reflection fills them.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import com.caldario.xixinbase.modules.topic.bean.DiscussAndStudentRelation;
import java.io.Serializable;
import java.util.List;

public class StarPet implements Serializable {
    private static final long serialVersionUID = 1L;
    private DiscussAndStudentRelation dbStudent;
    private String desc;
    private String discussId;
    private String discussName;
    private String id;
    /**
     * name1 to name3 and pic1 to pic3 are numbered separate fields, so choosing one by a runtime
     * index needs a switch over the getters.
     */
    private String name1;
    private String name2;
    private String name3;
    private PetStudent petStudent;
    private String pic1;
    private String pic2;
    private String pic3;
    private String picGrey;
    private String planet;
    /**
     * getSkills returns the stored list itself, not a copy.
     */
    private List<CardSkill> skills;

    public DiscussAndStudentRelation getDbStudent() {
        return dbStudent;
    }

    public void setDbStudent(DiscussAndStudentRelation dbStudent) {
        this.dbStudent = dbStudent;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDiscussId() {
        return discussId;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public String getDiscussName() {
        return discussName;
    }

    public void setDiscussName(String discussName) {
        this.discussName = discussName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName1() {
        return name1;
    }

    public String getName2() {
        return name2;
    }

    public String getName3() {
        return name3;
    }

    public PetStudent getPetStudent() {
        return petStudent;
    }

    public String getPic1() {
        return pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public String getPicGrey() {
        return picGrey;
    }

    public String getPlanet() {
        return planet;
    }

    public List<CardSkill> getSkills() {
        return skills;
    }
}
