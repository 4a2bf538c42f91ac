/*
 * Static helpers for the topic and post screens. They filter a post's attachments by type string,
 * build SpannableString titles whose leading label characters are tinted, size Fresco image views
 * within the GL texture limit, and open the image viewer. They also map numeric dream positions to
 * tier names, roman suffixes, colours and drawable ids. Titles go through setTopAndRecommend or
 * setNewTopAndRecommend, which append localized labels and pick a type code, then through
 * getTopRecommendColorSpan or getSpanColorString, which style fixed character ranges of that
 * prefix. Most dream helpers go through getDreamLevel, which buckets by tens band. The only
 * mutable state is the lazily loaded friends list used by isTeacher.
 */
package com.caldario.xixin.modules.topic.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment.AttachmentType;
import com.caldario.xixinbase.modules.topic.bean.DuoBao;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.util.ViewUtils;
import com.caldario.xixinbase.widget.CWProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TopicUtils {
	private static final String TAG = "TopicUtils";

	/**
	 * Multiplies dp by the display density and adds 0.5 before truncating, so positive results
	 * round to nearest: 3dp at density 1.5 gives 4.5+0.5=5.0 → 5, and 3dp at 2.75 gives
	 * 8.25+0.5=8.75 → 8.
	 */
	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * A null context yields 0 instead of failing; otherwise the pixel width comes from a freshly
	 * filled DisplayMetrics.
	 */
	public static int getScreenWidth(Context context) {
		return null == context ? 0 : getDisplayMetrics(context).widthPixels;
	}

	/**
	 * Fills a new DisplayMetrics from the window manager's default display on every call, with no
	 * caching, so the context must be non-null.
	 */
	public static DisplayMetrics getDisplayMetrics(Context context) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(metric);
		return metric;
	}

	/**
	 * 获取帖子附件类型
	 * 
	 * @return 默认TYPE_NO，遇到VOICE|VIDEO|OUTSIDE主要附件时直接返回
	 */
	public static String getAttachmentsTypeByTopicPost(TopicPost topicPost) {
		// Starts from TYPE_NO so that a null post, a null list or an empty list returns it
		// unchanged.
		String type = AttachmentType.TYPE_NO;
		if (null == topicPost || null == topicPost.getAttachments() || topicPost.getAttachments().size() == 0) {
			return type;
		}
		// TYPE_NO and TYPE_URL entries are skipped without touching type, and any other non-null
		// entry overwrites it. VOICE, VIDEO or OUTSIDE return at once. The result is therefore the
		// first voice/video/outside type, else the type of the last other entry (null if that
		// entry has no type), else TYPE_NO. For [PICTURE, URL] the result is PICTURE.
		for (Attachment item : topicPost.getAttachments()) {
			if (null == item) {
				continue;
			}
			else if (AttachmentType.TYPE_NO.equals(item.getType())|| AttachmentType.TYPE_URL.equals(item.getType())) {
				continue;
			}
			type = item.getType();
			if (null == type) {
				continue;
			}
			else if (type.equals(AttachmentType.TYPE_VOICE) || type.equals(AttachmentType.TYPE_VIDEO)|| type.equals(AttachmentType.TYPE_OUTSIDE)) {
				return type;
			}
		}
		return type;
	}

	/**
	 * Same scan on a bare list, except that TYPE_NO and TYPE_URL entries are not skipped, so a
	 * trailing plain or URL entry sets the result: [PICTURE, NO] returns NO, while [VOICE, NO]
	 * returns VOICE.
	 */
	public static String getAttachmentsTypeByAttachments(List<Attachment> atts) {
		String type = AttachmentType.TYPE_NO;
		if (null == atts || atts.isEmpty()) {
			return type;
		}
		for (Attachment item : atts) {

			if (null == item) {
				continue;
			}

			type = item.getType();
			if (null == type) {
				continue;
			}
			else if (type.equals(AttachmentType.TYPE_VOICE) || type.equals(AttachmentType.TYPE_VIDEO)|| type.equals(AttachmentType.TYPE_OUTSIDE)) {
				return type;
			}
		}
		return type;
	}

	/**
	 * Always returns a new list holding only the TYPE_PICTURE entries, in their original order.
	 * Null entries and null types are dropped, and null or empty input gives an empty list.
	 */
	public static List<Attachment> getAttachmentsPicture(List<Attachment> datas) {
		List<Attachment> list = new ArrayList<Attachment>();
		if(datas!=null && datas.size()!=0){
			for(Attachment item:datas){
				if(null!=item){
					String type = item.getType();
					if(null!=type){
						if(type.equals(AttachmentType.TYPE_PICTURE)){
							list.add(item);
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * Like getAttachmentsPicture but also keeps TYPE_NO entries, so pictures and plain entries
	 * stay interleaved in their original order.
	 */
	public static List<Attachment> getAttachmentsPictureAndText(List<Attachment> datas) {
		List<Attachment> list = new ArrayList<Attachment>();
		if(datas!=null && datas.size()!=0){
			for(Attachment item:datas){
				if(null!=item){
					String type = item.getType();
					if(null!=type){
						if(type.equals(AttachmentType.TYPE_PICTURE)
								|| type.equals(AttachmentType.TYPE_NO))
								{
							list.add(item);
								}
					}
				}
			}
		}
		return list;
	}
	/**
	 * Picture filter applied to a DuoBao's attachment list; a null DuoBao or a null list yields an
	 * empty list.
	 */
	public static List<Attachment> getAttachmentsPictureByDuoBao(DuoBao datas) {
		List<Attachment> list = new ArrayList<Attachment>();
		if(datas!=null){
			List<Attachment> data = datas.getAttachments();
			if( data!=null && data.size()!=0){
				for(Attachment item:data){
					if(null!=item){
						String type = item.getType();
						if(null!=type){
							if(type.equals(AttachmentType.TYPE_PICTURE)){
								list.add(item);
							}
						}
					}
				}
			}
		}
		
		return list;
	}

	/**
	 * Tints characters from start (inclusive) to end (exclusive). A null colour leaves the text
	 * plain. A colour string Color.parseColor rejects, or indices outside the text, raise an
	 * exception that is caught and printed, and the unstyled text is returned.
	 */
	public static SpannableString getColorSpan(int start, int end, String tv,
			String color) {
		SpannableString span = new SpannableString(tv);
		try {
			if (color != null) {
				span.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
						start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} 
		} catch (Exception e) {
			 e.printStackTrace();
		}
		return span;
	}
	
	public static final String DECORATION_PATH = "http://img.topic-cdn.example/pds/";
	
	public static final String TODY_TOPIC = "57627796b56adef002d0aba5";
	public static final String COMPLAIN_ALL = "57b40338ed68057217006942";
	
	/**
	 * Type codes here are local to this method and differ from the LIANZAI/TOP/RECOMMEND
	 * constants. 1 colours characters 0–2 red, 2 colours them blue, and 3 colours 0–2 blue and 2–4
	 * red. Each also sizes the styled range at 14dp. Any other type, or a title too short for the
	 * range, gets no spans, and a null title gives an empty span.
	 */
	public static SpannableString getTopRecommendColorSpan(int type,StringBuffer title){
		
		SpannableString span = null;
		if (title == null) {
			span = new SpannableString("");
		}
		else {
			span = new SpannableString(title);
			try {
				if(type == 1){
					if(title.length() >= 2){
						span.setSpan(new ForegroundColorSpan(Color
								.parseColor("#f04848")), 0, 2,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// The single-argument AbsoluteSizeSpan constructor takes pixels, so the
						// dip2px result is what keeps the label at a fixed size independent of the
						// view's text size.
						span.setSpan(new AbsoluteSizeSpan(DeviceUtils.dip2px(14f)), 0, 2,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					
				}else if(type==2){
					if(title.length() >= 2){
						span.setSpan(new ForegroundColorSpan(Color
								.parseColor("#03a9ff")), 0, 2,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						span.setSpan(new AbsoluteSizeSpan(DeviceUtils.dip2px(14f)), 0, 2,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}else if (type==3){
					// Two two-character labels are styled back to back, so four characters are
					// required before either span is set.
					if(title.length() >= 4){
						span.setSpan(new ForegroundColorSpan(Color
								.parseColor("#03a9ff")), 0, 2,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						span.setSpan(new ForegroundColorSpan(Color
								.parseColor("#f04848")), 2, 4,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						span.setSpan(new AbsoluteSizeSpan(DeviceUtils.dip2px(14f)), 0, 4,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return span;
		
	}
	
	/**
	 * 获取title的字体颜色
	 * @return
	 */
	private static ForegroundColorSpan getRecommendColorSpan(){
		// Each of these helpers returns a new span object because setting an already attached span
		// instance on a Spannable only moves it, so a shared instance could colour one range at
		// most.
		return new ForegroundColorSpan(Color
				.parseColor("#f04848"));
	}
	/**
	 * 获取title的字体颜色
	 * @return
	 */
	private static ForegroundColorSpan getTopColorSpan(){
		return new ForegroundColorSpan(Color
				.parseColor("#03a9ff"));
	}
	/**
	 * 黄金连载
	 * @return
	 */
	private static ForegroundColorSpan getLianZaiColorSpan(){
		return new ForegroundColorSpan(Color
				.parseColor("#0068b7"));
	}
	/**
	 * 梦想成真颜色
	 * @return
	 */
	private static ForegroundColorSpan getDreamColorSpan(){
		return new ForegroundColorSpan(Color
				.parseColor("#fb6963"));
	}
	/**
	 * 申请中
	 * @return
	 */
	private static ForegroundColorSpan getApplyColorSpan(){
		return new ForegroundColorSpan(Color
				.parseColor("#eb6100"));
	}
	/**
	 * 已开课
	 * @return
	 */
	private static ForegroundColorSpan getStartColorSpan(){
		return new ForegroundColorSpan(Color
				.parseColor("#32b16c"));
	}
	/**
	 * 已结课
	 * @return
	 */
	private static ForegroundColorSpan getEndColorSpan(){
		return new ForegroundColorSpan(Color
				.parseColor("#626262"));
	}
	
	public static class TopicPostType{
		//全部课程
		public static final int TOPIC_TYPE_ALL = 1;
		//热门分享
		public static final int TOPIC_TYPE_HOT = 2;
	}
	public static class TopicPostMsg{
		//从帖子详情进入
		public static final int TOPIC_POST_TYPE_DETAIL = 0;
		//从消息列表进入
		public static final int TOPIC_POST_TYPE_MSG = 1;
	}
	public static final int REQUEST_CODE = 1101;
	public static final int REQUEST_CHOOSE_ALL_CODE = 1105;
	public static final int SIGN_IN_REQUEST_CODE = 2001;
	/** 0默认
	 * 1连载
	 * 2置顶
	 * 3推荐
	 * 4申请中
	 * 5置顶推荐
	 * 6连载置顶 
	 * 7连载推荐 
	 * 8连载置顶推荐*/
	//黄金连载
	public static final int LIANZAI = 1;
	public static final int TOP = 2;
	public static final int RECOMMEND = 3;
	public static final int SMALLCLASS_APPLY = 4;
	/**
	 * Combined codes list their labels in the order they are appended to the title; for
	 * TOP_RECOMMEND the top label fills characters 0–2 and the recommend label 2–4.
	 */
	public static final int TOP_RECOMMEND=5;
	public static final int LIANZAI_TOP=6;
	public static final int LIANZAI_RECOMMEND=7;
	public static final int LIANZAI_TOP_RECOMMEND=8;
	//dream分类
	public static final int DREAM = 20;
	public static final int DREAM_TOP = 21;
	public static final int DREAM_RECOMMEND = 22;
	public static final int DREAM_TOP_RECOMMEND = 23;
	
	//小班申请
	public static final int SMALLCLASS_APPLY_TOP=9;
	public static final int SMALLCLASS_APPLY_RECOMMEND=10;
	public static final int SMALLCLASS_APPLY_TOP_RECOMMEND=11;
	//小班开课
	public static final int SMALLCLASS_START=12;
	public static final int SMALLCLASS_START_TOP=14;
	public static final int SMALLCLASS_START_RECOMMEND=15;
	public static final int SMALLCLASS_START_TOP_RECOMMEND=16;
	//小班结课
	public static final int SMALLCLASS_END=13;
	public static final int SMALLCLASS_END_TOP=17;
	public static final int SMALLCLASS_END_RECOMMEND=18;
	public static final int SMALLCLASS_END_TOP_RECOMMEND=19;
	/**
	 * 根据type返回不同文字颜色
	 */
	private static SpannableString getSpanColorString(int type,StringBuffer title){
		SpannableString span = null;
		if (title == null) {
			span = new SpannableString("");
		}
		else {
			span = new SpannableString(title);
			// Each case assumes two-character labels (three for the dream one) in the append order
			// used by setNewTopAndRecommend. It adds spans only when the title covers all of its
			// ranges. Example: LIANZAI_TOP_RECOMMEND on a 6-character prefix colours 0–2, 2–4 and
			// 4–6 with the serial, top and recommend colours.
			switch (type) {
			case LIANZAI:
				if(title.length() >= 2){
					span.setSpan(getLianZaiColorSpan(), 0, 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				break;
			case TOP:
				if(title.length() >= 2){
					span.setSpan(getTopColorSpan(), 0, 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				break;
			case RECOMMEND:
				if(title.length() >= 2){
					span.setSpan(getRecommendColorSpan(), 0, 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				break;
			case TOP_RECOMMEND:
				if(title.length() >= 4){
					span.setSpan(getTopColorSpan(), 0, 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					span.setSpan(getRecommendColorSpan(), 2, 4,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				break;
			case LIANZAI_TOP:
				if(title.length() >= 4){
					span.setSpan(getLianZaiColorSpan(), 0, 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					span.setSpan(getTopColorSpan(), 2, 4,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				break;
			case LIANZAI_RECOMMEND:
				if(title.length() >= 4){
					span.setSpan(getLianZaiColorSpan(), 0, 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					span.setSpan(getRecommendColorSpan(), 2, 4,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				break;
			case LIANZAI_TOP_RECOMMEND:
				if(title.length() >= 6){
					span.setSpan(getLianZaiColorSpan(), 0, 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					span.setSpan(getTopColorSpan(), 2, 4,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					span.setSpan(getRecommendColorSpan(), 4, 6,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				break;
			case DREAM:
				if(title.length() >= 3){
					span.setSpan(getDreamColorSpan(), 0, 3,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
				}
				break;
			case DREAM_TOP:
				// The dream label ends at index 3, so the following label covers 3–5 and the
				// length check is 3+2=5.
				if(title.length() >= 5){
					span.setSpan(getDreamColorSpan(), 0, 3,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					span.setSpan(getTopColorSpan(), 3, 5,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				break;
			case DREAM_RECOMMEND:
				if(title.length() >= 5){
					span.setSpan(getDreamColorSpan(), 0, 3,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					span.setSpan(getRecommendColorSpan(), 3, 5,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				break;
			case DREAM_TOP_RECOMMEND:
				// Three labels need 3+2+2=7 characters.
				if(title.length() >= 7){
					span.setSpan(getDreamColorSpan(), 0, 3,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					span.setSpan(getTopColorSpan(), 3, 5,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					span.setSpan(getRecommendColorSpan(), 5, 7,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				break;
			}
		}
		return span;
	}
	
	/**
	 * Appends the fixed views suffix to the count, e.g. 12 becomes "12人浏览".
	 */
	public static String dealview(int view){
		return view +"人浏览";
	}
	
	/**
	 * The prefix gets the top label when getTop() is 1, then the recommend label when
	 * getRecommend() is 1, then the post title. StringBuffer appends "null" for a null title. The
	 * code passed on is 2 for top only, 1 for recommend only, 3 for both and 0 for neither (no
	 * styling). The post must be non-null.
	 */
	public static SpannableString setTopAndRecommend(Context mContext,TopicPost mTopicPost){
		int type = 0;
		StringBuffer title = new StringBuffer();
		if(mTopicPost.getTop() == 1){
			title.append(mContext.getString(R.string.discuss_post_top));
			type = 2;
		}
		if(mTopicPost.getRecommend() == 1){
			title.append(mContext.getString(R.string.discuss_post_recommend));
			if(type == 2){
				type = 3;
			}else{
				type = 1;
			}
		}
		title.append(mTopicPost.getTitle());
		return getTopRecommendColorSpan(type, title);
	}
	
	/**
	 * The post's own title is never appended here; the span holds only the label prefix. A
	 * non-null getZkId adds the serial label (type 1). Top then maps 1→6, 20→21, else 2, and
	 * recommend maps 6→8, 2→5, 1→7, 20→22, 21→23, else 3. Example: zkId set with top and recommend
	 * both 1 gives three labels and type 8.
	 */
	public static SpannableString setNewTopAndRecommend(Context mContext,TopicPost mTopicPost){
		int type = 0;
		StringBuffer title = new StringBuffer();
		if(mTopicPost.getZkId()!=null){
			title.append(mContext.getString(R.string.discuss_post_lianzai));
			type = 1;
		}
		
		if(mTopicPost.getTop() == 1){
			title.append(mContext.getString(R.string.discuss_post_top));
			if(type == 1){
				type = 6;
			}else if(type ==  20){
				type = 21;
			}else{
				type = 2;
			}
		}
		if(mTopicPost.getRecommend() == 1){
			title.append(mContext.getString(R.string.discuss_post_recommend));
			if(type == 6){
				type = 8;
			}else if(type == 2){
				type = 5;
			}else if(type == 1){
				type = 7;
			}else if(type == 20){
				type = 22;
			}else if(type == 21){
				type = 23;
			}else{
				type = 3;
			}
		}
		return getSpanColorString(type, title);
	}
	
	/**
	 * Same labels and type codes as the TopicPost overload, taken from a SmallClass's flags and
	 * title.
	 */
	public static SpannableString setTopAndRecommend(Context mContext,SmallClass mSmallClass){
		int type = 0;
		StringBuffer title = new StringBuffer();
		if(mSmallClass.getTop() == 1){
			title.append(mContext.getString(R.string.discuss_post_top));
			type = 2;
		}
		if(mSmallClass.getRecommend() == 1){
			title.append(mContext.getString(R.string.discuss_post_recommend));
			if(type == 2){
				type = 3;
			}else{
				type = 1;
			}
		}
		title.append(mSmallClass.getTitle());
		return getTopRecommendColorSpan(type, title);
	}
	
	/**
	 * Bands are ≤5, 6–10, 11–15 and above 15; zero and negative levels fall into the first band,
	 * and level 12 gives the lv15 background.
	 */
	public static int getBackColor(int level) {
		
		if (level <= 5) {
			return R.drawable.common_green_btn_bg2;
		}
		else if(level <= 10){
			return R.drawable.common_btn_bg2_lv10;
		}
		else if(level <= 15){
			return R.drawable.common_btn_bg2_lv15;
		}
		return R.drawable.common_btn_bg2_lv20;
	}
	
	/**
	 * An id that StringUtils.isEmpty reports as empty yields null; otherwise the result is the
	 * decoration base path, then the id, then a fixed "_titleImg" suffix.
	 */
	public static String getTitleImage(String smallClassId){
		if(StringUtils.isEmpty(smallClassId)){
			return null;
		}
		return DECORATION_PATH + smallClassId + "_titleImg";
	}
	
	/**
	 * Same rule as getTitleImage with the "_contentImg" suffix.
	 */
	public static String getContentImage(String smallClassId){
		if(StringUtils.isEmpty(smallClassId)){
			return null;
		}
		return DECORATION_PATH + smallClassId + "_contentImg";
	}
	
	/**
	 * Styles everything before a fixed four-character trailing label, since the end is the string
	 * length minus that label's length. For "128支持人数" (7 characters), characters 0–3 get the
	 * colour and the 15dp size. The string must be non-null and at least four characters long, or
	 * setSpan gets a negative end and throws.
	 */
	public static SpannableString getDreamColorSpanText(String string){
		SpannableString span = null;
		span = new SpannableString(string);
		span.setSpan(new ForegroundColorSpan(Color
			.parseColor("#f6551d")), 0, string.length()-"支持人数".length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		span.setSpan(new AbsoluteSizeSpan(DeviceUtils.dip2px(15f)), 0, string.length()-"支持人数".length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
	
	/**
	 * Same range rule as getDreamColorSpanText, but only the size span is applied.
	 */
	public static SpannableString getDreamTextSizeSpanText(String string){
		SpannableString span = null;
		span = new SpannableString(string);
		span.setSpan(new AbsoluteSizeSpan(DeviceUtils.dip2px(15f)), 0, string.length()-"支持人数".length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
	/**
	 * Filled on the first isTeacher call and never re-read afterwards; it is shared by all callers
	 * through this static field.
	 */
	private static List<StudymateInfo> friends;
	/**
	 * indexOf relies on the list elements' equals accepting a UserInfo. A matching entry counts as
	 * a teacher when its friendship's st value is 1. getFriends must not return null, or indexOf
	 * fails.
	 */
	public static boolean isTeacher(UserInfo mUserInfo) {
		if (null == friends) {
			friends = RelationDao.getInstance().getFriends();
		}
		int index = friends.indexOf(mUserInfo);
		if(index > -1){
			StudymateInfo mStudyMateInfo = friends.get(index);
			if(mStudyMateInfo.getFriendship().getSt()==1){
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * The view is inflated with attachToRoot false, so rootView only supplies layout params. The
	 * target width is 80% of (screen width − 40dp), and the ratio is width/height, defaulting to 1
	 * when the height is 0. Example: 1080px at density 3 gives (1080−120)*8/10 = 768px, and a
	 * 1000×4000 image has ratio 0.25 and a height of 3072.
	 */
	public static SimpleDraweeView getSimpleDraweeView(Context mContext, ViewGroup rootView, Attachment item) {
		SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView) LayoutInflater
				.from(mContext).inflate(R.layout.adapter_post_item_pic_uri,
						rootView, false);
		int screenWidth = DeviceUtils.getScreenWdith();
		// 列表图片宽度占(屏幕宽度-40dp)的4/5
		int originalWidth = (screenWidth
				- DeviceUtils.dip2px(40)) * 8 / 10;
		float scaleSize = 1;
		if (item.getHeight() != 0) {
			scaleSize =  (float) item.getWidth() / item.getHeight();
		}
		double originalHeight = originalWidth / scaleSize;
		// When the computed height reaches the GL max texture size, the width shrinks to that
		// limit times the ratio, minus 6px. With a limit of 4096 and ratio 0.1, that is (int)409.6
		// − 6 = 403.
		int[] maxSize = ViewUtils.getGLMaxTextureSize();
		if (originalHeight >= maxSize[0]) {
			originalWidth = (int) (maxSize[0] * scaleSize) - 6;
		}
		// Only when the texture limit exceeds 4096 and the ratio is under 0.1, the ratio is raised
		// to 0.1 if the memory figure is at most 2*1024*1024. A non-Activity context keeps that
		// default figure and is therefore clamped. An Activity's application must be a
		// XiXinApplication. The width is not recomputed after the clamp.
		if (maxSize[0] > 4096) {
			if (scaleSize < 0.1f) {
				long tolalMemory = 2 * 1024 * 1024L;
				if(mContext instanceof Activity){
					tolalMemory = ((XiXinApplication)((Activity)mContext).getApplication()).getTolalMemory();
				}
				if (tolalMemory <= 2 * 1024 * 1024L) {
					scaleSize = 0.1f;
				}
			}
		}
		mSimpleDraweeView.setAspectRatio(scaleSize);

		
		IVUtils.setGifImage(mSimpleDraweeView, item, originalWidth);
		return mSimpleDraweeView;
	}
	
	/**
	 * Full-screen variant: the picture sits inside an inflated ScrollView so that tall images can
	 * scroll. The width is the full screen width, and the height stays at the screen height when
	 * the image height is 0.
	 */
	public static ScrollView getSimpleDraweeViewScrollView(Context mContext, ViewGroup rootView, Attachment item) {
		
		ScrollView mScrollView = (ScrollView) LayoutInflater.from(mContext).inflate(R.layout.scanimage_fresco_view,
						rootView, false);
		SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView)mScrollView.findViewById(R.id.picture_item);
		int screenWidth = DeviceUtils.getScreenWdith();
		double originalHeight = DeviceUtils.getScreenHeight();
		float scaleSize = 1;
		if (item.getHeight() != 0) {
			scaleSize =  (float) item.getWidth() / item.getHeight();
			originalHeight = screenWidth / scaleSize;
		}
		mSimpleDraweeView.setAspectRatio(scaleSize);
		int[] maxSize = ViewUtils.getGLMaxTextureSize();
		// Unlike the list variant, the width is set to limit × ratio with no 6px margin, and the
		// aspect ratio is already applied before this check.
		if (originalHeight >= maxSize[0]) {
			screenWidth = (int) (maxSize[0] * scaleSize);
		}
		// A new hierarchy replaces the inflated one so that the CWProgressBarDrawable is shown as
		// the progress image.
		GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getApplicationContext().getResources())
		.build();
		hierarchy.setProgressBarImage(new CWProgressBarDrawable(mContext));
		mSimpleDraweeView.setHierarchy(hierarchy);
		IVUtils.setGifImage(mSimpleDraweeView, item, screenWidth, 90);
		return mScrollView;
	}

	/**
	 * position indexes the unfiltered list, while the viewer receives only the pictures, so the
	 * clicked item's index is looked up in the filtered list. [NO, a, b] with position 2 opens b
	 * at index 1. A non-picture at position gives index −1, and null elements fail at getType.
	 */
	public static void scanImage(Context context, List<Attachment> topicPostPicList, int position) {
		ArrayList<Attachment> urlList = new ArrayList<Attachment>();
		for (Attachment bmi : topicPostPicList) {
			if (AttachmentType.TYPE_PICTURE.equals(bmi.getType())) {
				urlList.add(bmi);
			}
		}
		int index = urlList.indexOf(topicPostPicList.get(position));
		XiXinJumpActivityManager.jumpToZoomableLongImage(context, R.string.space,
				urlList, index, 4);
	}
	
	/**
	 * Activity overload with the same filtering and index mapping.
	 */
	public static void scanImage(Activity activity, List<Attachment> topicPostPicList, int position) {
		ArrayList<Attachment> urlList = new ArrayList<Attachment>();
		for (Attachment bmi : topicPostPicList) {
			if (AttachmentType.TYPE_PICTURE.equals(bmi.getType())) {
				urlList.add(bmi);
			}
		}
		int index = urlList.indexOf(topicPostPicList.get(position));
		
		XiXinJumpActivityManager.jumpToZoomableLongImage(activity, R.string.space,
				urlList, index, 4);
	}

	/**
	 * Tiers 1–5 pick a background; any other value, including 0, keeps the tier-1 background.
	 */
	public static int getDreamLevelBg(int leve){
		int bgResource = R.mipmap.icon_qingtong_bg;
		switch (leve) {
		case 1:
			bgResource = R.mipmap.icon_qingtong_bg;
			break;
		case 2:
			bgResource = R.mipmap.icon_baiyin_bg;
			break;
		case 3:
			bgResource = R.mipmap.icon_huangjin_bg;
			break;
		case 4:
			bgResource = R.mipmap.icon_bojin_bg;
			break;
		case 5:
			bgResource = R.mipmap.icon_zuanshi_bg;

		default:
			break;
		}
		
		return bgResource;
	}
	
	/**
	 * Tiers 1, 2, 4 and 5 pick foreground drawables, tier 3 yields 0, and any other value keeps
	 * the tier-1 drawable.
	 */
	public static int getDreamLevelProspect(int leve){
		int bgResource = R.mipmap.icon_qingtong_prospect;
		switch (leve) {
		case 1:
			bgResource = R.mipmap.icon_qingtong_prospect;
			break;
		case 2:
			bgResource = R.mipmap.icon_baiyin_prospect;
			break;
		case 3:
			bgResource = 0;
			break;
		case 4:
			bgResource = R.mipmap.icon_bojin_prospect;
			break;
		case 5:
			bgResource = R.mipmap.icon_zuanshi_prospect;
			break;
		default:
			break;
		}
		
		return bgResource;
	}
	
	/**
	 * Maps the tens band and ones digit to a moon index. Below 20, digits 1,2,3 map to 1,3,5. In
	 * 21–29, digits 1–4 map to 1,2,4,5. In 31–49, digits 1–5 map to themselves. Other digits, and
	 * exactly 20 or 30, give 0, which getDreamLevelMoon turns into its default. For example, 23 →
	 * digit 3 → moon 4.
	 */
	public static int dealDreamMoon(int position){
		int needIndex = 0;

		int index = position % 10;
		if (position < 20) {
			switch (index) {
			case 1:
				needIndex = 1;
				break;
			case 2:
				needIndex = 3;
				break;
			case 3:
				needIndex = 5;
				break;
			}
		}
		else if (20 < position && position < 30) {
			switch (index) {
			case 1:
				needIndex = 1;
				break;
			case 2:
				needIndex = 2;
				break;
			case 3:
				needIndex = 4;
				break;
			case 4:
				needIndex = 5;
				break;
			}
		}
		else if (30 < position && position < 50) {
			switch (index) {
			case 1:
				needIndex = 1;
				break;
			case 2:
				needIndex = 2;
				break;
			case 3:
				needIndex = 3;
				break;
			case 4:
				needIndex = 4;
				break;
			case 5:
				needIndex = 5;
				break;
			}
		}
		return getDreamLevelMoon(needIndex);
	}
	
	/**
	 * 1–5 select the moon drawables; any other value falls back to the initial prospect drawable.
	 */
	public static int getDreamLevelMoon(int leve){
		int bgResource = R.mipmap.icon_qingtong_prospect;
		switch (leve) {
		case 1:
			bgResource = R.mipmap.icon_moon_lv1;
			break;
		case 2:
			bgResource = R.mipmap.icon_moon_lv2;
			break;
		case 3:
			bgResource = R.mipmap.icon_moon_lv3;
			break;
		case 4:
			bgResource = R.mipmap.icon_moon_lv4;
			break;
		case 5:
			bgResource = R.mipmap.icon_moon_lv5;
			break;
		default:
			break;
		}
		
		return bgResource;
	}
	
	/**
	 * 按十位区间返回等级1~5，其余默认1
	 * @param position
	 * @return
	 */
	public static int getDreamLevel(int position){
		// Bands are open at both ends, so 10, 20, 30, 40, values ≥ 50 and values ≤ 0 all keep the
		// default 1; for example, 25 gives 3 but 20 gives 1.
		int needIndex = 1;
		if (0 < position && position < 10) {
			needIndex = 1;
		}
		else if (10 < position && position < 20) {
			needIndex = 2;
		}
		else if (20 < position && position < 30) {
			needIndex = 3;
		}
		else if (30 < position && position < 40) {
			needIndex = 4;
		}
		else if (40 < position && position < 50) {
			needIndex = 5;
		}
		return needIndex;
	}
	
	/**
	 * Coarser than getDreamLevel: 21–29 → 2, 31–49 → 3, and everything else, including exactly 20
	 * and 30, → 1. dealTopLeve uses the result to show three, four or five numerals.
	 */
	public static int getDreamTopLevel(int position){
		int level = 1;
		if (position >= 20) {
			if (20 < position && position < 30) {
				level = 2;
			}
			else if (30 < position && position < 50) {
				level = 3;
			}
		}
		return level;
	}
	
	
	/**
	 * getDreamTopLevel decides how many labels show and their text, highest numeral first (III..I,
	 * IV..I or V..I). Only label 4, label 5 and separators 3 and 4 are ever hidden here. The ones
	 * digit then lights that many leading labels white, plus the separators between them. Example:
	 * 23 → level 2 shows IV III II I, and digit 3 lights IV, III, II and the first two separators.
	 */
	public static void dealTopLeve(int position,TextView tv_verify1,TextView tv_verify2,TextView tv_verify3,TextView tv_verify4,TextView tv_verify5,
			View intervalView1,View intervalView2,View intervalView3,View intervalView4){
		int levelIndex = getDreamTopLevel(position);
		int index = position % 10;
		switch (levelIndex) {
		case 1://初级
			intervalView3.setVisibility(View.GONE);
			intervalView4.setVisibility(View.GONE);
			tv_verify4.setVisibility(View.GONE);
			tv_verify5.setVisibility(View.GONE);
			tv_verify1.setText("III");
			tv_verify2.setText("II");
			tv_verify3.setText("I");
			break;
		case 2://中级
			intervalView3.setVisibility(View.VISIBLE);
			intervalView4.setVisibility(View.GONE);
			tv_verify4.setVisibility(View.VISIBLE);
			tv_verify5.setVisibility(View.GONE);
			tv_verify1.setText("IV");
			tv_verify2.setText("III");
			tv_verify3.setText("II");
			tv_verify4.setText("I");
			break;
		case 3://高级
			intervalView3.setVisibility(View.VISIBLE);
			intervalView4.setVisibility(View.VISIBLE);
			tv_verify4.setVisibility(View.VISIBLE);
			tv_verify5.setVisibility(View.VISIBLE);
			tv_verify1.setText("V");
			tv_verify2.setText("IV");
			tv_verify3.setText("III");
			tv_verify4.setText("II");
			tv_verify5.setText("I");
			break;
		}
		// Digits 0 and 6–9 match no case, leaving the views' existing colours untouched.
		switch (index) {
		case 1:
			tv_verify1.setTextColor(Color.WHITE);
			tv_verify2.setTextColor(Color.parseColor("#33000000"));
			tv_verify3.setTextColor(Color.parseColor("#33000000"));
			tv_verify4.setTextColor(Color.parseColor("#33000000"));
			tv_verify5.setTextColor(Color.parseColor("#33000000"));
			intervalView1.setBackgroundColor(Color.parseColor("#33000000"));
			intervalView2.setBackgroundColor(Color.parseColor("#33000000"));
			intervalView3.setBackgroundColor(Color.parseColor("#33000000"));
			intervalView4.setBackgroundColor(Color.parseColor("#33000000"));
			break;
		case 2:
			tv_verify1.setTextColor(Color.WHITE);
			tv_verify2.setTextColor(Color.WHITE);
			tv_verify3.setTextColor(Color.parseColor("#33000000"));
			tv_verify4.setTextColor(Color.parseColor("#33000000"));
			tv_verify5.setTextColor(Color.parseColor("#33000000"));
			intervalView1.setBackgroundColor(Color.WHITE);
			intervalView2.setBackgroundColor(Color.parseColor("#33000000"));
			intervalView3.setBackgroundColor(Color.parseColor("#33000000"));
			intervalView4.setBackgroundColor(Color.parseColor("#33000000"));
			break;
		case 3:
			tv_verify1.setTextColor(Color.WHITE);
			tv_verify2.setTextColor(Color.WHITE);
			tv_verify3.setTextColor(Color.WHITE);
			tv_verify4.setTextColor(Color.parseColor("#33000000"));
			tv_verify5.setTextColor(Color.parseColor("#33000000"));
			intervalView1.setBackgroundColor(Color.WHITE);
			intervalView2.setBackgroundColor(Color.WHITE);
			intervalView3.setBackgroundColor(Color.parseColor("#33000000"));
			intervalView4.setBackgroundColor(Color.parseColor("#33000000"));
			break;
		case 4:
			tv_verify1.setTextColor(Color.WHITE);
			tv_verify2.setTextColor(Color.WHITE);
			tv_verify3.setTextColor(Color.WHITE);
			tv_verify4.setTextColor(Color.WHITE);
			tv_verify5.setTextColor(Color.parseColor("#33000000"));
			intervalView1.setBackgroundColor(Color.WHITE);
			intervalView2.setBackgroundColor(Color.WHITE);
			intervalView3.setBackgroundColor(Color.WHITE);
			intervalView4.setBackgroundColor(Color.parseColor("#33000000"));
			break;
		case 5:
			tv_verify1.setTextColor(Color.WHITE);
			tv_verify2.setTextColor(Color.WHITE);
			tv_verify3.setTextColor(Color.WHITE);
			tv_verify4.setTextColor(Color.WHITE);
			tv_verify5.setTextColor(Color.WHITE);
			intervalView1.setBackgroundColor(Color.WHITE);
			intervalView2.setBackgroundColor(Color.WHITE);
			intervalView3.setBackgroundColor(Color.WHITE);
			intervalView4.setBackgroundColor(Color.WHITE);
		default:
			break;
		}
	}
	
	/**
	 * Tier name from getDreamLevel, then a fixed noun, then the suffix from getDreamLevelSuffix:
	 * 12 returns "白银梦想家II".
	 */
	public static String getNamebyLevel(int level){
		StringBuffer sb = new StringBuffer();
		switch (getDreamLevel(level)) {
		case 1:
			sb.append("青铜");
			break;
		case 2:
			sb.append("白银");
			break;
		case 3:
			sb.append("黄金");
			break;
		case 4:
			sb.append("铂金");
			break;
		case 5:
			sb.append("钻石");
			break;
		default:
			break;
		}
		sb.append("梦想家").append(getDreamLevelSuffix(level));
		return sb.toString();
	}
	
	/**
	 * Same as getNamebyLevel with the card noun: 32 returns "铂金卡IV".
	 */
	public static String getCardNamebyLevel(int level){
		StringBuffer sb = new StringBuffer();
		switch (getDreamLevel(level)) {
		case 1:
			sb.append("青铜");
			break;
		case 2:
			sb.append("白银");
			break;
		case 3:
			sb.append("黄金");
			break;
		case 4:
			sb.append("铂金");
			break;
		case 5:
			sb.append("钻石");
			break;
		default:
			break;
		}
		sb.append("卡").append(getDreamLevelSuffix(level));
		return sb.toString();
	}
	
	/**
	 * Tier name and suffix with no noun: 3 returns "青铜I".
	 */
	public static String getCardNamebyLevel1(int level){
		StringBuffer sb = new StringBuffer();
		switch (getDreamLevel(level)) {
		case 1:
			sb.append("青铜");
			break;
		case 2:
			sb.append("白银");
			break;
		case 3:
			sb.append("黄金");
			break;
		case 4:
			sb.append("铂金");
			break;
		case 5:
			sb.append("钻石");
			break;
		default:
			break;
		}
		sb.append(getDreamLevelSuffix(level));
		return sb.toString();
	}
	
	public static String getDreamLevelSuffix(int position){
		// Bands 1–9 and 11–19 count III..I for digits 1–3, 21–29 count IV..I for digits 1–4, and
		// 31–49 count V..I for digits 1–5. Other digits fall back to the band's highest numeral,
		// and band edges and out-of-range values keep III. Positions 41–49 use the 31–49 numerals
		// even though getDreamLevel puts them in tier 5. For example, 24 → I.
		String suffix = "III";
		
		int index = position % 10;
		if (0 < position && position < 10) {
			switch (index) {
			case 1:
				suffix = "III";
				break;
			case 2:
				suffix = "II";
				break;
			case 3:
				suffix = "I";
				break;
			default:
				suffix = "III";
				break;
			}
		}
		else if (10 < position && position < 20) {
			switch (index) {
			case 1:
				suffix = "III";
				break;
			case 2:
				suffix = "II";
				break;
			case 3:
				suffix = "I";
				break;
			default:
				suffix = "III";
				break;
			}
		}
		else if (20 < position && position < 30) {
			switch (index) {
			case 1:
				suffix = "IV";
				break;
			case 2:
				suffix = "III";
				break;
			case 3:
				suffix = "II";
				break;
			case 4:
				suffix = "I";
				break;
			default:
				suffix = "IV";
				break;
			}
		}
		else if (30 < position && position < 50) {
			switch (index) {
			case 1:
				suffix = "V";
				break;
			case 2:
				suffix = "IV";
				break;
			case 3:
				suffix = "III";
				break;
			case 4:
				suffix = "II";
				break;
			case 5:
				suffix = "I";
				break;
			default:
				suffix = "V";
				break;
			}

			
		}
		return suffix;
	}
	
	/**
	 * Follows the band and digit layout of getDreamLevelSuffix, but the first two branches use
	 * plain <. So 0, 10 and negatives get the first star icon through the default case, while
	 * exactly 20, 30 and ≥50 keep the initial icon.
	 */
	public static int getStartResource(int position){
		
		int startIcon = R.mipmap.xingx1;
		int index = position % 10;

		if (position < 10) {
			switch (index) {
			case 1:
				startIcon = R.mipmap.xingx1_1;
				break;
			case 2:
				startIcon = R.mipmap.xingx1_2;
				break;
			case 3:
				startIcon = R.mipmap.xingx1_3;
				break;
			default:
				startIcon = R.mipmap.xingx1_1;
				break;
			}
		}
		else if (position < 20) {
			switch (index) {
			case 1:
				startIcon = R.mipmap.xingx1_1;
				break;
			case 2:
				startIcon = R.mipmap.xingx1_2;
				break;
			case 3:
				startIcon = R.mipmap.xingx1_3;
				break;
			default:
				startIcon = R.mipmap.xingx1_1;
				break;
			}
		}
		else if (20 < position && position < 30) {
			switch (index) {
			case 1:
				startIcon = R.mipmap.xingx3;
				break;
			case 2:
				startIcon = R.mipmap.xingx3_1;
				break;
			case 3:
				startIcon = R.mipmap.xingx3_2;
				break;
			case 4:
				startIcon = R.mipmap.xingx3_3;
				break;
			default:
				startIcon = R.mipmap.xingx3;
				break;
			}
		}
		else if (30 < position && position < 50) {
			switch (index) {
			case 1:
				startIcon = R.mipmap.xingx2;
				break;
			case 2:
				startIcon = R.mipmap.xingx2_2;
				break;
			case 3:
				startIcon = R.mipmap.xingx2_3;
				break;
			case 4:
				startIcon = R.mipmap.xingx2_4;
				break;
			case 5:
				startIcon = R.mipmap.xingx2_5;
				break;
			default:
				startIcon = R.mipmap.xingx2;
				break;
			}
		}
		return startIcon;
	}
	/**
	 * getDreamLevel only returns 1–5, so every position maps to one of the five hex colours.
	 */
	public static String getCardStrokeColor(int position){
		String colorStr;
		switch (getDreamLevel(position)) {
		case 1:
			colorStr = "#BF8E5B";// bronze
			break;
		case 2:
			colorStr = "#5A8BBF";// silver
			break;
		case 3:
			colorStr = "#F08C1E";// gold
			break;
		case 4:
			colorStr = "#8025E0";// platinum
			break;
		case 5:
			colorStr = "#BF0D09";// diamond
			break;
		default:
			colorStr = "#BF8E5B";// bronze
			break;
		}
		return colorStr;
	}
	
	/**
	 * Coloured frame per tier, using the same getDreamLevel mapping.
	 */
	public static int getCardFrameResource(int position){
		int frameRes;
		switch (getDreamLevel(position)) {
		case 1:
			frameRes = R.mipmap.icon_dream_frame_qt;
			break;
		case 2:
			frameRes = R.mipmap.icon_dream_frame_by;
			break;
		case 3:
			frameRes = R.mipmap.icon_dream_frame_hj;
			break;
		case 4:
			frameRes = R.mipmap.icon_dream_frame_bj;
			break;
		case 5:
			frameRes = R.mipmap.icon_dream_frame_zs;
			break;
		default:
			frameRes = R.mipmap.icon_dream_frame_qt;
			break;
		}
		return frameRes;
	}
	
	/**
	 * Grey counterpart of getCardFrameResource with the same tier mapping.
	 */
	public static int getCardFrameGrayResource(int position){
		int frameRes;
		switch (getDreamLevel(position)) {
		case 1:
			frameRes = R.mipmap.kbg_qt1;
			break;
		case 2:
			frameRes = R.mipmap.kbg_by1;
			break;
		case 3:
			frameRes = R.mipmap.kbg_hj1;
			break;
		case 4:
			frameRes = R.mipmap.kbg_bj1;
			break;
		case 5:
			frameRes = R.mipmap.kbg_zs1;
			break;
		default:
			frameRes = R.mipmap.kbg_qt1;
			break;
		}
		return frameRes;
	}
	
	/**
	 * Here position is a zero-based tier (0–4), not a level number. A resultTime of 0 selects the
	 * receive drawable and any other value the card drawable. Tiers outside 0–4 keep the tier-0
	 * card drawable.
	 */
	public static int getCardProfitRes(int position,long resultTime){
		int cardBgRes  = R.mipmap.icon_card_profit_qt;
		switch (position) {
		case 0:
			if (resultTime == 0) {
				cardBgRes = R.mipmap.icon_receive_profit_qt;
			}
			else {
				cardBgRes = R.mipmap.icon_card_profit_qt;
			}
			break;
		case 1:
			if (resultTime == 0) {
				cardBgRes = R.mipmap.icon_receive_profit_by;
			}
			else {
				cardBgRes = R.mipmap.icon_card_profit_by;
			}
			break;
		case 2:
			if (resultTime == 0) {
				cardBgRes = R.mipmap.icon_receive_profit_hj;
			}
			else {
				cardBgRes = R.mipmap.icon_card_profit_hj;
			}
			break;
		case 3:
			if (resultTime == 0) {
				cardBgRes = R.mipmap.icon_receive_profit_bj;
			}
			else {
				cardBgRes = R.mipmap.icon_card_profit_bj;
			}
			break;
		case 4:
			if (resultTime == 0) {
				cardBgRes = R.mipmap.icon_receive_profit_zs;
			}
			else {
				cardBgRes = R.mipmap.icon_card_profit_zs;
			}
			break;
		}
		return cardBgRes;
	}
	
	/**
	 * Home-screen image per tier, using the same getDreamLevel mapping.
	 */
	public static int getDreamHomeResource(int position){
		int frameRes;
		switch (getDreamLevel(position)) {
		case 1:
			frameRes = R.mipmap.icon_mx_qingtong;
			break;
		case 2:
			frameRes = R.mipmap.icon_mx_baiyin;
			break;
		case 3:
			frameRes = R.mipmap.icon_mx_huangjin;
			break;
		case 4:
			frameRes = R.mipmap.icon_mx_bojin;
			break;
		case 5:
			frameRes = R.mipmap.icon_mx_zuanshi;
			break;
		default:
			frameRes = R.mipmap.icon_mx_qingtong;
			break;
		}
		return frameRes;
	}
	
	public static String getDreamLastPrefix(int position){
		// Formats the position as current/next threshold, where the threshold is the first listed
		// value strictly greater than position: 99 → "99/100", 100 → "100/200", 150 → "150/200".
		// At 6100 or above only the number is returned.
		int prefix = 0;
		if (position < 100) {
			prefix = 100;
		}
		else if (position < 200) {
			prefix = 200;
		}
		else if (position < 300) {
			prefix = 300;
		}
		else if (position < 500) {
			prefix = 500;
		}
		else if (position < 700) {
			prefix = 700;
		}
		else if (position < 900) {
			prefix = 900;
		}
		else if (position < 1200) {
			prefix = 1200;
		}
		else if (position < 1500) {
			prefix = 1500;
		}
		else if (position < 1800) {
			prefix = 1800;
		}
		else if (position < 2100) {
			prefix = 2100;
		}
		else if (position < 2500) {
			prefix = 2500;
		}
		else if (position < 2900) {
			prefix = 2900;
		}
		else if (position < 3300) {
			prefix = 3300;
		}
		else if (position < 3700) {
			prefix = 3700;
		}
		else if (position < 4100) {
			prefix = 4100;
		}
		else if (position < 4600) {
			prefix = 4600;
		}
		else if (position < 5100) {
			prefix = 5100;
		}
		else if (position < 5600) {
			prefix = 5600;
		}
		else if (position < 6100) {
			prefix = 6100;
		}
		else {
			return position+"";
		}
		return position + "/" + prefix;
	}
	
	/**
	 * Pads a value below 10 with one space on each side (7 → " 7 ", −3 → " -3 "); 10 and above
	 * return an empty string.
	 */
	public static String getThreeStr(int index){
		if (index < 10) {
			return " " + index + " ";
		}
		else if (index < 100) {
			return "";
		}
		return "";
		
	}
	
	/**
	 * Zero-based tier 0–4 maps to its no-card drawable; other values keep tier 0's.
	 */
	public static int getProfitNoCardRes(int position){
		int cardBgRes  = R.mipmap.s_1qt_n;
		switch (position) {
		case 0:
			cardBgRes = R.mipmap.s_1qt_n;
			break;
		case 1:
			cardBgRes = R.mipmap.s_2by_n;
			break;
		case 2:
			cardBgRes = R.mipmap.s_3hj_n;
			break;	
		case 3:
			cardBgRes = R.mipmap.s_4bj_n;
			break;
		case 4:
			cardBgRes = R.mipmap.s_5zs_n;
			break;
		}
		
		return cardBgRes;
	}
	
	/**
	 * Builds a TopicPost carrying only the id and opens the detail screen with it; a null or empty
	 * id does nothing.
	 */
	public static void jumpToTopic(Activity context,String id){
		if (TextUtils.isEmpty(id)) {
			return;
		}
		TopicPost topic = new TopicPost();
		topic.setId(id);
		TopicJumpManager.jumpToTopicPostDetailActivity(context, topic, 1, R.string.space);
	}

	/**
	 * Joins the url values of TYPE_NO attachments, in order and with no separator. A null list
	 * returns null, and a list without such entries returns an empty string. Elements must be
	 * non-null.
	 */
	public static String getHunPaiStr(List<Attachment> attachments) {
		if (attachments == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < attachments.size(); i++) {
			if (AttachmentType.TYPE_NO.equals(attachments.get(i).getType())) {
				if (!StringUtils.isEmpty(attachments.get(i).getUrl())) {
					sb.append(attachments.get(i).getUrl());
				}
			}
		}
		return sb.toString();
	}
	
    /**
     * Task type maps to an icon per the Chinese notes; types 5 and 8 share an icon, and unlisted
     * types keep the type-1 icon.
     */
    public static int getCandyTaskIcon(int taskType) {
	    int cardBgRes = R.mipmap.gghongbao;
		switch (taskType) {
//	    1	游戏红包
		case 1:
			cardBgRes = R.mipmap.gghongbao;
			break;
//	    5	充值人民币
		case 5:
			cardBgRes = R.mipmap.chongzhirenyi;
			break;
//	    7	分享梦想
		case 7:
			cardBgRes = R.mipmap.fenxiang;
			break;
//	    8	充值人民币
		case 8:
			cardBgRes = R.mipmap.chongzhirenyi;
			break;
//	    11	完善资料
		case 11:
			cardBgRes = R.mipmap.wanshanziliao;
			break;
//	    12	添加学伴
		case 12:
			cardBgRes = R.mipmap.tianjiaxueban;
			break;
//	    13	加入班派
		case 13:
			cardBgRes = R.mipmap.bangpai;
			break;
//	    14	邀请好友
		case 14:
			cardBgRes = R.mipmap.yaoqin;
			break;
//	    15	每日一帖
		case 15:
			cardBgRes = R.mipmap.meiriyitie;
			break;
//	    17	订阅课程
		case 17:
			cardBgRes = R.mipmap.dingyue;
			break;
		}
		
	    return cardBgRes;
    }
	
}
