/*
 * Serializable record holding an int action, two image strings, curls and iurls string lists,
 * deep_link and landing_url strings and a submit flag; the nested Source class holds string
 * constants.
 */
package com.caldario.xixinbase.modules.topic.bean;

import java.io.Serializable;
import java.util.List;

public class GuangGao implements Serializable {
    private static final long serialVersionUID = 1L;
    private int action;
    private List<String> curls;
    /**
     * deep_link, img_url, imgUrl, iurls, curls and landing_url have getters only, so they stay
     * null unless written directly.
     */
    private String deep_link;
    /**
     * imgUrl and img_url are separate fields, and neither getter falls back to the other, so one
     * can be null while the other is set.
     */
    private String imgUrl;
    private String img_url;
    private List<String> iurls;
    private String landing_url;
    /**
     * submit defaults to false; besides action, it is the only field here with both a getter and a
     * setter.
     */
    private boolean submit;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public List<String> getCurls() {
        return curls;
    }

    public String getDeep_link() {
        return deep_link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImg_url() {
        return img_url;
    }

    public List<String> getIurls() {
        return iurls;
    }

    public String getLanding_url() {
        return landing_url;
    }

    public boolean isSubmit() {
        return submit;
    }

    public void setSubmit(boolean submit) {
        this.submit = submit;
    }

    /**
     * Source holds only String constants; match them against other strings with equals, not ==.
     */
    public static class Source {
        public static final String ACTION_BANK = "action_bank";
        public static final String GAME = "game";
        public static final String POST = "post";
        public static final String WELCOME = "welcome";
    }
}
