/*
 * Backs a list of media attachments being composed for a post: each item shows either an image
 * thumbnail or an audio clip with its name and duration, plus a delete button. Pictures load
 * through TCPImageLoader when the path is a TCP-format or HTTP(S) address, and through ImageLoader
 * from a local file otherwise. Audio goes through the shared AudioPlayer. play toggles a clip,
 * playAnim records that row's icon, time label and animation as the current ones, and the player
 * callbacks and stopAction reset those same views, so only one clip animates at a time.
 */
package com.caldario.xixin.modules.chat.broadcast.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldario.kehoubang.R;
import com.caldario.libs.audio.play.AudioPlayer;
import com.caldario.libs.audio.play.OnPlayListener;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.libs.widget.CWToast;
import com.caldario.xixin.modules.topic.ui.WriteTopicDiscussPostActivity;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.modules.chat.bean.MediaInfo;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BroadcastHListAdapter extends BaseAdapter {

    /**
     * Content type codes compared with MediaInfo.getContentType. For an item of any other type,
     * neither section's visibility is changed by this adapter.
     */
    public static final int PICTURE = 1;
    public static final int AUDIO = 2;
    private List<MediaInfo> mListData;
    private Activity mActivity;
    private DisplayImageOptions mOptions;
    private LayoutInflater mInflater;
    private ImageSize mImageSize = new ImageSize(150, 400);
    /**
     * Reference to the shared player. stopAction sets it to null, and play fetches the instance
     * again before each start.
     */
    private AudioPlayer mCWAudioReader;

    /**
     * Views of the row whose clip is playing. playAnim sets them; the stop and error paths reset
     * them.
     */
    private TextView mCurrentTextView;
    private ImageView mCurrentImageview;
    private AnimationDrawable mCurrentAnimationDrawable;
    private final int conversionInterval = 1000;
    /**
     * The MediaInfo last passed to play, compared by reference to tell a repeat tap on the same
     * item from a tap on a different one.
     */
    private MediaInfo mLastClickTag;
    /**
     * Holds either PLAY_STATE_INIT (idle) or mPlayStatePlaying. play uses it together with
     * mLastClickTag to decide between starting and stopping.
     */
    private int mPlayState = PLAY_STATE_INIT;

    private final int mPlayStatePlaying = 2;

    private static final int PLAY_STATE_INIT = 0;

    public BroadcastHListAdapter(Activity context, List<MediaInfo> datas) {
        mListData = datas;
        mActivity = context;
        mInflater = LayoutInflater.from(mActivity);
        mOptions = Constants.getFCOptions();
        mCWAudioReader = AudioPlayer.getInstance();

    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_broadcast_list_item, parent, false);
            mViewHodler = new ViewHodler();
            // Looks up the child views once per inflated row; recycled rows reuse the holder
            // stored in the tag.
            findViewById(convertView, mViewHodler);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }
        dealContentView(convertView, mViewHodler, position);
        return convertView;
    }

    private void findViewById(View convertView, ViewHodler mViewHodler) {
        mViewHodler.listItemPicLl = (LinearLayout) convertView.findViewById(R.id.list_item_pic_ll);
        mViewHodler.picture = (ImageView) convertView.findViewById(R.id.img_list_item);
        mViewHodler.listItemAudioLl = (LinearLayout) convertView.findViewById(R.id.list_item_audio_ll);
        mViewHodler.name = (TextView) convertView.findViewById(R.id.tex_list_item_audio_name);
        mViewHodler.time = (TextView) convertView.findViewById(R.id.tex_list_item_audio_time);
        mViewHodler.imageView = (ImageView) convertView.findViewById(R.id.image_list_item_audio_animation);
        mViewHodler.imageView.setImageResource(R.mipmap.broadcast_audio_3);
        mViewHodler.del_item = (ImageView) convertView.findViewById(R.id.img_list_item_del);


    }

    private void dealContentView(View convertView, ViewHodler mViewHodler, final int position) {
        MediaInfo data = mListData.get(position);
        int contentType = data.getContentType();
        // Only one of the picture and audio sections is shown. Both visibilities are set each
        // time, because a recycled row may have shown the other type before.
        if (contentType == PICTURE) {
            mViewHodler.listItemAudioLl.setVisibility(View.GONE);
            mViewHodler.listItemPicLl.setVisibility(View.VISIBLE);
            dealPicture(mViewHodler, data);
        } else if (contentType == AUDIO) {
            mViewHodler.listItemAudioLl.setVisibility(View.VISIBLE);
            mViewHodler.listItemPicLl.setVisibility(View.GONE);
            dealAudio(mViewHodler, data);
        }

        // The listener is replaced on every bind so that it captures this row's current position.
        // Removal only happens when the host activity is a WriteTopicDiscussPostActivity;
        // otherwise the click does nothing.
        mViewHodler.del_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity instanceof WriteTopicDiscussPostActivity) {
                    ((WriteTopicDiscussPostActivity) mActivity).removeData(position);
                }

            }
        });

    }

    private void dealPicture(BroadcastHListAdapter.ViewHodler viewHolder, MediaInfo data) {

        String tmpUrl = data.getLocalPath();
        if (Utils.isTCPFileFormat(tmpUrl) || URLUtil.isHttpUrl(tmpUrl) || URLUtil.isHttpsUrl(tmpUrl)) {

            TCPImageLoader loader = TCPImageLoader.getInstance();
            loader.displayImage(tmpUrl, viewHolder.picture, mImageSize, mOptions,
                    new TCPImageLoader.ImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, Object tag, Bitmap loadedImage) {

                        }
                    }, true);

        } else {

            ImageLoader.getInstance().displayImage("file://" + tmpUrl,
                    new ImageViewAware(viewHolder.picture, false), mImageSize, mOptions, null);
        }


    }

    private void dealAudio(ViewHodler viewHolder, MediaInfo data) {
        String name = data.getMediaName();
        long time = data.getMediaDuration();
        viewHolder.name.setText(name);
        // The stored duration is cast to int and passed to Utils.showTime unchanged, the same way
        // the stop paths restore the label.
        viewHolder.time.setText(Utils.showTime((int) time));

    }

    private class ViewHodler {
        private LinearLayout listItemPicLl;
        private LinearLayout listItemAudioLl;
        private ImageView picture;
        private ImageView imageView;
        private TextView name;
        private TextView time;
        public ImageView del_item;
    }

    /**
     * Opens the image viewer over the pictures only, starting at the tapped one. Picture paths are
     * collected in list order, then the tapped item's path is searched among them. With items
     * [picture p1, audio a1, picture p2] and position 2, the list is [p1, p2] and index is 1. If
     * the path is not found, for example when the tapped item is audio, index stays 0 and the
     * viewer opens at the first picture.
     */
    public void scanImage(int position) {
        ArrayList<String> urlList = new ArrayList<>();
        int index = 0;
        for (MediaInfo bmi : mListData) {
            if (bmi.getContentType() == PICTURE) {
                urlList.add(bmi.getLocalPath());
            }
        }

        for (int j = 0; j < urlList.size(); j++) {
            if (urlList.get(j).equals(mListData.get(position).getLocalPath())) {
                index = j;
                break;
            }
        }

        XiXinJumpActivityManager.jumpToScanImage(mActivity, R.string.space,
                urlList, index, 1, 4);
    }

    /**
     * Toggles playback for the item at position. view must be a row built by getView, because its
     * tag supplies the icon and time label. Tapping A starts A; tapping A again while it plays
     * stops it; tapping B while A plays stops A and starts B. A null path or a missing file leaves
     * playback stopped and shows no message.
     */
    public void play(int position, View view) {
        MediaInfo mMediaInfo = mListData.get(position);
        // A click on the item that is currently playing stops it; any other click starts playback
        if (mLastClickTag != mMediaInfo || mPlayState == PLAY_STATE_INIT) {
            // Stops and resets any clip already playing before mLastClickTag is overwritten, so
            // that row's label is restored with its own duration.
            stopAction();
            final ImageView mImageview = ((ViewHodler) view.getTag()).imageView;
            final TextView mTextView = ((ViewHodler) view.getTag()).time;
            mLastClickTag = mMediaInfo;
            String path = mMediaInfo.getLocalPath();
            if (path != null) {
                File f = new File(path);
                if (f.exists()) {
                    // The player is fetched again because stopAction may have set the field to
                    // null.
                    mCWAudioReader = AudioPlayer.getInstance();
                    mCWAudioReader.setOnPlayListener(new OnPlayListener() {


                        @Override
                        public void onReadPlayer(int timeLen, Object readPoint) {
                            // 读取的播放长度
                        }

                        @Override
                        public void onError(int errCode, Object obj) {
                            mCurrentTextView.setText(Utils.showTime((int) mLastClickTag.getMediaDuration() / 1000));

                        }

                        @Override
                        public void onBuffer(Object readPoint, long totalBuffer, long curPosition) {
                            // 读取的播放缓冲进度，返回缓冲总长度,当前读取到的进度
                        }

                        @Override
                        public void onPlayStart(Object readPoint) {
                            // 播放开始
                        }

                        @Override
                        public void onPlaying(int totalPlayTime, int curPlayPostion) {
                            mCurrentTextView.setText(Utils.showTime(curPlayPostion / 1000));
                        }

                        @Override
                        public void stop(Object stopPoint) {
                            // 读取的播放完毕
                            mPlayState = PLAY_STATE_INIT;
                            // When a clip finishes on its own, the animation and icon return to
                            // the idle frame and the label goes back to the full duration.
                            mCurrentAnimationDrawable.stop();
                            mCurrentImageview.setImageResource(R.mipmap.broadcast_audio_3);
                            mCurrentTextView.setText(Utils.showTime((int) mLastClickTag.getMediaDuration()));
                        }
                    });

                    try {
                        // The animation is started and the current views are recorded before play,
                        // so callbacks fired during or after play find mCurrentTextView already
                        // set. If play throws, mPlayState is not set to playing and a play-failed
                        // toast is shown.
                        playAnim(mImageview, mTextView);
                        mCWAudioReader.play("file://" + path);
                        mPlayState = mPlayStatePlaying;
                    } catch (Exception e) {
                        e.printStackTrace();
                        CWToast toast = CWToast.makeText_2(mActivity,
                                mActivity.getString(R.string.play_failed), Toast.LENGTH_SHORT);
                        toast.setToastType(0);
                        toast.show();
                    }

                }
            }
        } else if (mPlayState == mPlayStatePlaying && mLastClickTag == mMediaInfo) {
            stopAction();
        }
    }

    /**
     * Marks the state idle. Only if the player reports that it is playing does it stop the player,
     * drop the reference, and return the current row's icon, animation and duration label to their
     * idle state. Each view is null-checked because stopAction can run before any clip has been
     * played.
     */
    public void stopAction() {
        mPlayState = PLAY_STATE_INIT;
        if (mCWAudioReader != null && mCWAudioReader.isPlaying()) {
            mCWAudioReader.stop();
            mCWAudioReader = null;
            if (mCurrentAnimationDrawable != null && mCurrentAnimationDrawable.isRunning()) {
                mCurrentAnimationDrawable.stop();
            }
            if (mCurrentImageview != null) {
                mCurrentImageview.setImageResource(R.mipmap.broadcast_audio_3);
            }
            if (mCurrentTextView != null && mLastClickTag != null) {
                mCurrentTextView.setText(Utils.showTime((int) mLastClickTag.getMediaDuration()));
            }
        }
    }

    /**
     * Switches the icon to the animated drawable, starts it, and remembers the icon, label and
     * animation as the current ones for later stops to reset. The cast needs
     * broadcast_ply_dictation to inflate to an AnimationDrawable; otherwise it throws
     * ClassCastException.
     */
    public void playAnim(ImageView mImageview, TextView mTextView) {
        mImageview.setImageResource(R.drawable.broadcast_ply_dictation);
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImageview.getDrawable();
        mImageview.clearAnimation();
        mAnimationDrawable.start();
        mCurrentImageview = mImageview;
        mCurrentTextView = mTextView;
        mCurrentAnimationDrawable = mAnimationDrawable;
    }

}
