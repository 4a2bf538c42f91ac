/*
 * Supplies rows for a list of attachments (pictures, voice clips, videos and outside links), all
 * inflated from one layout whose sections are shown or hidden per attachment type. getView reuses
 * or inflates a row and caches its child views in a holder kept as the view's tag. dealContentView
 * then fills the row and attaches two listeners: a delete button that hands the position to the
 * hosting activity, and a touch handler that turns a near-stationary tap into onItemClick.
 * onItemClick opens an image viewer, plays a voice clip through the shared PlayUtils instance, or
 * opens a video player, depending on the type. The adapter keeps the list reference it was given
 * and reads it on every call.
 */
package com.caldario.xixin.modules.topic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.topic.ui.CreateTaskActivity;
import com.caldario.xixin.modules.topic.ui.WriteTopicDiscussPostActivity;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.PlayMusicUtils;
import com.caldario.xixin.modules.topic.util.PlayUtils;
import com.caldario.xixin.modules.topic.util.TopicUtils;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TopicPostHListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Activity mActivity;
	private List<Attachment> mListData;
	
	/**
	 * Type codes returned by getItemViewType; every row is still inflated from the same layout.
	 */
	public final int PICTURE = 1;
	public final int AUDIO = 2;
	public final int VIDEO = 3;
	public final int OUTSIDE = 4;
	
	 private final int conversionInterval = 1000;
	 
	
	 private DisplayImageOptions mOptions;
	 private ImageSize mImageSize = new ImageSize(150, 400);
	 public TopicPostHListAdapter(Activity context, List<Attachment> datas) {
		 mListData = datas;
		 mActivity = context;
		 mInflater = LayoutInflater.from(mActivity);
		 mOptions = Constants.getFCOptions();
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
	 public synchronized int getItemViewType(int position) {
			// PICTURE is the result when the position is out of range or the type matches none of
			// the four constants.
			int viewType = PICTURE;
			if (position < mListData.size()) {
				Attachment data = mListData.get(position);
				String contentType = data.getType();
				// getType() must be non-null, because equals is called on it.
				if (contentType.equals(Attachment.AttachmentType.TYPE_PICTURE)) {
					viewType =  PICTURE;
				} else if (contentType.equals(Attachment.AttachmentType.TYPE_VOICE)) {
					viewType =  AUDIO;
				} else if (contentType.equals(Attachment.AttachmentType.TYPE_VIDEO)) {
					viewType =  VIDEO;
				} else if (contentType.equals(Attachment.AttachmentType.TYPE_OUTSIDE)) {
					viewType =  OUTSIDE;
				}
				
			}
			return viewType;
		}

	 @Override
	 public View getView(final int position, final View convertView, ViewGroup parent) {
		View view = null;
		ViewHodler mViewHodler;
		if(convertView == null) {
			view = mInflater.inflate(R.layout.adapter_broadcast_list_item, parent, false);
			mViewHodler = new ViewHodler();
			findViewById(view, mViewHodler);
			view.setTag(mViewHodler);
		} else {
			view = convertView;
			mViewHodler = (ViewHodler) view.getTag();
		}
		// Binding runs on every call, so the listeners are replaced with ones that capture the
		// current position.
		dealContentView(view, mViewHodler, position);
		return view;
	}
	 
	 private void findViewById(View view, ViewHodler mViewHodler) {
			mViewHodler.listItemPicLl = (RelativeLayout) view.findViewById(R.id.list_item_pic_ll);
			mViewHodler.listItemLl = (LinearLayout) view.findViewById(R.id.list_item_ll);
			mViewHodler.picture = (SimpleDraweeView) view.findViewById(R.id.img_list_item);
			mViewHodler.listItemAudioLl = (LinearLayout) view.findViewById(R.id.list_item_audio_ll);
			mViewHodler.name = (TextView) view.findViewById(R.id.tex_list_item_audio_name);
			mViewHodler.time = (TextView) view.findViewById(R.id.tex_list_item_audio_time);
			mViewHodler.imageView = (ImageView) view.findViewById(R.id.image_list_item_audio_animation);
			// Sets the audio indicator's still frame once, when the holder is created.
			mViewHodler.imageView.setImageResource(R.mipmap.broadcast_audio_3);
			mViewHodler.delItem = (ImageView) view.findViewById(R.id.img_list_item_del);
			mViewHodler.ivVideoPlay = (ImageView)view.findViewById(R.id.iv_video_play);
	}
	 
	private void dealContentView(final View view, final ViewHodler mViewHodler, final int position) {
		Attachment data = mListData.get(position);
		String contentType = data.getType();
		if (contentType.equals(Attachment.AttachmentType.TYPE_PICTURE)) {
			mViewHodler.listItemAudioLl.setVisibility(View.GONE);
			mViewHodler.listItemPicLl.setVisibility(View.VISIBLE);
			mViewHodler.ivVideoPlay.setVisibility(View.GONE);
			dealPicture(mViewHodler, data);
		} else if (contentType.equals(Attachment.AttachmentType.TYPE_VOICE)) {
			mViewHodler.listItemAudioLl.setVisibility(View.VISIBLE);
			mViewHodler.listItemPicLl.setVisibility(View.GONE);
			mViewHodler.ivVideoPlay.setVisibility(View.GONE);
			dealAudio(mViewHodler, data);
		} else if (contentType.equals(Attachment.AttachmentType.TYPE_VIDEO) || contentType.equals(Attachment.AttachmentType.TYPE_OUTSIDE)) {
			mViewHodler.ivVideoPlay.setVisibility(View.VISIBLE);
			mViewHodler.listItemAudioLl.setVisibility(View.GONE);
			mViewHodler.listItemPicLl.setVisibility(View.VISIBLE);
			dealVideo(mViewHodler, data);
		}
		
		// Deletion is delegated by position to the two known host activities; with any other host,
		// a tap on delete does nothing.
		mViewHodler.delItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mActivity instanceof WriteTopicDiscussPostActivity) {
					((WriteTopicDiscussPostActivity)mActivity).removeData(position);
				} else if(mActivity instanceof CreateTaskActivity) {
					((CreateTaskActivity)mActivity).removeData(position);
				}
			}
		});
		
		// treat a touch with little horizontal movement as a click
		mViewHodler.listItemLl.setOnTouchListener(new View.OnTouchListener() {
			// The value -1 means no DOWN event has been seen yet; a MOVE then takes its x as the
			// starting point.
			float x = -1;
			float newx;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = event.getX();
					newx = x;
					break;
				case MotionEvent.ACTION_UP:
					// Only horizontal drift counts, and newx is the last DOWN or MOVE x, not the
					// UP x. For example, DOWN at 100 and a last MOVE at 103 give a drift of 3, so
					// it counts as a click; a last MOVE at 110 gives 10, so it does not.
					if(Math.abs(newx - x) < 5) {
						onItemClick(position, view);
                    }
					break;
				case MotionEvent.ACTION_MOVE:
					if (x == -1) {
						x = event.getX();
                    }
					newx = event.getX();
					break;
				default:
					break;
				}
				// Returning true consumes every event, so this handler alone decides what a touch
				// on the row does.
				return true;
			}
		});
	}
	
	public void onItemClick(int position,View view) {
		// The range check ignores a tap whose captured position is no longer in the list.
		if (position < mListData.size()) {
			if (mListData.get(position).getType().equals(Attachment.AttachmentType.TYPE_PICTURE)) {
				TopicUtils.scanImage(mActivity, mListData, position);
			} else if(mListData.get(position).getType().equals(Attachment.AttachmentType.TYPE_VOICE)){
				play(position, view);
			} else if (mListData.get(position).getType().equals(Attachment.AttachmentType.TYPE_VIDEO)
					|| mListData.get(position).getType().equals(Attachment.AttachmentType.TYPE_OUTSIDE)) {
				playVideo(position);
			}
		}
	}

	public void scanImage(int position) {
		TopicUtils.scanImage(mActivity, mListData, position);
	}

	private void dealPicture(ViewHodler viewHolder, Attachment data) {
		String tmpUrl = data.getUrl();
		// Only http or https URLs go to the network image loader; any other string is treated as a
		// local file path.
		if (URLUtil.isHttpUrl(tmpUrl) || URLUtil.isHttpsUrl(tmpUrl)) {
			IVUtils.setContentImage(viewHolder.picture, tmpUrl);
		} else {
			IVUtils.setImageFile(viewHolder.picture, tmpUrl);
		}
	}

	private void dealAudio(ViewHodler viewHolder, Attachment data) {
		// The name text is always cleared; only the duration is shown.
		String name = "";
		long time = data.getDuration();
		viewHolder.name.setText(name);
		// The duration is divided by 1000 with integer division, so 65400 becomes 65 before it is
		// passed on for display.
		viewHolder.time.setText(Utils.showTime(Utils.scaleMath((time/1000), 0)));
	}
	
	private void dealVideo(ViewHodler viewHolder, Attachment data) {
		// The remote loader is chosen when the preview is non-null and passes isTCPFileFormat, or
		// when it is an http or https URL; anything else goes to the file loader.
		if (data.getPreview() != null && Utils.isTCPFileFormat(data.getPreview()) || URLUtil.isHttpUrl(data.getPreview()) || URLUtil.isHttpsUrl(data.getPreview())) {
			IVUtils.setContentImage(viewHolder.picture, data.getPreview());
		} else {
			IVUtils.setImageFile(viewHolder.picture, data.getPreview());
		}
	}
	public void playVideo(int position) {
		String url = mListData.get(position).getUrl();
		// The video player receives the attachment's URL together with its duration.
		XiXinJumpActivityManager.jumpToOpenVideo(mActivity, url, mListData.get(position).getDuration());
	}
	
	public void play(int position,View view) {
		Attachment mAttachment = mListData.get(position);
			// The view's tag must be the ViewHodler set in getView; the player animates this row's
			// icon and time text.
			ImageView mImageview = ((ViewHodler)view.getTag()).imageView;
			TextView mTextView = ((ViewHodler)view.getTag()).time;
			// Voice playback starts only inside WriteTopicDiscussPostActivity, and it stops the
			// PlayMusicUtils player before PlayUtils starts.
			if (mActivity != null && mActivity instanceof WriteTopicDiscussPostActivity) {
				PlayMusicUtils.getInstanst().stop();
				PlayUtils.getInstanst().play(mActivity, mAttachment, mImageview, mTextView,null, ((WriteTopicDiscussPostActivity)mActivity).getIsDestroy());
			}
	}
	
	public void stopAction() {
		// Delegates to the shared PlayUtils instance rather than to any state kept by this
		// adapter.
		PlayUtils.getInstanst().stopAction();
	}
	
	/**
	 * Caches a row's child views so that a recycled row skips the findViewById lookups.
	 */
	private class ViewHodler {
		private	LinearLayout listItemAudioLl;
		private	LinearLayout listItemLl;
		private	RelativeLayout listItemPicLl;
		private	TextView name;
		private	TextView time;
		private ImageView imageView;
		private SimpleDraweeView picture;
		public ImageView delItem;
		public ImageView ivVideoPlay;
	}
}
