/*
 * Shows a broadcast message whose content is a list of articles. The first article fills the
 * title, sender, content text and date, and a grid shows one picture per article. init reads the
 * MessageData from the launching intent and sets mList. loadData needs mList to attach the grid
 * adapter, and both the grid click and the adapter index into that list. Long-pressing the content
 * highlights it and opens a one-button popup that copies the text.
 */
package com.caldario.xixin.modules.chat.broadcast.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.DisplayImageOptions;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.modules.chat.bean.ArticleListInfo;
import com.caldario.xixinbase.modules.chat.bean.ArticlesInfo;
import com.caldario.xixinbase.modules.chat.bean.MessageData;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.MyGridView;
import com.caldario.xixinbase.widget.TextViewForSpan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TeacherBroadCastDetailActivity extends BaseActivity {
	/**
	 * Set in init from the intent; the adapter also reads its machine-room IP for every network
	 * image.
	 */
	private MessageData messageData;
	/**
	 * Null until init finds at least one article; loadData, the grid adapter and the item click
	 * all rely on it.
	 */
	private List<ArticlesInfo> mList;
	private TextViewForSpan mTvContent;
	private TextView mTvDate;
	private TextView mTvName;
	private TextView mTvTitle;
	private final int two = 2;
	private MyGridView mMyGridView;
	/**
	 * Rebuilt on each long press; the copy and dismiss listeners close whichever popup was created
	 * last.
	 */
	private PopupWindow pop;

	@Override
	protected void findViews() {
		mTvContent = (TextViewForSpan) findViewById(R.id.nd_detail_content);
		mTvDate = (TextView) findViewById(R.id.nd_detail_date);
		mTvName = (TextView) findViewById(R.id.nd_detail_name);
		mTvTitle = (TextView) findViewById(R.id.nd_title);
		mMyGridView = (MyGridView) findViewById(R.id.gv_notice_detail);
	}

	@Override
	protected void init() {
		setTitle("详情");
		// The message arrives as a serializable extra under INTENT_FLAG_OBJ, and its content must
		// be an ArticleListInfo for the cast below to pass.
		messageData = (MessageData) getIntent().getSerializableExtra(
				"INTENT_FLAG_OBJ");
		ArticleListInfo articleListInfo = (ArticleListInfo) messageData
				.getMsgContent();
		// With a null or empty article list nothing is filled in and mList stays null, so loadData
		// attaches no adapter.
		if (articleListInfo != null && articleListInfo.getList() != null
				&& articleListInfo.getList().size() > 0) {
			mList = articleListInfo.getList();
			ArticlesInfo articlesInfo = mList.get(0);
			mTvTitle.setText(articlesInfo.getTitle());
			mTvName.setText(messageData.getUserName());
			setText(mTvContent, articlesInfo.getDescription());
			// The creation time is read as milliseconds since the epoch and formatted in the
			// default time zone, with a tab between the date and the time.
			mTvDate.setText(new SimpleDateFormat("yyyy-MM-dd\tHH:mm")
			.format(new Date(messageData.getCreatTime())));
			// The whole grid is hidden when the first article has no picture URL, even if later
			// articles have one.
			if (articlesInfo.getPicUrl() == null || "".equals(articlesInfo.getPicUrl())) {
				mMyGridView.setVisibility(View.GONE);
			}

		}

	}

	@Override
	protected void initEvent() {
		mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// URLs are collected in list order, so the clicked position, which is also the
				// adapter index, selects the matching image in the viewer.
				String[] urls = new String[mList.size()];
				for (int i = 0; i < urls.length; i++) {
					urls[i] = mList.get(i).getPicUrl();
				}
				XiXinJumpActivityManager.jumpToScanImage(
						TeacherBroadCastDetailActivity.this,
						R.string.address_book_mobile_broadcast, urls, position,
						4, 0);

			}
		});

        mTvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                view.setTag("LongPress");
                View mPopupOnlyView;
                mPopupOnlyView = LayoutInflater.from(TeacherBroadCastDetailActivity.this).inflate(R.layout.item_msg_delete, null);
                pop = new PopupWindow(mPopupOnlyView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Outside touch and focus let the popup close when the user taps elsewhere; older
                // platform versions only dismiss on outside touch when a background drawable is
                // set.
                pop.setOutsideTouchable(true);
                pop.setFocusable(true);
                pop.setBackgroundDrawable(new BitmapDrawable());

                TextView mMsgOnlyTv = (TextView) mPopupOnlyView.findViewById(R.id.msg_only_text);
                mMsgOnlyTv.setText(R.string.copy);

                final LinearLayout mMsgOnlyLayout = (LinearLayout) mPopupOnlyView.findViewById(R.id.msg_only_layout);

                // Measuring unspecified gives the popup layout its own wrapped size. The offsets
                // below depend on it.
                mPopupOnlyView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // The popup is anchored below the view. The x offset centres it horizontally, and
                // the y offset lifts it by its own height plus the view's, so it sits just above
                // the text. For example, a 600×100 view and a 200×80 popup give x = 200 and y =
                // -180.
                pop.showAsDropDown(view, (view.getMeasuredWidth() - mPopupOnlyView.getMeasuredWidth()) / 2, -(mPopupOnlyView.getMeasuredHeight() + view.getMeasuredHeight()));

                // Alpha 0x55 makes this a translucent highlight; both the copy action and the
                // dismiss listener reset it to transparent.
                mTvContent.setBackgroundColor(Color.parseColor("#5533a3dc"));

                mMsgOnlyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies the plain string of the displayed text, so the expression spans
                        // added by setText are dropped.
                        setClipBoard(mTvContent.getText().toString(), TeacherBroadCastDetailActivity.this);
                        showToastSuccess(R.string.copy_success);
                        mTvContent.setBackgroundColor(Color.TRANSPARENT);
                        pop.dismiss();
                    }
                });

                // Also runs on outside touch or back, so the highlight is cleared however the
                // popup goes away.
                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mTvContent.setBackgroundColor(Color.TRANSPARENT);
                        pop.dismiss();
                    }
                });
                // Returning false leaves the long press unconsumed, so the view's own long-click
                // handling can still run.
                return false;
            }
        });

	}

	@Override
	protected int setView() {
		return R.layout.activity_notice_detail;
	}

	@Override
	protected void loadData() {
		// The adapter's count reads mList.size(). This guard therefore depends on init having run
		// first and found articles.
		if (mList != null) {
			mMyGridView.setAdapter(new MobileBroadCastDetailAdapter());
		}

	}

	/**
	 * Builds expression spans with 24dp, converted to pixels, for both size arguments. It applies
	 * the chat span handling to the same builder, sets it, then passes the plain string to
	 * insertGif. Any exception is printed and swallowed, so the view keeps whatever was set before
	 * the failing step.
	 */
	private void setText(TextViewForSpan tViewForSpan, String content) {
		try {
			SpannableStringBuilder ssb = ExpressionUtil.getExpressionString(
					TeacherBroadCastDetailActivity.this, content,
					DeviceUtils.dip2px(24.0F), DeviceUtils.dip2px(24.0F));
			ExpressionUtil.dealChatSpan(TeacherBroadCastDetailActivity.this,
					ssb);
			tViewForSpan.setText(ssb);
			tViewForSpan.insertGif(ssb.toString(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void recycleResource() {

	}

    /**
     * android.content.ClipboardManager exists only from API 11 (HONEYCOMB); earlier systems only
     * offer android.text.ClipboardManager, so the branch picks the class the running system has.
     */
    public void setClipBoard(String msg, Activity activity) {
        // 获得剪贴板管理器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(msg);
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(msg);
        }
    }

	/**
	 * One cell per article in mList, each showing that article's picture; it must only be created
	 * once mList is non-null.
	 */
	class MobileBroadCastDetailAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ImageSize mImageSize;
		private DisplayImageOptions mOptions;

		public MobileBroadCastDetailAdapter() {
			mImageSize = Constants.ADPATER_IMA_SIZE;
			mInflater = LayoutInflater
					.from(TeacherBroadCastDetailActivity.this);
			mOptions = Constants.getFCOptions();
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PicItem item = null;
			// Recycled cells keep their PicItem holder in the view tag, so the ImageView is looked
			// up only when a cell is first inflated.
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.write_ss_pic_item, null);
				item = new PicItem();
				item.pic = (ImageView) convertView
						.findViewById(R.id.write_ss_pic_item);
				convertView.setTag(item);
			} else {
				item = (PicItem) convertView.getTag();
			}
			String tmpUrl = mList.get(position).getPicUrl();
			if (Utils.isTCPFileFormat(tmpUrl) || URLUtil.isHttpUrl(tmpUrl) || URLUtil.isHttpsUrl(tmpUrl)) {
				TCPImageLoader loader = TCPImageLoader.getInstance();
				loader.displayImage(tmpUrl,
						messageData.getMachineRoomIp(), item.pic,
						Constants.ADPATER_IMA_SIZE, mOptions, null, false);
			} else {
				ImageLoader.getInstance().displayImage("file://" + tmpUrl,
						new ImageViewAware(item.pic),
						Constants.ADPATER_IMA_SIZE, mOptions, null);
			}
			return convertView;
		}

		private class PicItem {
			private ImageView pic;
		}
	}
}
