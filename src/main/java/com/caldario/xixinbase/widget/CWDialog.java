/*
 * A dialog built from one inflated frame holding a title row, a content area and a button row,
 * which the setters fill and reveal. The constructor picks the window style, inflates the frame,
 * looks up its parts and sets the frame as content before initWindow sizes the window, so every
 * setter can rely on those fields being non-null. setContentView(view) replaces only the content
 * area, while setContentView(view, true) replaces the whole frame. Buttons run the caller's
 * listener first and then, if asked, dismiss. showFromBottom pins the window to the bottom at full
 * width.
 */
package com.caldario.xixinbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.xixinbase.R;

/**
 * 通用对话框：标题、内容（文字或自定义布局）与至多三个按钮（取消、中间、确定）。
 * 按钮点击先回调监听，再关闭对话框。setContentView(view, true) 时整个窗口只显示该布局。
 */
public class CWDialog extends Dialog
{
	/**
	 * Used by the setters for resource lookups and to build content views.
	 */
	protected Context mContext;
	private boolean isTransParent;
	private boolean useCentViewLayout;
	private boolean fullScreen;
	/**
	 * Parsed only when fullScreen is set; see initWindow.
	 */
	private String bgColor;

	/**
	 * All part fields below are looked up inside this frame. After setContentView(view, true) they
	 * still exist, and their setters still work, but they are no longer on screen.
	 */
	private View mFrame;
	private LinearLayout mTitleContainer;
	private ImageView mIcon;
	private TextView mTitle;
	private LinearLayout mContentContainer;
	private LinearLayout mButtonContainer;
	private Button mCancelBtn;
	private Button mNeutralBtn;
	private Button mOkBtn;

	public CWDialog(Context context)
	{
		this(context, false, false);
	}

	public CWDialog(Context context, boolean isTransParent)
	{
		this(context, isTransParent, false);
	}

	public CWDialog(Context context, boolean isTransParent, boolean useCentViewLayout)
	{
		this(context, null, isTransParent, useCentViewLayout, false);
	}

	public CWDialog(Context context, boolean isTransParent, boolean useCentViewLayout, boolean fullScreen)
	{
		this(context, null, isTransParent, useCentViewLayout, fullScreen);
	}

	public CWDialog(Context context, boolean isTransParent, boolean useCentViewLayout, boolean fullScreen, String bgColor)
	{
		this(context, bgColor, isTransParent, useCentViewLayout, fullScreen);
	}

	/**
	 * @param bgColor 全屏时窗口的背景色（如 "#66000000"），为空时用默认遮罩
	 * @param isTransParent 不加暗色遮罩
	 * @param useCentViewLayout 内容横向铺满窗口
	 * @param fullScreen 窗口铺满屏幕
	 */
	public CWDialog(Context context, String bgColor, boolean isTransParent, boolean useCentViewLayout, boolean fullScreen)
	{
		// The transparent flag selects the style. The other flags only shape the window in
		// initWindow.
		super(context, isTransParent ? R.style.libs_cw_pop_dialog : R.style.libs_cw_dialog);
		this.mContext = context;
		this.bgColor = bgColor;
		this.isTransParent = isTransParent;
		this.useCentViewLayout = useCentViewLayout;
		this.fullScreen = fullScreen;
		mFrame = LayoutInflater.from(context).inflate(R.layout.libs_cw_dialog, null);
		mTitleContainer = (LinearLayout) mFrame.findViewById(R.id.cw_dialog_title_container);
		mIcon = (ImageView) mFrame.findViewById(R.id.cw_dialog_icon);
		mTitle = (TextView) mFrame.findViewById(R.id.cw_dialog_title);
		mContentContainer = (LinearLayout) mFrame.findViewById(R.id.cw_dialog_content_container);
		mButtonContainer = (LinearLayout) mFrame.findViewById(R.id.cw_dialog_button_container);
		mCancelBtn = (Button) mFrame.findViewById(R.id.cw_dialog_button_cancel);
		mNeutralBtn = (Button) mFrame.findViewById(R.id.cw_dialog_button_neutral);
		mOkBtn = (Button) mFrame.findViewById(R.id.cw_dialog_button_ok);
		// super is called because this class's own setContentView(View) would try to add the frame
		// into its own content area.
		super.setContentView(mFrame);
		// Sizing runs after the content is set. If getWindow returns null, sizing is skipped.
		initWindow();
	}

	private void initWindow()
	{
		Window window = getWindow();
		if (window == null)
			return;
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full screen wins over useCentViewLayout: with both flags true, both axes are
		// MATCH_PARENT. A non-empty bgColor replaces the window background and clears the dimming,
		// so that colour alone shades what lies behind. A string Color.parseColor cannot read
		// makes it throw here, inside the constructor. A null or empty bgColor keeps the style's
		// background and dim.
		if (fullScreen)
		{
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			if (!TextUtils.isEmpty(bgColor))
			{
				window.setBackgroundDrawable(new ColorDrawable(Color.parseColor(bgColor)));
				window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			}
		}
		else if (useCentViewLayout)
		{
			// Only the width changes; the height stays as the style gives it.
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		window.setAttributes(lp);
	}

	@Override
	public void setTitle(CharSequence title)
	{
		mTitle.setText(title);
		// Setting any title makes the title row visible, whatever its visibility in the layout.
		mTitleContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(int titleId)
	{
		// Read with getText, so styled string resources keep their spans.
		setTitle(mContext.getText(titleId));
	}

	public void setTitleTextColor(int color)
	{
		mTitle.setTextColor(color);
	}

	public void setTitleAlignLeft(CharSequence title, int leftPaddingDp)
	{
		setTitle(title);
		mTitleContainer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// The dp value is converted with the screen density; for example, 16 dp at density 3 gives
		// 48 px. Only the left padding changes; the other three sides are kept.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftPaddingDp,
				mContext.getResources().getDisplayMetrics());
		mTitleContainer.setPadding(padding, mTitleContainer.getPaddingTop(), mTitleContainer.getPaddingRight(),
				mTitleContainer.getPaddingBottom());
	}

	public void setIcon(int resId)
	{
		mIcon.setImageResource(resId);
		// Showing the icon also shows the row it sits in, even when no title text is set.
		mIcon.setVisibility(View.VISIBLE);
		mTitleContainer.setVisibility(View.VISIBLE);
	}

	public CWDialog setMessage(int resId)
	{
		return setMessage(mContext.getText(resId));
	}

	public CWDialog setMessage(CharSequence message)
	{
		// Each call builds a new TextView and, through setContentView, replaces whatever the
		// content area held.
		TextView tv = new TextView(mContext);
		tv.setText(message);
		tv.setTextColor(mContext.getResources().getColor(R.color.libs_dialog_content_color));
		// getDimension already returns pixels, hence the PX unit rather than SP.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.libs_cw_dialog_content_font_size));
		tv.setGravity(Gravity.CENTER);
		setContentView(tv);
		return this;
	}

	public void setMessage(CharSequence message, int textSizeSp, int color)
	{
		setMessage(message);
		// The setMessage call above leaves exactly one child in the content area, so child 0 is
		// that TextView.
		TextView tv = (TextView) mContentContainer.getChildAt(0);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		tv.setTextColor(color);
	}

	public void setMsgContentLayout(LinearLayout.LayoutParams params)
	{
		// Replaces the content area's own layout params, for example to change its margins.
		mContentContainer.setLayoutParams(params);
	}

	/**
	 * 内容放进对话框的内容区，保留标题与按钮。
	 */
	@Override
	public void setContentView(View view)
	{
		setContentView(view, false);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		// Inflated against the content area so the layout's root params resolve for that parent.
		// It is not attached here because setContentView adds it.
		setContentView(LayoutInflater.from(mContext).inflate(layoutResID, mContentContainer, false));
	}

	/**
	 * @param custom true 时整个对话框只显示 view（不带标题与按钮）
	 */
	public void setContentView(View view, boolean custom)
	{
		if (custom)
		{
			// Set directly, a bare view would be stretched to fill the full-screen window.
			// Wrapping it at WRAP_CONTENT with CENTER keeps its own size in the middle. A view
			// that already has layout params is set as is.
			if (fullScreen && view.getLayoutParams() == null)
			{
				// 铺满屏幕的窗口里，自定义布局居中显示
				FrameLayout wrapper = new FrameLayout(mContext);
				wrapper.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				// super bypasses the override that would route the view into the content area; the
				// title and button rows leave with the old frame.
				super.setContentView(wrapper);
			}
			else
				super.setContentView(view);
			return;
		}
		// Clearing first keeps at most one view in the content area, which setMessage(message,
		// size, color) relies on.
		mContentContainer.removeAllViews();
		mContentContainer.addView(view);
	}

	public void setCustomDialog(View view)
	{
		// Goes through the non-custom path, so the view lands in the content area and the title
		// and buttons are kept.
		setContentView(view);
	}

	public CWDialog setPositiveButton(int resId, DialogInterface.OnClickListener listener)
	{
		return setPositiveButton(mContext.getText(resId), listener);
	}

	public CWDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener)
	{
		// The two-argument button setters always dismiss after the click. The three-argument forms
		// let the caller keep the dialog open, for example to check input first.
		setButton(mOkBtn, text, listener, DialogInterface.BUTTON_POSITIVE, true);
		return this;
	}

	public void setPositiveButton(int resId, DialogInterface.OnClickListener listener, boolean dismissOnClick)
	{
		setButton(mOkBtn, mContext.getText(resId), listener, DialogInterface.BUTTON_POSITIVE, dismissOnClick);
	}

	public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener, boolean dismissOnClick,
			android.graphics.drawable.Drawable background)
	{
		setButton(mOkBtn, text, listener, DialogInterface.BUTTON_POSITIVE, dismissOnClick);
		// Set after setButton, replacing whatever background the button had in the layout.
		mOkBtn.setBackgroundDrawable(background);
	}

	public CWDialog setNegativeButton(int resId, DialogInterface.OnClickListener listener)
	{
		return setNegativeButton(mContext.getText(resId), listener);
	}

	public void setNegativeButton(int resId, DialogInterface.OnClickListener listener, boolean dismissOnClick)
	{
		setButton(mCancelBtn, mContext.getText(resId), listener, DialogInterface.BUTTON_NEGATIVE, dismissOnClick);
	}

	public CWDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener)
	{
		setButton(mCancelBtn, text, listener, DialogInterface.BUTTON_NEGATIVE, true);
		return this;
	}

	public CWDialog setNeutralButton(int resId, DialogInterface.OnClickListener listener)
	{
		return setNeutralButton(mContext.getText(resId), listener);
	}

	public CWDialog setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener)
	{
		setButton(mNeutralBtn, text, listener, DialogInterface.BUTTON_NEUTRAL, true);
		return this;
	}

	private void setButton(Button button, CharSequence text, final DialogInterface.OnClickListener listener,
			final int which, final boolean dismissOnClick)
	{
		// Calling a setter again for the same button replaces its text and click handler. The
		// button row is revealed together with the button.
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		mButtonContainer.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// which is the matching BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL, so one
				// listener can serve several buttons. The listener runs before dismiss, while the
				// dialog is still showing.
				if (listener != null)
				{
					listener.onClick(CWDialog.this, which);
				}
				if (dismissOnClick)
				{
					dismiss();
				}
			}
		});
	}

	/**
	 * @param fromBottom true 时从屏幕底部弹出
	 */
	public void showDialog(boolean fromBottom)
	{
		if (fromBottom)
			showFromBottom();
		else
			show();
	}

	public void showFromBottom()
	{
		// Gravity and width are written into the window attributes and never reset, so a later
		// plain show keeps the bottom, full-width placement.
		Window window = getWindow();
		if (window != null)
		{
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}
		super.show();
	}
}
