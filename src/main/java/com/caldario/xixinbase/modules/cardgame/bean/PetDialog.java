/*
 * Serializable holder of five Strings; only question has a setter, so answer1, answer2, btn1 and
 * btn2 stay null unless deserialization or reflection fills them, and their getters pass that null
 * straight through.
 */
package com.caldario.xixinbase.modules.cardgame.bean;

import java.io.Serializable;

public class PetDialog implements Serializable {
    private static final long serialVersionUID = 1L;
    private String answer1;
    private String answer2;
    private String btn1;
    private String btn2;
    private String question;

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public String getBtn1() {
        return btn1;
    }

    public String getBtn2() {
        return btn2;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
