/*
 * Holds five boolean switches, each true until its setter clears it; there is no logic beyond the
 * accessors.
 */
package com.caldario.xixinbase.modules.relation.bean;

public class NotifyType {
	private boolean isPlayMusic = true;
	private boolean isVerbe = true;
	private boolean isTextTip = true;
	private boolean isRecorde = true;
	/**
	 * Gson reads and writes these by field name, so the JSON keys keep the is prefix (isPlayMusic
	 * and so on) even though most setters drop it.
	 */
	private boolean isaction = true;
	
    public boolean isPlayMusic() {
        return isPlayMusic;
    }
    public void setPlayMusic(boolean isPlayMusic) {
        this.isPlayMusic = isPlayMusic;
    }
    public boolean isVerbe() {
        return isVerbe;
    }
    public void setVerbe(boolean isVerbe) {
        this.isVerbe = isVerbe;
    }
    public boolean isTextTip() {
        return isTextTip;
    }
    public void setTextTip(boolean isTextTip) {
        this.isTextTip = isTextTip;
    }
	public boolean isIsaction() {
		return isaction;
	}
	public void setIsaction(boolean isaction) {
		this.isaction = isaction;
	}
    public boolean isRecorde() {
        return isRecorde;
    }
    public void setRecorde(boolean isRecorde) {
        this.isRecorde = isRecorde;
    }
		
}
