/*
 * Provides a bottom comment bar with an edit field, a send button and a button that toggles a face
 * panel bound to the edit field. isShow mirrors whether the panel is open and changes through
 * showFaces and hideFaces, which both the face button and a tap on the edit field route through.
 * Sending passes non-empty text to the Callback set with setClickLis.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caldario.libs.widget.CWToast;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.viewpager.GalleryViewPager;

public class BottomCommentWidget extends LinearLayout {
	private Button btnFace;
	private Button btnSend;
	private EditText etContent;
	private FaceWidget faceWidget;
	private final int defaultDuration = 2000;
	/**
	 * Starts false to match the panel, which init hides.
	 */
	private boolean isShow = false; 
	private Callback listener;
	
	public interface Callback{
		public void callback(String str);
	}

	public BottomCommentWidget(Context context) {
		super(context);
		init(context);
	}

	public BottomCommentWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public void setClickLis(Callback lis){
		this.listener = lis;
	}
	
	public void setHint(int resid){
		etContent.setHint(resid);
	}
	
	public boolean isShow(){
		return isShow;
	}
	
	public void clearTxt(){
		etContent.setText("");
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_bottom_comment, this);
		faceWidget = (FaceWidget) findViewById(R.id.comment_faces);
		btnFace = (Button) findViewById(R.id.comment_face);
		btnSend = (Button) findViewById(R.id.comment_send);
		etContent = (EditText) findViewById(R.id.comment_edit);
		setHint(R.string.content_hit);
		// Binds the panel to the edit field so faces picked there go into it.
		faceWidget.setEdittext(etContent);
		faceWidget.setVisibility(View.GONE);
		faceWidget.setBackgroundResource(R.color.exp_color);
		initEvent();
	}

	private void initEvent() {
		btnFace.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The keyboard is closed first, whichever way the panel then toggles.
				Utils.hidKeyBoard(getContext());
				if (isShow) {
					hideFaces();
				} else {
					showFaces();
				}

			}
		});

		// Uses XixinOnClickListener built with defaultDuration of 2000 and overrides
		// avertRepeatOnClick rather than onClick.
		btnSend.setOnClickListener(new XixinOnClickListener(defaultDuration) {

			@Override
			public void avertRepeatOnClick(View v) {
				// Empty text only shows an error toast, and the callback is not called.
				if (etContent.getText().toString().length() <= 0) {
					CWToast.makeText_3(getContext(),R.string.please_input_content, Toast.LENGTH_SHORT).setToastType(CWToast.TOAST_TYPE_ERROR).show();
				} else {
					if(listener != null){
						listener.callback(etContent.getText().toString());
						// Text is cleared only when a callback took it; with no callback set, the
						// text stays.
						etContent.setText("");
					}
				}
			}
		});
		
		etContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the field closes the panel and resets isShow.
				hideFaces();
			}
		});

	}
	
	public void showFaces(){
		isShow = true;
		faceWidget.setVisibility(View.VISIBLE);
		faceWidget.showFace();
	}
	
	public void hideFaces(){
		isShow = false;
		faceWidget.setVisibility(View.GONE);
		faceWidget.hideFace();
	}
	
	public GalleryViewPager getGalleryViewPager(){
		return faceWidget.getGalleryViewPager();
	}
}
