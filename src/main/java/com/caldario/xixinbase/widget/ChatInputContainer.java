/*
 * Wraps the chat_input layout and gives access to its text field and input row. show() and hide()
 * start a 30 ms slide of the row by its own height, up from below or down out of view. Each sets
 * the row's visibility right after starting its animation.
 */
package com.caldario.xixinbase.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.caldario.xixinbase.R;

/** 输入框布局. */ @SuppressWarnings("deprecation") @SuppressLint("NewApi")
public class ChatInputContainer extends LinearLayout
{
    private LinearLayout inputContainer;
    
    public ChatInputContainer(Context context)
    {
        super(context);
        init();
    }
    
    public ChatInputContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    
    public ChatInputContainer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init()
    {
        View.inflate(getContext(), R.layout.chat_input, this);
        inputContainer = (LinearLayout) findViewById(R.id.input_container_ll);
        sendEt=(EditText) findViewById(R.id.send_text_edit);
    }
    /**
     * Has no initializer, so the value that init() assigns during construction is kept.
     */
    private EditText sendEt;
    
    public void setSendEtText(String text){
    	sendEt.setText(text);
    }
    
    public String getSendEtText(){
    	// Returns the field's current text as a String.
    	return sendEt.getText().toString();
    }
    
    public void show(){
        upAnimation(inputContainer);
        inputContainer.setVisibility(View.VISIBLE);
    }
    
    public void hide(){
        downAnimation(inputContainer);
        inputContainer.setVisibility(View.GONE);
    }
    
    private final int durationMillis = 30; 
    private void upAnimation(View view){
        // Y moves from one own height below to the resting place, so the row slides up into view.
        TranslateAnimation fromDwon = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0 );
        fromDwon.setDuration(durationMillis);
        view.startAnimation(fromDwon);
    }
    
    private void downAnimation(View view){
        // Mirror of upAnimation: moves from the resting place to one own height lower.
        TranslateAnimation fromUp = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1 );
        fromUp.setDuration(durationMillis);
        view.startAnimation(fromUp);
    }
}
