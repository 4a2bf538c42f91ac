/*
 * Bottom comment bar with an emoji face panel, laid over a full-size backdrop that dismisses input
 * when tapped. initCommentWidget stacks the backdrop under the inflated bar, binds the face panel
 * to the text field, and routes backdrop and send-button clicks to onClick. The keyboard and face
 * panel are used as alternatives: the expression switch hides one before showing the other, and
 * onClick hides both. On send, the typed text is cleared from the field and handed to the listener
 * from setOnBtnSend as the clicked view's tag.
 */
package com.caldario.xixin.modules.topic.widget;

import android.content.Context;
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

public class CommentInputView extends FrameLayout implements View.OnClickListener  {
    public EditText etComment;
    public View expressionSwitch;
    public FaceWidget faceWidget;
    public Button btnCommentSend;

    private XixinOnClickListener mXixinOnClickListener;


    public CommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCommentWidget();
    }

    public CommentInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCommentWidget();
    }

    public CommentInputView(Context context) {
        super(context);
        initCommentWidget();
    }

    private void initCommentWidget() {
        // The empty full-size frame is added first, so it sits under the bar and catches taps
        // anywhere outside it; its clicks reach onClick, which hides the panel and keyboard.
        FrameLayout.LayoutParams outerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        FrameLayout outerFrame = new FrameLayout(getContext());
        outerFrame.setOnClickListener(this);
        addView(outerFrame, outerParams);
        View view = View.inflate(getContext(), R.layout.comment_pop_window, null);
        etComment = (EditText) view.findViewById(R.id.et_comment);
        btnCommentSend = (Button)view.findViewById(R.id.btn_comemnt_send);
        expressionSwitch = view.findViewById(R.id.expression_switch);
        faceWidget = (FaceWidget) view.findViewById(R.id.comment_pop_faces);
        faceWidget.setEdittext(etComment);
        faceWidget.setBgRes(R.color.exp_color);
        // The face panel starts hidden, so the text field and keyboard are the initial input.
        faceWidget.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(view, params);
        setCommentViewAllEvent();
        btnCommentSend.setOnClickListener(this);
    }


    public void request() {
        etComment.requestFocus();
        popupInputMethodWindow(true, getContext());
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void setCommentViewAllEvent() {
        etComment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the field while it holds focus closes the face panel so it does not
                // stay open beside the keyboard.
                if (etComment.hasFocus()){
                    faceWidget.setVisibility(View.GONE);
                }
            }
        });

        expressionSwitch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (faceWidget.isShown()) {
                    faceWidget.setVisibility(View.GONE);
                    popupInputMethodWindow(etComment, true, getContext());
                } else {
                    popupInputMethodWindow(etComment, false, getContext());
                    // The panel is shown 300 ms after the keyboard hide is posted, so the two are
                    // not switched in the same frame.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            faceWidget.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                }
            }
        });
    }

    public void setOnBtnSend(XixinOnClickListener mXixinOnClickListener) {
        this.mXixinOnClickListener = mXixinOnClickListener;
    }


    public void popupInputMethodWindow(final View view, final boolean show, final Context context) {
        // The Handler is bound to the calling thread's Looper, so this must run on a thread that
        // has one, such as the UI thread; the zero delay defers the keyboard call until after the
        // current message, e.g. after request() has moved focus to the field.
        new Handler().postDelayed(new Runnable() {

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

    public void popupInputMethodWindow(boolean show, Context context) {
        popupInputMethodWindow(etComment, show, context);
    }

    public void hideFaceAndSoft(){
        faceWidget.setVisibility(View.GONE);
        popupInputMethodWindow(etComment, false, getContext());
    }

    public void setHint(String hintStr){
        etComment.setHint(hintStr);
    }
    public void requestEditTextFocus(){
        etComment.requestFocus();
    }

    @Override
    public void onClick(View view) {
        hideFaceAndSoft();
        // Backdrop taps only dismiss; for the send button the text is read, the field cleared, and
        // the text passed on as the view's tag. The listener is called without a null check, so
        // setOnBtnSend must be called before the button can be clicked.
        if (view == btnCommentSend) {
            String content = etComment.getText().toString();
            etComment.setText("");
            view.setTag(content);

            mXixinOnClickListener.avertRepeatOnClick(view);
        }
    }

    public GalleryViewPager getGalleryViewPager(){
        return faceWidget.getGalleryViewPager();
    }

}
