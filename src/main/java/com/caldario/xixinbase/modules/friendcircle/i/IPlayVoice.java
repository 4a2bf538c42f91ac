/*
 * Contract for playing a voice clip from a local path, downloading it, or handling it per item.
 */
package com.caldario.xixinbase.modules.friendcircle.i;

public interface IPlayVoice<T> {

	void playLocalVoice(String url, String localUrl);

	void loadVoiceByNet(String localUrl, String url, String mVoiceTime);

	void dealWithVoiceMsg(String localUrl, T mCircleItem);

}
