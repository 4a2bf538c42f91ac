/*
 * A RelativeLayout that inflates a title-bar layout into itself and exposes setters that show,
 * hide and fill its left (back), center and right areas. Each constructor sets type to yellow and
 * calls init, which calls the overridable setView and then caches the child views by id. The
 * center area switches between a plain title (centerTitle), a menu selector (titleSelector), a
 * three-tab row (centerLl) and a custom inflated view, and the setters toggle visibility among
 * these. Style changes go through setTitlebarType, which resizes and repaints titleContainer, and
 * setMiddleTextOnDoubleClick wires a GestureDetector onto the center container.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.facebook.drawee.view.SimpleDraweeView;

public class TitleBar extends RelativeLayout
{
	private SimpleDraweeView goBackImg;
	private SimpleDraweeView mAvatarImg;
	private TextView goBackTitle;
	private TextView centerTitle;
	private RelationMenu2 titleSelector;
	private Button rightButton;
	private IndicateText rightIndicateText;
	private ImageView rightImg;
	private ProgressBar leftProBar;
	private ProgressBar centerProBar;
	private ProgressBar rightProBar;
	private LinearLayout leftContainer;
	private RelativeLayout centerContainer;
	private LinearLayout rightContainer;
	/**
	 * Only view whose height and background the style code and setTitleBarBg change.
	 */
	private ViewGroup titleContainer;
	private ImageView centerArrowIv;
	/**
	 * Row of three tab texts, each with an underline view (centerLeftv, centerCv, centerRightv)
	 * that the setCenter*Select methods show only for the selected tab.
	 */
	private RelativeLayout centerLl;
	private TextView centerLeftTv;
	private TextView centerCTv;
	private TextView centerRightTv;
	private View centerLeftv;
	private View centerCv;
	private View centerRightv;
	/**
	 * Style code from TitleBarType; switchTitlebarType is the only reader.
	 */
	private int type;

	private TextView candyTv;

 public TitleBar(Context context) {
		super(context);
		// No style is applied here, so the layout's own height and background stay until
		// setTitlebarType runs.
		type = TitleBarType.TITLEBAR_TYPE_YELLOW;
		init();
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		type = TitleBarType.TITLEBAR_TYPE_YELLOW;
		init();
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		type = TitleBarType.TITLEBAR_TYPE_YELLOW;
		init();
	}

	/**
	 * Must run after setView so the lookups find ids in the layout just inflated; a field stays
	 * null if that layout lacks its id, and later calls on it would fail.
	 */
	private void init()
	{
		setView();
		goBackTitle = (TextView) findViewById(R.id.go_back_title);
		candyTv = (TextView) findViewById(R.id.sign_in_candy_tv);

		centerTitle = (TextView) findViewById(R.id.title_center);
		rightButton = (Button) findViewById(R.id.button_right);
		goBackImg = (SimpleDraweeView) findViewById(R.id.go_back_img);
		mAvatarImg=(SimpleDraweeView)findViewById(R.id.title_icon);
		leftProBar = (ProgressBar) findViewById(R.id.pro_bar_left);
		centerProBar = (ProgressBar) findViewById(R.id.pro_bar_center);
		rightProBar = (ProgressBar) findViewById(R.id.pro_bar_right);

		leftContainer = (LinearLayout) findViewById(R.id.title_bar_left);
		rightContainer = (LinearLayout) findViewById(R.id.title_bar_right);
		titleSelector = (RelationMenu2) findViewById(R.id.title_selector);
		centerContainer = (RelativeLayout) findViewById(R.id.title_bar_center);
		rightIndicateText = (IndicateText) findViewById(R.id.right_indicate_text);

		titleContainer = (ViewGroup) findViewById(R.id.title_bar);
		centerArrowIv = (ImageView) findViewById(R.id.iv_pop_center);
		rightImg = (ImageView) findViewById(R.id.img_right);
		centerLl= (RelativeLayout) findViewById(R.id.title_center_ll);
		centerLeftTv= (TextView) findViewById(R.id.title_center_left_tv);
		centerCTv= (TextView) findViewById(R.id.title_center_c_tv);
		centerRightTv= (TextView) findViewById(R.id.title_center_right_tv);
		centerLeftv=findViewById(R.id.title_center_left_v);
		centerCv=findViewById(R.id.title_center_c_v);
		centerRightv=findViewById(R.id.title_center_right_v);


	}

	/**
	 * Protected so a subclass can inflate another layout into this view; it runs from the
	 * constructor, before any subclass field initializers.
	 */
	protected void setView() {
        View.inflate(getContext(), R.layout.title_bar, this);
    }
	public void setCenterView(int resId)
	{
		// Inflating with a root attaches the new views to the center container; nothing is removed
		// first, so repeated calls add more children.
		LayoutInflater.from(getContext()).inflate(resId, (ViewGroup) findViewById(R.id.title_bar_center_container));
		findViewById(R.id.title_bar_center_container).setVisibility(View.VISIBLE);
		centerContainer.setVisibility(View.GONE);
	}

	public void setTitlebarType(int type)
	{
		// The new type is applied at once; a value outside TitleBarType keeps the current height
		// and background.
		this.type = type;
		switchTitlebarType();
	}

	private void switchTitlebarType()
	{
		// The cast needs titleContainer's parent to be a RelativeLayout, since LayoutParams here
		// is RelativeLayout.LayoutParams.
		LayoutParams params = (LayoutParams) titleContainer.getLayoutParams();
		switch (type)
		{
		case TitleBarType.TITLEBAR_TYPE_RECTANGLE:
			params.height = DeviceUtils.dip2px(50);
			titleContainer.setBackgroundResource(R.color.title_bg_color);
			break;
		case TitleBarType.TITLEBAR_TYPE_BOTTOM_WAVE:
			params.height = DeviceUtils.dip2px(60);
			titleContainer.setBackgroundResource(R.drawable.bg_title);
			break;
		case TitleBarType.TITLEBAR_TYPE_BOTTOM_OVAL:
			params.height = LayoutParams.WRAP_CONTENT;
			params.height = DeviceUtils.dip2px(80);
			titleContainer.setBackgroundResource(R.drawable.head_big);
			break;
		case TitleBarType.TITLEBAR_TYPE_TRANSPARENT:
			params.height = DeviceUtils.dip2px(60);
			titleContainer.setBackgroundResource(R.color.transparent);
			break;
		case TitleBarType.TITLEBAR_TYPE_GRAY:
			params.height = DeviceUtils.dip2px(50);
			titleContainer.setBackgroundResource(R.color.title_bg_gray_color);
			break;
		case TitleBarType.TITLEBAR_TYPE_YELLOW:
			params.height = DeviceUtils.dip2px(50);
			titleContainer.setBackgroundResource(R.color.yellow_title_bar);
			break;
		case TitleBarType.TITLEBAR_TYPE_WHITE:
			params.height = DeviceUtils.dip2px(50);
			titleContainer.setBackgroundResource(R.color.white);
			break;
		default:
			break;
		}
		// Setting the params back is what makes the new height take effect; changing params.height
		// alone does not request a layout.
		titleContainer.setLayoutParams(params);
	}
	public void setmAvatarImg(String url)
	{
		mAvatarImg.setVisibility(View.VISIBLE);
		// A null url is turned into an empty string because Uri.parse throws on null; the avatar
		// becomes visible either way.
		mAvatarImg.setImageURI(Uri.parse(url==null?"":url));
	}
	public SimpleDraweeView getmAvatarImg()
	{
		return mAvatarImg;
	}
	public void setAvatarClickListener(XixinOnClickListener clickListener)
	{
		mAvatarImg.setOnClickListener(clickListener);
	}
	public void setCenterCTv(int rid)
	{
		// Switches the center from the plain title to the tab row; setCenterLeftTv does not switch
		// modes, so call this or setCenterRightTv to make the row visible.
		centerTitle.setVisibility(GONE);
		centerLl.setVisibility(VISIBLE);
		centerCTv.setText(rid);
	}
	public void setCenterRightTv(int rid)
	{
		centerTitle.setVisibility(GONE);
		centerLl.setVisibility(VISIBLE);
		centerRightTv.setText(rid);
	}

	public void setCenterRightTvColor(int color)
	{
		// color is a resource id read as a ColorStateList, so a selector resource can follow the
		// selected state set by the setCenter*Select methods.
		centerRightTv.setTextColor(getResources().getColorStateList(color));
	}
	public void setCenterCTvColor(int color)
	{
		centerCTv.setTextColor(getResources().getColorStateList(color));
	}
	public void setCenterLeftTv(int rid)
	{
		centerLeftTv.setText(rid);
	}
	public void setCenterLeftColor(int color)
	{
		centerLeftTv.setTextColor(getResources().getColorStateList(color));
	}
	public void setCenterRightTvSelect()
	{
		// One underline stays VISIBLE and the others go INVISIBLE rather than GONE, so the row
		// keeps its widths; selected state goes only to the matching text.
		centerLeftv.setVisibility(View.INVISIBLE);
		centerCv.setVisibility(View.INVISIBLE);
		centerRightv.setVisibility(View.VISIBLE);
		centerRightTv.setSelected(true);
		centerLeftTv.setSelected(false);
		centerCTv.setSelected(false);
	}
	public void setCenterCTvSelect()
	{
		centerCv.setVisibility(View.VISIBLE);
		centerLeftv.setVisibility(View.INVISIBLE);
		centerRightv.setVisibility(View.INVISIBLE);
		centerCTv.setSelected(true);
		centerRightTv.setSelected(false);
		centerLeftTv.setSelected(false);
	}
	public void setCenterLeftvColor(int color)
	{
		// Unlike the text color setters, these take a plain color resource and ignore selected
		// state.
		centerLeftv.setBackgroundColor(getResources().getColor(color));
	}
	public void setCenterRightvColor(int color)
	{
		centerRightv.setBackgroundColor(getResources().getColor(color));
	}
	public void setCenterCvColor(int color)
	{
		centerCv.setBackgroundColor(getResources().getColor(color));
	}
	public void setCenterLeftTvSelect()
	{
		centerLeftv.setVisibility(View.VISIBLE);
		centerRightv.setVisibility(View.INVISIBLE);
		centerCv.setVisibility(View.INVISIBLE);
		centerRightTv.setSelected(false);
		centerCTv.setSelected(false);
		centerLeftTv.setSelected(true);
	}
	public void setCenterLeftListener(XixinOnClickListener listener)
	{
		centerLeftTv.setOnClickListener(listener);
	}
	public void setCenterRightListener(XixinOnClickListener listener)
	{
		centerRightTv.setOnClickListener(listener);
	}
	public void setCenterCListener(XixinOnClickListener listener)
	{
		centerCTv.setOnClickListener(listener);
	}
	public void setMenuTitle(String[] menuArr)
	{
		// Replaces the plain title with the selector; setDynamicTitle switches back.
		centerTitle.setVisibility(View.GONE);
		titleSelector.setVisibility(View.VISIBLE);
		titleSelector.setMenuArr(menuArr);
	}

	public void setDynamicTitle(String text)
	{
		centerTitle.setVisibility(View.VISIBLE);
		titleSelector.setVisibility(View.GONE);
		centerTitle.setText(text);
	}

	public void hideTitleBar()
	{
		// Hides only the center title text, not the bar.
		centerTitle.setVisibility(View.GONE);
	}

	public void setTitle(int resid)
	{
		centerLl.setVisibility(GONE);
		centerTitle.setVisibility(VISIBLE);
		centerTitle.setText(resid);
	}

	public void setTitle(String text)
	{
		// Unlike setTitle(int), this does not make centerTitle visible, so a title hidden by
		// hideTitleBar, setMenuTitle or showMiddleProgressBar(null) stays hidden.
		centerLl.setVisibility(GONE);
		centerTitle.setText(text);
	}

	public void setTitleTextColor(int color)
	{
		centerTitle.setTextColor(getResources().getColor(color));
	}

	public void setRightTextColor(int color)
	{
		rightButton.setTextColor(getResources().getColor(color));
	}

	public void setBackImg(int rid)
	{
		goBackImg.setBackgroundResource(rid);
	}

	public String getTitle()
	{
		return centerTitle.getText().toString();
	}

	public void setTitleStyle(int colorId, int size)
	{
		centerTitle.setTextColor(getResources().getColor(colorId));
		// A size of zero or less keeps the current size; a positive size is read by setTextSize as
		// sp.
		if (size > 0)
		{
			centerTitle.setTextSize(size);
		}
	}

	public void setMenuListener(RelationMenu.OnSelectChangedListener listener)
	{
		titleSelector.setOnSelectChangedListener(listener);
	}

	public void hideBackBar()
	{
		goBackTitle.setVisibility(View.GONE);
		goBackImg.setVisibility(View.GONE);
		leftProBar.setVisibility(View.GONE);
		// The whole left container goes GONE; showBackBar restores only the text and image, so the
		// container stays hidden until setBackListener shows it again.
		leftContainer.setVisibility(View.GONE);
	}

	public void showBackBar()
	{
		goBackTitle.setVisibility(View.VISIBLE);
		goBackImg.setVisibility(View.VISIBLE);
	}

	public void setBackText(int resid)
	{
		goBackTitle.setVisibility(View.VISIBLE);
		goBackTitle.setText(resid);
	}

	public void setBackImage(int resid)
	{
		// The same resource is set as both background and image.
		goBackImg.setBackgroundResource(resid);
		goBackImg.setImageResource(resid);
	}

	public void setBackImage(String url)
	{
		if(url!=null) {
			Uri uri = Uri.parse(url);
			goBackImg.setImageURI(uri);
		}else{
			// A null url falls back to the default avatar drawable instead of parsing.
			goBackImg.setImageResource(R.drawable.avater_default);
		}
	}

	public View getBackImage()
	{
		return goBackImg;
	}

	public void setCenterImageView(int resid)
	{
		centerArrowIv.setBackgroundResource(resid);
		centerArrowIv.setVisibility(View.VISIBLE);
	}

	public void setBackText(String text)
	{
		// Unlike setBackText(int), this also hides the back image, leaving text only.
		goBackImg.setVisibility(View.GONE);
		goBackTitle.setVisibility(View.VISIBLE);
		goBackTitle.setText(text);
	}

	public void setBackTextSytle(int colorId, int size)
	{
		goBackTitle.setTextColor(getResources().getColor(colorId));
		if (size > 0)
		{
			goBackTitle.setTextSize(size);
		}
	}

	public void setBackListener(XixinOnClickListener listener)
	{
		// Clicks land on the whole left container, so back text and image share one target; this
		// also re-shows a container hidden by hideBackBar.
		leftContainer.setVisibility(View.VISIBLE);
		leftContainer.setOnClickListener(listener);
	}

	public void showLeftProgressBar(String text)
	{
		// The spinner replaces the back image; with null text the back title is hidden, otherwise
		// it keeps its visibility and gets the text. hideLeftProgressBar makes both image and
		// title visible again.
		goBackImg.setVisibility(View.GONE);
		leftProBar.setVisibility(View.VISIBLE);
		if (text != null)
		{
			goBackTitle.setText(text);
		} else
		{
			goBackTitle.setVisibility(View.GONE);
		}
	}

	public void hideLeftProgressBar()
	{
		goBackImg.setVisibility(View.VISIBLE);
		goBackTitle.setVisibility(View.VISIBLE);
		leftProBar.setVisibility(View.GONE);
	}

	public void setMiddleTextListener(XixinOnClickListener listener)
	{
		centerTitle.setOnClickListener(listener);
	}

	public void showMiddleProgressBar(String text)
	{
		centerProBar.setVisibility(View.VISIBLE);
		if (text != null)
		{
			centerTitle.setText(text);
		} else
		{
			centerTitle.setVisibility(View.GONE);
		}
	}

	public boolean isShowMiddleProgressBar()
	{

		// True only while VISIBLE; INVISIBLE counts as not shown.
		return centerProBar.getVisibility() == View.VISIBLE;
	}

	public void hideMiddleProgressBar()
	{
		centerTitle.setVisibility(View.VISIBLE);
		centerProBar.setVisibility(View.GONE);
	}

	public void showCandyTv() {
		candyTv.setVisibility(View.VISIBLE);
	}

	public void hideCandyTv() {
		candyTv.setVisibility(View.GONE);
	}

	public ImageView getGoBackImg()
	{
		return goBackImg;
	}

	public void showRightProgressBar(String text)
	{
		// The right button stays as it was when text is given; null text hides it, and
		// hideRightProgressBar shows it again.
		rightProBar.setVisibility(View.VISIBLE);
		if (text != null)
		{
			rightButton.setText(text);
		} else
		{
			rightButton.setVisibility(View.GONE);
		}
	}

	public void showRightBtn()
	{
		rightButton.setVisibility(View.VISIBLE);
	}

	public void hideRightBtn()
	{
		rightButton.setVisibility(View.GONE);
	}

	public void hideRightProgressBar()
	{
		rightButton.setVisibility(View.VISIBLE);
		rightProBar.setVisibility(View.GONE);
	}

	public void setRightBtnText(int resid)
	{
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(resid);
	}

	public void setCenterTilteListener(XixinOnClickListener listener)
	{
		if (centerTitle != null)
		{
			centerTitle.setOnClickListener(listener);
		}
	}

	public TextView getCenterTitleView()
	{
		return centerTitle != null ? centerTitle : null;
	}

	public void setRightBtnText(CharSequence text)
	{
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(text);
	}

	public void setRightBtnText(String text, int color)
	{
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setTextColor(color);
		rightButton.setText(text);
	}

	public void setRightBtnListener(XixinOnClickListener listener)
	{
		rightButton.setOnClickListener(listener);
	}

	public void setRightBtnClickable(boolean clickable)
	{
		rightButton.setClickable(clickable);
	}

	public void setRightBtnBG(Drawable drawable)
	{
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundDrawable(drawable);
	}

	public void setRightImg(int resId)
	{
		// Any non-positive id, such as 0, hides the image, so callers can clear it.
		if (resId > 0)
		{
			rightImg.setVisibility(View.VISIBLE);
			rightImg.setImageResource(resId);
		} else
		{
			rightImg.setVisibility(View.GONE);
		}
	}

	public void setRightImgListener(XixinOnClickListener listener)
	{
		rightImg.setOnClickListener(listener);
	}

	public void setRightBtnBG(int resId)
	{
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(resId);
	}

	public void setRightBtnEnable(boolean enable)
	{
		rightButton.setClickable(enable);
	}

	public int getLeftId()
	{
		// These ids come from the inflated layout; getRightId returns the right button's id, not
		// the right container's.
		return R.id.title_bar_left;
	}

	public int getCenterId()
	{
		return R.id.title_bar_center;
	}

	public int getRightId()
	{
		return R.id.button_right;
	}

	public Button getRightButton()
	{
		return rightButton;
	}

	public void hideRightIndicateText()
	{
		rightIndicateText.setVisibility(View.GONE);
	}

	public void showRightIndicateText()
	{
		rightIndicateText.setVisibility(View.VISIBLE);
	}

	public void setIndicateText(int conut)
	{
		// The count becomes its decimal string, e.g. 3 gives "3".
		rightIndicateText.setText(conut + "");
	}

	public void setTitleBarBg(Drawable drawable)
	{
		titleContainer.setBackgroundDrawable(drawable);
	}

	public void setTitleBarBg(int resId)
	{
		titleContainer.setBackgroundResource(resId);
	}

	public void setTitleBarColor(int colorId)
	{
		// The argument goes straight to setBackgroundColor as a packed color value, not through
		// getResources().
		titleContainer.setBackgroundColor(colorId);
	}

	public void setMiddleTextOnDoubleClick(XixinOnClickListener listener)
	{
		// Each call builds a new detector and replaces the earlier touch listener on the center
		// container.
		final GestureDetector gestureDetector = new GestureDetector(getContext(), new OnDoubleClick(listener, centerContainer));
		centerContainer.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				gestureDetector.onTouchEvent(event);
				// Returning true consumes every event that reaches the container, but touches
				// already taken by a clickable child, such as centerTitle with a listener, never
				// get here.
				return true;
			}
		});
	}

	/**
	 * Forwards a double tap to the listener as a click on the stored view; its false return is
	 * ignored by the touch listener above.
	 */
	public class OnDoubleClick extends GestureDetector.SimpleOnGestureListener
	{
		private XixinOnClickListener listener;
		private View v;

		public OnDoubleClick(XixinOnClickListener listener, View v)
		{
			this.listener = listener;
			this.v = v;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			listener.onClick(v);
			return false;
		}
	}

	/**
	 * Style codes for setTitlebarType; each maps to a height and background in switchTitlebarType.
	 */
	public static class TitleBarType
	{
		public static final int TITLEBAR_TYPE_RECTANGLE = 1;
		public static final int TITLEBAR_TYPE_BOTTOM_WAVE = 2;
		public static final int TITLEBAR_TYPE_BOTTOM_OVAL = 3;
		public static final int TITLEBAR_TYPE_TRANSPARENT = 4;
		public static final int TITLEBAR_TYPE_GRAY = 5;
		public static final int TITLEBAR_TYPE_YELLOW = 6;
		public static final int TITLEBAR_TYPE_WHITE = 7;
	}

}
