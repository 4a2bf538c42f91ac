/*
 * Plays an attachment's audio through the shared AudioPlayUtils player and mirrors its state onto
 * an inline PlayView, a FullScreenPlayView, or both. Callers bind an attachment and a view with
 * setResources, then call start. start either toggles the attachment already loaded or stops and
 * starts the new URL. The Mp3ProgressHandler polls every 300 ms, and updateMp3Progress pushes
 * position, duration and a 0–1000 progress value to the views, then advances or stops near the end
 * of the track. Status changes are posted on EventBus through the optional PlayStatuType event: 0
 * when playing, 2 when paused, 1 when playback has finished.
 */
package com.caldario.xixin.modules.topic.util;

import android.os.Handler;
import android.os.Message;

import com.caldario.xixin.modules.topic.widget.FullScreenPlayView;
import com.caldario.xixin.modules.topic.widget.PlayView;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.videocache.util.AudioPlayUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;

public class PlayMusicUtils implements AudioPlayUtils.OnCacheListener {

	/**
	 * Built with the no-argument Handler constructor inside the static singleton, so it is tied to
	 * the Looper of the thread that first loads this class.
	 */
	private Mp3ProgressHandler handler;
	/**
	 * The attachment the bound views currently show; it can differ from playAttachment, and the
	 * inline view only gets progress while the two are equal.
	 */
	private Attachment attachment;
	/**
	 * The attachment the player is actually playing; stop sets it back to null, which also makes
	 * updateMp3Progress and onCacheProgress do nothing.
	 */
	private Attachment playAttachment;
	private PlayView playView;
	private FullScreenPlayView fullScreenPlayView;
	private AudioPlayUtils audioPlayUtils;

	private SimpleDateFormat time = new SimpleDateFormat("mm:ss");
	/**
	 * Scale of the progress bars; seekTo and updateMp3Progress convert between this scale and
	 * milliseconds.
	 */
	private final int progressTotal = 1000;
	private static PlayMusicUtils playMusicUtils = new PlayMusicUtils();
	private TopicEventFactory.PlayStatuType playStatuType;
	private int currentPosition = 0;

	/**
	 * Receives a cache percentage from the player and maps 0–100 onto the 0–1000 bar scale, e.g.
	 * 45 becomes 450; it is ignored unless the bound attachment is the playing one.
	 */
	public void onCacheProgress(int progress) {
		if (attachment == null || playAttachment == null) {
			return;
		}
		if (attachment.equals(playAttachment)) {
			if (playView != null) {
				playView.setSecondaryProgress(progress * 10);
			}
			if (fullScreenPlayView != null) {
				fullScreenPlayView.setSecondaryProgress(progress * 10);
			}
		}
	}

	public static PlayMusicUtils getInstanst() {
		return playMusicUtils;
	}

	private PlayMusicUtils() {
		handler = new Mp3ProgressHandler();
		initPlay();
	}

	private void initPlay() {
		audioPlayUtils = AudioPlayUtils.getInstants();
		audioPlayUtils.setOnCacheListener(this);
	}

	/**
	 * Empties the player's play list, then resyncs the view right away if the bound attachment is
	 * already playing, filling the secondary bar fully when the player reports the file as cached.
	 */
	public void setResources(Attachment attachment, PlayView playView) {
		this.playView = playView;
		this.attachment = attachment;
		
		if (audioPlayUtils != null) {
			audioPlayUtils.clearCacheUrl();
		}
		
		if(playAttachment != null && playAttachment.equals(attachment)) {
			updateMp3Progress();
			if(audioPlayUtils != null && audioPlayUtils.checkCachedState()) {
				onCacheProgress(100);
			}
		}
	}

	/**
	 * Runs the same resync as the inline variant, but it does not clear the play list: it appends
	 * the URL at the given position and remembers that position.
	 */
	public void setResources(Attachment attachment,
			FullScreenPlayView fullScreenPlayView, int position) {
		this.fullScreenPlayView = fullScreenPlayView;
		this.attachment = attachment;
		if(playAttachment != null && playAttachment.equals(attachment)) {
			updateMp3Progress();
			if(audioPlayUtils != null && audioPlayUtils.checkCachedState()) {
				onCacheProgress(100);
			}
		}
		if (audioPlayUtils != null) {
			audioPlayUtils.addPlayList(attachment.getUrl(), position);
		}

		currentPosition = position;
	}
	/**
	 * Same as the full-screen variant, but it also passes a title into the play list entry.
	 */
	public void setResources(Attachment attachment, String attachTitle,
			FullScreenPlayView fullScreenPlayView, int position) {
		this.fullScreenPlayView = fullScreenPlayView;
		this.attachment = attachment;
		
		if(playAttachment != null && playAttachment.equals(attachment)) {
			updateMp3Progress();
			if(audioPlayUtils != null && audioPlayUtils.checkCachedState()) {
				onCacheProgress(100);
			}
		}
		if (audioPlayUtils != null) {
			audioPlayUtils.addPlayList(attachment.getUrl(), attachTitle, position);
		}

		currentPosition = position;
	}

	/**
	 * Toggles first, then reads the static MediaPlayer to decide between restarting polling and
	 * posting 0, or stopping polling and posting 2.
	 */
	public void playOrPause() {
		audioPlayUtils.playOrPause();
		if (AudioPlayUtils.mMediaPlayer.isPlaying()) {
			handler.start();
			if (playStatuType != null) {
				playStatuType.setPlayStatu(0);
				EventBus.getDefault().post(playStatuType);
			}

		} else {
			handler.stop();
			if (playStatuType != null) {
				playStatuType.setPlayStatu(2);
				EventBus.getDefault().post(playStatuType);
			}
		}

	}

	/**
	 * Stops polling before resetting the player, so that no pending tick redraws stale values
	 * after the views are zeroed.
	 */
	public void stop() {
		if (handler != null) {
			handler.stop();
		}
		if (audioPlayUtils != null) {
			if (audioPlayUtils.isPlaying()) {
				audioPlayUtils.stop();
			}
			audioPlayUtils.reset();
		}
		playAttachment = null;
		if (playView != null) {
			playView.setProgress(0);
			playView.setCurrenTime("00:00");
			playView.setIsPlay(false);
		}
		if (fullScreenPlayView != null) {
			fullScreenPlayView.setProgress(0);
			fullScreenPlayView.setCurrenTime("00:00");
			fullScreenPlayView.setIsPlay(false);
		}

	}

	/**
	 * A different attachment, or none playing, goes through stop first, so the previous track is
	 * reset and playAttachment is replaced before the new URL starts.
	 */
	public void start() {
		if (attachment != null && playAttachment != null
				&& attachment.equals(playAttachment)) {
			playOrPause();
		} else {
			stop();
			playAttachment = attachment;
			audioPlayUtils.start(attachment.getUrl());
			if (playStatuType != null) {
				playStatuType.setPlayStatu(0);
				EventBus.getDefault().post(playStatuType);
			}
		}
		handler.start();

	}

	/**
	 * Returns whether the player moved to another track; only then is polling restarted and status
	 * 0 posted.
	 */
	public boolean next() {
		boolean isNext = audioPlayUtils.nextMusic();
		if (isNext) {
			handler.start();
			if (playStatuType != null) {
				playStatuType.setPlayStatu(0);
				EventBus.getDefault().post(playStatuType);
			}
		}
		return isNext;
	}

	public boolean pre() {
		boolean isPre = audioPlayUtils.preMusic();
		if (isPre) {
			handler.start();
			if (playStatuType != null) {
				playStatuType.setPlayStatu(0);
				EventBus.getDefault().post(playStatuType);
			}
		}
		return isPre;
	}

	/**
	 * position is on the 0–1000 scale, e.g. with a 200000 ms duration, 250 seeks to
	 * 200000*250/1000 = 50000 ms, shown as "00:50".
	 */
	public void seekTo(int position) {
		if (audioPlayUtils != null) {
			audioPlayUtils.setSeekTo(audioPlayUtils.getDuration() * position
					/ progressTotal);
		}
		if (playView != null) {
			playView.setCurrenTime(time.format(audioPlayUtils.getDuration()
					* position / progressTotal));
		}
		if (fullScreenPlayView != null) {
			fullScreenPlayView.setCurrenTime(time.format(audioPlayUtils
					.getDuration() * position / progressTotal));
		}
	}

	/**
	 * Runs on every poll tick. For example, position 30000 and duration 120000 give a progress of
	 * 30000*1000/120000 = 250. The full-screen view is updated whenever it is bound.
	 */
	private void updateMp3Progress() {
		if (audioPlayUtils == null || playAttachment == null) {
			return;
		}
		int position = audioPlayUtils.getCurrentPosition();
		int duration = audioPlayUtils.getDuration();
		// Before the player knows the length it reports 0; the attachment's stored duration is
		// used so the division below is not by zero, and if that is 0 too this tick is skipped.
		if (duration == 0) {
			duration = (int) playAttachment.getDuration();
		}
		if (duration == 0) {
			return;
		}
		if (attachment != null && playAttachment != null) {
			if (attachment.equals(playAttachment) && playView != null){
				playView.setIsPlay(audioPlayUtils.isPlaying());
				playView.setCurrenTime(time.format(position));
				playView.setTotalTime(time.format(duration));
				playView.setProgress(position * progressTotal / duration);
			}
		}
		if(fullScreenPlayView != null) {
			fullScreenPlayView.setIsPlay(audioPlayUtils.isPlaying());
			fullScreenPlayView.setCurrenTime(time.format(position));
			fullScreenPlayView.setTotalTime(time.format(duration));
			fullScreenPlayView.setProgress(position * progressTotal / duration);
		}
		
		// near the end: move on to the next track or stop
		if(position + 500 >= duration) {
			if(audioPlayUtils.isNextMusic()) {
				audioPlayUtils.nextMusic();
				if(onNextMusicListener != null) {
					onNextMusicListener.onNext();
				}
			} else {
				stop();
				if (playStatuType != null) {
					playStatuType.setPlayStatu(1);
					EventBus.getDefault().post(playStatuType);
				}
			}
		}
	}

	/**
	 * A self-rescheduling loop on message 0: start sends it at once, each handled message queues
	 * the next one 300 ms later, and stop removes the queued one.
	 */
	public class Mp3ProgressHandler extends Handler {

		public void start() {
			sendEmptyMessage(0);
		}

		public void stop() {
			removeMessages(0);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			updateMp3Progress();
			sendEmptyMessageDelayed(0, 300);
		}

	}
	
	/**
	 * The same event object is mutated and reposted for every status change.
	 */
	public void setPlayStatuType(TopicEventFactory.PlayStatuType playStatuType) {
		this.playStatuType = playStatuType;
	}

	public TopicEventFactory.PlayStatuType getPlayStatuType() {
		return playStatuType;
	}

	public void clearPlayList() {
		if(audioPlayUtils != null) {
			audioPlayUtils.clearCacheUrl();
		}
	}
	
	public void addPlayList(String url, int position) {
		if(audioPlayUtils != null) {
			audioPlayUtils.addPlayList(url, position);
		}
	}
	
	public boolean isPlaying() {
		if(audioPlayUtils != null) {
			return audioPlayUtils.isPlaying();
		}
		return false;
	}
	
	public String getTitle() {
		if(audioPlayUtils != null) {
			return audioPlayUtils.getTitle();
		}
		return null;
	}
	
	/**
	 * Notified only when updateMp3Progress advances automatically at the end of a track, not when
	 * next is called.
	 */
	private OnNextMusicListener onNextMusicListener;
	public void setOnNextMusicListener(OnNextMusicListener listener) {
		this.onNextMusicListener = listener;
	}
	
	public interface OnNextMusicListener {
		void onNext();
	}
}
