/*
 * Serializable data holder for a single card, nesting CardStudent, CardSy and a CardSkill list
 * from this package plus a Battle from the studyproduct module. Fields with no setter (active,
 * battle, cardStudent, ctName, maxMills, pic, picGrey, skills, sy and the story and title fields)
 * keep Java defaults, 0 or null, unless deserialization or reflection fills them. Because Card is
 * Serializable, any non-null nested object it holds must be serializable too, or writing the card
 * throws NotSerializableException.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import com.caldario.xixinbase.modules.studyproduct.bean.Battle;
import java.io.Serializable;
import java.util.List;

public class Card implements Serializable {
    private static final long serialVersionUID = 1L;
    private int active;
    private int amount;
    private Battle battle;
    private CardStudent cardStudent;
    private String ctName;
    private String desc;
    private String dialog;
    private String discussId;
    private String discussName;
    /**
     * Named getDateTime, so its accessors come out as getGetDateTime and setGetDateTime; renaming
     * the field also renames both accessors.
     */
    private long getDateTime;
    private int gold;
    private String id;
    /**
     * Held as an int, unlike the long leftMills in BigDevil and CardArena, so it cannot exceed
     * 2,147,483,647; maxMills shares that limit.
     */
    private int leftMills;
    private int level;
    private int maxMills;
    private String name;
    private String pic;
    private String picGrey;
    /**
     * prize and gold are plain ints whose setters have no range check, so negative values are
     * stored as given.
     */
    private int prize;
    /**
     * getSkills hands back this same list, not a copy, so callers that modify it modify the card;
     * it is null until filled.
     */
    private List<CardSkill> skills;
    private int spAmount;
    /**
     * Five numbered story fields, with title0 to title4 alongside; they are separate fields rather
     * than an array, so choosing one by a runtime index needs a switch over the getters.
     */
    private String story0;
    private String story1;
    private String story2;
    private String story3;
    private String story4;
    private CardSy sy;
    private String title0;
    private String title1;
    private String title2;
    private String title3;
    private String title4;

    public int getActive() {
        return active;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public Battle getBattle() {
        return battle;
    }

    public CardStudent getCardStudent() {
        return cardStudent;
    }

    public String getCtName() {
        return ctName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDialog() {
        return dialog;
    }

    public void setDialog(String dialog) {
        this.dialog = dialog;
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

    public long getGetDateTime() {
        return getDateTime;
    }

    public void setGetDateTime(long getDateTime) {
        this.getDateTime = getDateTime;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLeftMills() {
        return leftMills;
    }

    public void setLeftMills(int leftMills) {
        this.leftMills = leftMills;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMaxMills() {
        return maxMills;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public String getPicGrey() {
        return picGrey;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public List<CardSkill> getSkills() {
        return skills;
    }

    public int getSpAmount() {
        return spAmount;
    }

    public void setSpAmount(int spAmount) {
        this.spAmount = spAmount;
    }

    public String getStory0() {
        return story0;
    }

    public String getStory1() {
        return story1;
    }

    public String getStory2() {
        return story2;
    }

    public String getStory3() {
        return story3;
    }

    public String getStory4() {
        return story4;
    }

    public CardSy getSy() {
        return sy;
    }

    public String getTitle0() {
        return title0;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    public String getTitle4() {
        return title4;
    }
}
