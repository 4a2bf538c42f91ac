/*
 * A comment input overlay: a full-size transparent layer under an input panel pinned to the
 * bottom, with an emoji widget feeding the main EditText. Tapping the layer or the send button
 * hides the emoji panel and the keyboard. A send tap also moves the typed text into the button's
 * tag, clears the field and hands the button to the listener set through setOnBtnSend. request()
 * focuses the field and opens the keyboard.
 */
package com.caldario.xixin.modules.study.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.widget.FaceWidget;
import com.caldario.xixinbase.widget.viewpager.GalleryViewPager;

/**
 * 输入弹出框
 *
 */
public class AssessmentInputView extends FrameLayout implements View.OnClickListener {
	public EditText etComment;
	public EditText etCommentContent;

 public Button btnCommentSend;
 
 /** 表情控件 */
 public FaceWidget faceWidget;
 
 private XixinOnClickListener  mXixinOnClickListener ;

	public AssessmentInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCommentWidget();

	}

	public AssessmentInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initCommentWidget();

	}

	public AssessmentInputView(Context context) {
		super(context);
		initCommentWidget();

	}



	/**
	 * 初始化回复评论控件
	 */
	private void initCommentWidget() {
		// 输入法弹出框布局
		LayoutParams params1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
		// Added first, so it lies beneath the panel and catches taps elsewhere on the overlay,
		// which onClick treats as a dismiss.
		FrameLayout outf = new FrameLayout(getContext());
		outf.setOnClickListener(this);
		outf.setBackgroundColor(Color.TRANSPARENT);
		addView(outf, params1);

		View view =  View.inflate(getContext(), R.layout.assessment_pop_window, null);
		etComment = (EditText) view.findViewById(R.id.et_comment);
		etCommentContent=(EditText) view.findViewById(R.id.et_comment_content);
		
		// 发送评论消息
		btnCommentSend = (Button) view.findViewById(R.id.btn_comemnt_send);
		// 表情控件
		faceWidget = (FaceWidget) view.findViewById(R.id.comment_pop_faces);
		// Emoji picked in the widget go into etComment, and the widget starts hidden.
		faceWidget.setEdittext(etComment);
		faceWidget.setBgRes(R.color.exp_color);
		faceWidget.setVisibility(View.GONE);

		LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		addView(view, params);

		setCommentViewAllEvent();

		btnCommentSend.setOnClickListener(this);
	}

	
	
	public void request() {
	 
		etComment.requestFocus();
		popupInputMethodWindow(true,getContext());
	
	}
	
	
	
 
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	 
	}

	
	/**
	 * Tapping the already focused field hides the emoji panel so that only the keyboard shows.
	 */
	private void setCommentViewAllEvent() {
	    etComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(etComment.hasFocus()){
                    faceWidget.setVisibility(View.GONE);
                }
            }
        });
	}
	
	/**
	 * This must be set before the send button is tapped, because onClick calls it without a null
	 * check.
	 */
	public void setOnBtnSend(XixinOnClickListener   xixinOnClickListener){
	    mXixinOnClickListener  = xixinOnClickListener ;
	}

	public void popupInputMethodWindow(final View view, final boolean show,final Context context) {
		// A Handler built without a Looper binds to the calling thread's looper, so this must run
		// on a looper thread. Posting with zero delay runs the keyboard call after the current
		// message, letting a focus request made just before take effect first.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (show) {
					imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
				} else {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}, 0);
	}

	public void popupInputMethodWindow(boolean show,Context context){
	    popupInputMethodWindow(etComment, show,context);
	}

   public void hideFaceAndSoft() {
        faceWidget.setVisibility(View.GONE);
        popupInputMethodWindow(etComment, false,getContext());
    }
   
	public void setHint(String hintStr) {
		etComment.setHint(hintStr);
	}

	public void requestEditTextFocus(){
	   etComment.requestFocus();
	}

	@Override
	public void onClick(View v) {
	    hideFaceAndSoft();
        if (v == btnCommentSend){
            // The text is read before the field is cleared, and the listener gets it from the
            // view's tag.
            String content = etComment.getText().toString();
            etComment.setText("");
            v.setTag(content);
            mXixinOnClickListener.avertRepeatOnClick(v);
        }

	}
	
	/**
	 * 获取表情操作控件
	 */
	public GalleryViewPager getGalleryViewPager(){
	    return faceWidget.getGalleryViewPager();
	}


}
