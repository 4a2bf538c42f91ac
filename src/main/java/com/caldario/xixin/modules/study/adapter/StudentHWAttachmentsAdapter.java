/*
 * Binds a list of homework attachments to item views: pictures appear as images, and voice clips
 * appear as a play control with a time label. Tapping a picture opens either an image viewer over
 * all picture URLs or a checking screen, depending on picType. Tapping a voice item calls play. If
 * a local copy of the clip exists, play sends it to the shared AudioPlayer instance; if not, play
 * hands off to loadAudio, whose completion callbacks call play again. mPlayState, mLastClickTag
 * and the mCurrent* views hold which clip is active, so one clip plays and animates at a time, and
 * stopAction resets them.
 */
package com.caldario.xixin.modules.study.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.utils.AsyncDownload;
import com.caldario.libs.utils.StringUtils;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StudentHWAttachmentsAdapter extends BaseAdapter {

	/**
	 * Playback states held in mPlayState are idle, downloading and playing. play, loadAudio, the
	 * player callbacks and stopAction move between them.
	 */
	private static final int PLAY_STATE_INIT = 0;
	private static final int PLAY_STATE_DOWNLOAD = 1;
	private static final int PLAY_STATE_PLAYING = 2;//播放
	/**
	 * Assigned only when a local file is found and playback is about to start. stopAction clears
	 * it after stopping a clip that is playing.
	 */
	private AudioPlayer mCWAudioReader;

	private Activity mActivity;
	private List<Attachment> mAttachments;
	/**
	 * Set by playAnim for the row now playing. The player callbacks and stopAction use these
	 * fields to put the still icon and full duration back on that row.
	 */
	private AnimationDrawable mCurrentAnimationDrawable;
	private ImageView mCurrentImageview;
	private TextView mCurrentTextView;
	private final int conversionInterval = 1000;
	private DisplayImageOptions mOptions;
	private int mPlayState = PLAY_STATE_INIT;
	/**
	 * The attachment last tapped for playback. It is compared by reference, so it matches only the
	 * same Attachment object in the list.
	 */
	private Attachment mLastClickTag;
	/**
	 * With PIC_SCAN (picType's default, 0), a picture tap opens the image viewer. With PIC_EDIT,
	 * it opens the checking screen with userId, mHomeworkId, the whole list and the position.
	 */
	public static  int PIC_SCAN = 0;
	public static  int PIC_EDIT = 1;
	private int picType = 0;
	private String mHomeworkId;
	private int userId;
	
	public int getPicType() {
		return picType;
	}

	public void setPicType(int picType) {
		this.picType = picType;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getmHomeworkId() {
		return mHomeworkId;
	}

	public void setmHomeworkId(String mHomeworkId) {
		this.mHomeworkId = mHomeworkId;
	}

	/**
	 * The list is stored as given, and getCount and getView read from it directly.
	 */
	public StudentHWAttachmentsAdapter(Activity mActivity,
			List<Attachment> items) {
		this.mActivity = mActivity;
		this.mAttachments = items;
		this.mOptions = Constants.getFCOptions();
	}

	@Override
	public int getCount() {
		return mAttachments.size();
	}

	@Override
	public Object getItem(int position) {
		return mAttachments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled through the ViewHolder kept in the view's tag. Each bind then shows either
	 * the image layout or the voice layout for the attachment's type; a type that is neither
	 * leaves the recycled row's visibility unchanged.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder itemHolder;
		View view;
		if (convertView == null) {
			view = View.inflate(mActivity, R.layout.adapter_hw_stu_attachment,
					null);
			itemHolder = new ViewHolder();
			itemHolder.itemImage = (ImageView) view
					.findViewById(R.id.item_attachment);
			itemHolder.itemVioceLl = (LinearLayout) view
					.findViewById(R.id.list_item_audio_ll);
			itemHolder.itemTimeTv = (TextView) view
					.findViewById(R.id.tex_list_item_audio_time);
			itemHolder.itemanimIv = (ImageView) view
					.findViewById(R.id.image_list_item_audio_animation);
			itemHolder.pbLoadVoice = (ProgressBar) view
					.findViewById(R.id.download_voice);
			view.setTag(itemHolder);
		} else {
			itemHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		final Attachment attachment = mAttachments.get(position);
		if (mAttachments.size() > 0) {
			if (attachment.getType().equals(
					Attachment.AttachmentType.TYPE_PICTURE)) {
				itemHolder.itemImage.setVisibility(View.VISIBLE);
				itemHolder.itemVioceLl.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(attachment.getUrl(),
						itemHolder.itemImage, mOptions, null);
				// The listener is set again on each bind, so the position it captures matches the
				// row currently shown.
				itemHolder.itemImage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if(getPicType() == PIC_SCAN) {
							scanImage(position);
						}else if (getPicType() == PIC_EDIT) {
							StudyJumpManager.jumpToHomeWorkChecking(mActivity,
								R.string.space, getUserId(), getmHomeworkId(), mAttachments,
								position);
						}
						
					}
				});
			} else if (attachment.getType().equals(
					Attachment.AttachmentType.TYPE_VOICE)) {
				itemHolder.itemImage.setVisibility(View.GONE);
				itemHolder.itemVioceLl.setVisibility(View.VISIBLE);
				// Resets to the still frame, because a recycled row may still be showing the
				// animated drawable of a clip that is no longer bound to it.
				itemHolder.itemanimIv
						.setImageResource(R.mipmap.broadcast_audio_3);
				long time = attachment.getDuration();
				itemHolder.itemTimeTv.setText(Utils.showTime((int) time));
				itemHolder.itemVioceLl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						play(position, itemHolder);
					}
				});
			}
		}

		return view;
	}
	
	/**
	 * Collects the URLs of picture attachments only, then finds the tapped item's index among them
	 * by URL. For example, attachments [voice, pic A, pic B] with position 2 give urlList [A, B]
	 * and pos 1. With duplicate URLs the first match wins, and pos stays 0 if nothing matches.
	 */
	private void scanImage(int position) {
		ArrayList<String> urlList = new ArrayList<String>();
    	int pos = 0;
    	for(Attachment item : mAttachments){
    		if(item.getType().equals(Attachment.AttachmentType.TYPE_PICTURE)){
    			urlList.add(item.getUrl());
    		}
    	}
    	for(int i = 0; i < urlList.size(); i++){
    		if(urlList.get(i).equals(mAttachments.get(position).getUrl())){
    			pos = i;
    			break;
    		}
    	}
    	XiXinJumpActivityManager.jumpToScanImage(mActivity,
				R.string.space, urlList, pos, 1, 4);
	}


	/**
	 * A tap starts playback when it is on a different attachment or when the state is idle. A
	 * second tap on the clip that is playing stops it, and a tap on the clip being downloaded does
	 * nothing.
	 */
	public void play(int position, ViewHolder itemHolder) {
		Attachment info = mAttachments.get(position);
		if (mLastClickTag != info || mPlayState == PLAY_STATE_INIT) {
			// Stops any clip that is playing before switching to the new one.
			stopAction();
			ImageView mImageview = itemHolder.itemanimIv;
			TextView mTextView = itemHolder.itemTimeTv;
			mLastClickTag = info;
			String path = info.getUrl();
			if (path == null || "".equals(path)) {
				path = info.getUrl();
			}
			if (path != null) {
				// A remote URL maps to a cached file in the audio record folder, named by the MD5
				// of the URL. loadAudio downloads to the same name, so after a download the file
				// is found here on the next call.
				if ((URLUtil.isHttpUrl(path) || URLUtil.isHttpsUrl(path))) {
					path = CWSystem.getAudioRecordPath()
							+ File.separator + StringUtils.md5(info.getUrl());
				}
				File f = new File(path);
				if (f.exists()) {
					// The listener is set on the shared instance each time, replacing the one from
					// the previous clip.
					mCWAudioReader = AudioPlayer.getInstance();
					mCWAudioReader
							.setOnPlayListener(new OnPlayListener() {

								@Override
								public void onReadPlayer(int pos, Object index) {

								}

								@Override
								public void onPlayStart(Object index) {

								}

								@Override
								public void onPlaying(int duration, int pos) {
									// The position arrives in milliseconds and is passed as whole
									// seconds; for example, 65300 becomes 65.
									mCurrentTextView
											.setText(Utils.showTime(pos / 1000));
								}

								@Override
								public void onError(int errorCode, Object index) {
									mPlayState = PLAY_STATE_INIT;
									stopAction();
								}

								@Override
								public void onBuffer(Object index,
										long totalDuration, long curPosition) {
								}


								@Override
								public void stop(Object index) {
									// When a clip stops, the state returns to idle, and the
									// animated row gets back its still icon and the tapped
									// attachment's full duration.
									mPlayState = PLAY_STATE_INIT;
									mCurrentAnimationDrawable.stop();
									mCurrentImageview
											.setImageResource(R.mipmap.broadcast_audio_3);
									mCurrentTextView.setText(Utils
											.showTime((int) mLastClickTag
													.getDuration()));
								}
							});

					try {
						// The animation starts before playback so that mCurrentTextView and the
						// other mCurrent* fields are already set when onPlaying and stop arrive.
						playAnim(mImageview, mTextView);
						mCWAudioReader.play("file://" + path);
						// The state becomes playing only if play does not throw. On an exception a
						// toast is shown instead.
						mPlayState = PLAY_STATE_PLAYING;
					} catch (Exception e) {
						e.printStackTrace();
						CWToast toast = CWToast.makeText_2(mActivity,
								mActivity.getString(R.string.play_failed),
								Toast.LENGTH_SHORT);
						toast.setToastType(0);
						toast.show();
					}
				} else {
					// There is no local copy yet, so the clip is fetched; loadAudio calls back
					// into play when the download finishes.
					loadAudio(position, itemHolder);
				}
			}
		} else {
			if (mPlayState == PLAY_STATE_PLAYING && mLastClickTag == info) {
				stopAction();
			}
		}

	}

	/**
	 * Marks the state as downloading, then queues a download to the same MD5-named path that play
	 * checks. Spaces in the URL are encoded as %20 for the request only; the file name still comes
	 * from the raw URL.
	 */
	private void loadAudio(final int position, final ViewHolder itemHolder) {
		mPlayState = PLAY_STATE_DOWNLOAD;
		final Attachment info = mAttachments.get(position);
		if ((URLUtil.isHttpUrl(info.getUrl()) || URLUtil
				.isHttpsUrl(info.getUrl()))) {
			AsyncDownload download = AsyncDownload.getInstance();
			download.addTask(
					info.getUrl().replace(" ", "%20"),
					null,
					CWSystem.getAudioRecordPath() + File.separator
							+ StringUtils.md5(info.getUrl()),
					new AsyncDownload.OnProgressUpdate() {

						@Override
						public void progressUpdate(long all, long current,
								Object index) {

						}

						@Override
						public void error(int errorCode, AsyncDownload.DownloadTask task) {
							// Each callback acts only if no other attachment has been tapped
							// since, so a late download never plays or reports an error for a row
							// the user has left.
							if (mLastClickTag == info) {
								mPlayState = PLAY_STATE_INIT;
								CWToast toast = CWToast.makeText_2(mActivity,
										mActivity.getString(R.string.play_failed),
										Toast.LENGTH_SHORT);
								toast.setToastType(0);
								toast.show();
							}

						}

						@Override
						public void completed(AsyncDownload.DownloadTask task) {
							if (mLastClickTag == info) {
								// Resetting to idle first makes play take its start branch, where
								// it now finds the downloaded file.
								mPlayState = PLAY_STATE_INIT;
								play(position, itemHolder);
							}
						}

						@Override
						public void complete(long all, Object index) {
							if (mLastClickTag == info) {
								mPlayState = PLAY_STATE_INIT;
								play(position, itemHolder);
							}
						}
					}, info);
		}
	}

	private void playAnimation(Attachment info, ViewHolder viewHolder) {
		if (info == mLastClickTag) {
			if (mPlayState == PLAY_STATE_PLAYING) {
				playAnim(viewHolder.itemanimIv,
						viewHolder.itemTimeTv);
				viewHolder.itemanimIv.setVisibility(View.VISIBLE);
				viewHolder.pbLoadVoice.setVisibility(View.GONE);
			} else if (mPlayState == PLAY_STATE_DOWNLOAD) {
				viewHolder.pbLoadVoice.setVisibility(View.VISIBLE);
				viewHolder.itemanimIv.setVisibility(View.GONE);
			}
		} else {

			viewHolder.pbLoadVoice.setVisibility(View.GONE);
			viewHolder.itemanimIv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Always resets the state to idle. It touches the player and the views only when a clip is
	 * actually playing; otherwise nothing else changes.
	 */
	public void stopAction() {
		mPlayState = PLAY_STATE_INIT;
		if (mCWAudioReader == null || !mCWAudioReader.isPlaying()) {
			return;
		}
		mCWAudioReader.stop();
		mCWAudioReader = null;
		if (mCurrentAnimationDrawable != null
				&& mCurrentAnimationDrawable.isRunning()) {
			mCurrentAnimationDrawable.stop();
		}
		if (mCurrentImageview != null) {
			mCurrentImageview.setImageResource(R.mipmap.broadcast_audio_3);
		}
		if (mCurrentTextView != null && mLastClickTag != null)
			mCurrentTextView.setText(Utils.showTime((int) mLastClickTag
					.getDuration()));
	}

	/**
	 * The drawable resource must be an AnimationDrawable, or the cast throws. The method records
	 * the views it animates so that later callbacks and stopAction can reset them.
	 */
	public void playAnim(ImageView mImageview, TextView mTextView) {
		mImageview.setImageResource(R.drawable.broadcast_ply_dictation);
		AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImageview
				.getDrawable();
		mImageview.clearAnimation();
		mAnimationDrawable.start();

		mCurrentImageview = mImageview;
		mCurrentTextView = mTextView;
		mCurrentAnimationDrawable = mAnimationDrawable;
	}

	/**
	 * Views of one row, looked up once when the row is inflated and kept in the view's tag.
	 */
	private static class ViewHolder {
		private ImageView itemImage;
		private LinearLayout itemVioceLl;
		private TextView itemTimeTv;
		private ImageView itemanimIv;
		private ProgressBar pbLoadVoice;
	}
}
