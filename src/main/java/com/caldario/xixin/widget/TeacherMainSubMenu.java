/*
 * Builds a menu item by inflating an image-and-text layout into this LinearLayout, and lets
 * callers set the image and label through setImageRes and setText.
 */
package com.caldario.xixin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;

public class TeacherMainSubMenu extends LinearLayout {
    private ImageView mIv;
    private TextView mTv;

    public TeacherMainSubMenu(Context context) {
        super(context);
        init();
    }

    public TeacherMainSubMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TeacherMainSubMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setImageRes(int res) {
        mIv.setImageResource(res);
    }

    public void setText(String text) {
        mTv.setText(text);
    }

    /**
     * Every constructor calls this, so mIv and mTv are set before either setter runs; the layout
     * must contain submenu_iv and submenu_tv.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_teacher_main_submenu, this);
        mIv = (ImageView) findViewById(R.id.submenu_iv);
        mTv = (TextView) findViewById(R.id.submenu_tv);
    }
}
