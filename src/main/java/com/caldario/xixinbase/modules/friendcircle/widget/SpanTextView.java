/*
 * Shows spanned text whose user-name and message spans react to touch. onTouchEvent finds the
 * ClickableSpan under the finger, registers this view as that span's callback and paints a
 * temporary background over the span's range. For message spans it also posts LongClickRunnable
 * after the long-press timeout. The span callbacks and the runnable both end in EventCallBack,
 * with operation type 1 for a click and 2 for a long press, and the shared flag
 * isInterPerformLongClick stops a click being reported after a long press in the same gesture. A
 * long-click listener set from outside is wrapped so that, once it fires, dispatchTouchEvent
 * swallows the rest of the gesture until release.
 */
package com.caldario.xixinbase.modules.friendcircle.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.friendcircle.bean.FriendGroupMsg;
import com.caldario.xixinbase.modules.friendcircle.span.FriendCircleMsgClickSpan;
import com.caldario.xixinbase.modules.friendcircle.span.LineBgSpan;
import com.caldario.xixinbase.modules.friendcircle.span.UserClickSpan;

/**Custom textview with clickable spans
 */
public class SpanTextView extends TextView implements UserClickSpan.UserNameEventCallBack,FriendCircleMsgClickSpan.MsgEventCallBack{
    private LongClickRunnable mLongPressRunnable;
    /**
     * Shared by every instance and filled once from the first context's ViewConfiguration; a
     * finger must move more than this many pixels on either axis to count as a drag.
     */
    public static int touchSlop=0;
    /**
     * Touch-down position in layout coordinates, compared against later moves to detect a drag.
     */
    private int mLastMotionX, mLastMotionY;
    private boolean mIsMoved;
    private final String tag = SpanTextView.class.getSimpleName();
    /**
     * Character range of the highlighted span; -1 marks that no highlight is applied, and the
     * range checks in onTouchEvent rely on it.
     */
    private int mStart = -1, mEnd = -1;
    /**
     * The highlight span currently attached to the text, removed again on release, cancel or a
     * touch that lands off every span.
     */
    private Object spanObj;
    private EventCallBack mEventCallBack;
    /**
     * Set once the wrapped external long-click listener has fired; while true, dispatchTouchEvent
     * drops every event except ACTION_UP.
     */
    private boolean isOutPerformLongClick=false;
    /**
     * Set when LongClickRunnable has reported a long press, so the click callback for the same
     * gesture is not forwarded.
     */
    private boolean isInterPerformLongClick =false;
    private OnLongClickListener mProxyOnLongClickListener;
    private boolean mIsAllowPressBg = true;

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViewData(context);
    }

    public SpanTextView(Context context) {
        super(context);
        initViewData(context);
    }

    private void initViewData(Context c) {
        mLongPressRunnable = new LongClickRunnable();
        // Computed only while still zero, so later instances reuse the value.
        if (touchSlop == 0) {
            touchSlop = ViewConfiguration.get(c).getScaledTouchSlop();
        }
    }

    public boolean isAllowPressBg() {
        return mIsAllowPressBg;
    }

    public void setAllowPressBg(boolean mIsAllowPressBg) {
        this.mIsAllowPressBg = mIsAllowPressBg;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean resultFlag;
        CharSequence text = getText();
        if (!TextUtils.isEmpty(text)) {
            if (text instanceof Spannable) {
                int action = event.getAction();
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts the view-relative touch point into layout coordinates by removing
                // padding and adding the scroll offset, so the Layout lookups below find the right
                // line and character.
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();
                x += getScrollX();
                y += getScrollY();
                Layout layout = getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // A touch beyond this x lies in the empty space after the line's text; the offset
                // found is then at the line's end, so a span ending the line is still found and is
                // treated as the tapped message.
                float lineRight =  layout.getLineRight(line) ;
                Spannable spanText = (Spannable) text;

                ClickableSpan[] link = spanText.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        mLastMotionX = x;
                        mLastMotionY = y;
                        mIsMoved = false;
                        isOutPerformLongClick = false;
                        isInterPerformLongClick =false;
                        mStart = spanText.getSpanStart(link[0]);
                        mEnd = spanText.getSpanEnd(link[0]);
                        // Attaches this view as callback only when the span has none, so a
                        // callback set elsewhere is kept.
                        if(link[0] instanceof UserClickSpan){
                            UserClickSpan mUserClickSpan = (UserClickSpan) link[0];
                            if (mUserClickSpan.getUserClickCallBack() == null) {
                                mUserClickSpan.setUserClickCallBack(this);
                            }
                        }else if(link[link.length-1] instanceof FriendCircleMsgClickSpan && (link[0] instanceof FriendCircleMsgClickSpan || (x>lineRight))){
                            FriendCircleMsgClickSpan mFccs = (FriendCircleMsgClickSpan) link[link.length-1];
                            if(mFccs.getMsgEventCallBack() == null ){
                                mFccs.setMsgEventCallBack(this);
                            }
                        }
                        if (mStart >= 0 && mEnd >= mStart) {
                            if (link[link.length-1] instanceof FriendCircleMsgClickSpan && (link[0] instanceof FriendCircleMsgClickSpan || (x>lineRight))) {
                                CWLog.e("tag1","set MyBackGroupSpan ");
                                spanObj = new LineBgSpan(Color.rgb(232,231,231));
                                // For a touch past the line end, the whole last span is
                                // highlighted rather than the range of the first span found.
                                if((x>lineRight)){
                                    mStart = spanText.getSpanStart(link[link.length-1]);
                                    mEnd = spanText.getSpanEnd(link[link.length - 1]);
                                }
                                if(mLongPressRunnable != null){
                                    FriendCircleMsgClickSpan mFccs = (FriendCircleMsgClickSpan) link[link.length - 1];
                                    mLongPressRunnable.setcurrentFgmAndMainFgm(mFccs.getFgm(), mFccs.getMainFriendGroupMsgId());
                                    // If the finger stays down for the long-press timeout, the
                                    // runnable reports a long press with the message captured
                                    // here.
                                    postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                                }
                            } else {
                                spanObj = new BackgroundColorSpan(Color.rgb(204, 210, 223));
                            }
                            spanText.setSpan(spanObj, mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        // Example: with touchSlop 16, moving from (100, 50) to (110, 70) changes y
                        // by 20, so the gesture becomes a cancel and the pending long press is
                        // dropped; mIsMoved then keeps this from repeating.
                        if (!mIsMoved && (Math.abs(mLastMotionX - x) > touchSlop || Math.abs(mLastMotionY - y) > touchSlop)) {
                            // Rewriting the action to cancel makes the superclass treat the
                            // gesture as aborted, so no click follows the drag.
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            mIsMoved = true;
                            removeCallbacks(mLongPressRunnable);
                            mLongPressRunnable.clearMsg();
                        }
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        if (mStart >= 0 && mEnd >= mStart) {
                            spanText.removeSpan(spanObj);
                            spanObj = null;
                            mStart = -1;
                            mEnd = -1;
                        }
                        removeCallbacks(mLongPressRunnable);
                        mLongPressRunnable.clearMsg();
                        // A release past the line end invokes the message callback directly when
                        // the finger did not drag, then becomes a cancel so the superclass does
                        // not also handle it as a release.
                        if(x>lineRight && action == MotionEvent.ACTION_UP){
                            if(link[link.length-1] instanceof FriendCircleMsgClickSpan){
                               if(!mIsMoved){
                                   FriendCircleMsgClickSpan mFccs = (FriendCircleMsgClickSpan) link[link.length - 1];
                                   mFccs.callback();
                               }
                            }
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                        isOutPerformLongClick =false;
                    }

                    resultFlag = super.onTouchEvent(event);
                } else {
                    // No span under the finger: drop any highlight and text selection left from an
                    // earlier touch.
                    if (mStart >= 0 && mEnd >= mStart) {
                        spanText.removeSpan(spanObj);
                        spanObj = null;
                        mStart = -1;
                        mEnd = -1;
                    }
                    Selection.removeSelection(spanText);
                    // Touch-down returns false unless an external long-click listener exists; in
                    // that case the superclass gets the down event so it can time the long press.
                    if (action == MotionEvent.ACTION_DOWN) {
                        if (mProxyOnLongClickListener != null) {
                            super.onTouchEvent(event);
                            return true;
                        } else {
                            return false;
                        }
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        isOutPerformLongClick =false;
                    }

                    resultFlag = super.onTouchEvent(event);
                }

            } else {
                resultFlag = super.onTouchEvent(event);
            }

        } else {
            resultFlag = super.onTouchEvent(event);
        }

        return resultFlag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // After the external long-click listener fires, further events are consumed here and only
        // the release reaches onTouchEvent, where the flag is reset.
        if(event.getAction() == MotionEvent.ACTION_UP || !isOutPerformLongClick) {
            return super.dispatchTouchEvent(event);
        }else{
            return true;
        }
    }

    @Override
    public boolean hasFocusable() {
        return false;
    }

    public void setEventCallBack(EventCallBack mEventCallBack) {
        this.mEventCallBack = mEventCallBack;
    }

    public EventCallBack getEventCallBack() {

        return mEventCallBack;
    }

    @Override
    public void click(BaseUserInfo mUserInfo, long mUserId) {
        if (mEventCallBack != null) {
            mEventCallBack.userNameEvent(mUserInfo, mUserId);
        }
    }

    @Override
    public void click(FriendGroupMsg fgm, String mainMsgId) {
        if(mEventCallBack != null && !isInterPerformLongClick) {
            mEventCallBack.msgEvent(fgm, mainMsgId , 1);
        }
    }

    /**
     * Reports a long press as operation type 2; fgm is null after clearMsg, and then nothing is
     * sent.
     */
    private void performLongClick(FriendGroupMsg fgm, String mainMsgId) {
    	 if(fgm != null && mEventCallBack != null) {
             mEventCallBack.msgEvent(fgm, mainMsgId, 2);
         }
    }
    
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        mProxyOnLongClickListener = l;
        // Wraps the listener so that its firing is recorded in isOutPerformLongClick; returning
        // false means the framework does not treat the long click as consumed.
        super.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mProxyOnLongClickListener != null) {
                    mProxyOnLongClickListener.onLongClick(v);
                    isOutPerformLongClick = true;
                }
                return false;
            }
        });
    }

    /**
     * Receives the view's events; msgEvent's opeType is OPE_TYPE_CLICK (1) for a message click and
     * OPE_TYPE_LONG_CLICK (2) for a long press.
     */
    public interface EventCallBack {
        public static final int OPE_TYPE_CLICK = 1;
        public static final int OPE_TYPE_LONG_CLICK = 2;
        public void userNameEvent(BaseUserInfo mUserInfo , long mUserId);
        public void msgEvent(FriendGroupMsg fgm, String mainMsgId , int opeType);
    }

    /**
     * Posted on touch-down over a message span and removed on a move past the slop, on release or
     * on cancel; it carries the message to report if it runs.
     */
    class LongClickRunnable implements Runnable{
        private FriendGroupMsg currentFgm;
        private String mMsgId;

        public FriendGroupMsg getFgm() {
            return currentFgm;
        }
        public void setFgm(FriendGroupMsg currentFgm ) {
            this.currentFgm = currentFgm;
        }
        public void setcurrentFgmAndMainFgm(FriendGroupMsg currentfgm , String mainMsgId){
            this.currentFgm = currentfgm;
            this.mMsgId = mainMsgId;
        }
        /**
         * Called whenever the pending long press is removed, so stale message data cannot be
         * reported later.
         */
        public void clearMsg(){currentFgm = null; mMsgId = null;}
        public String getMainMsgId() {
            return mMsgId;
        }
        public void setMainMsgId(String subMsgId) {
            this.mMsgId = subMsgId;
        }
        @Override
        public void run() {
            // Reports the long press first, then sets the flag that stops the click callback for
            // this gesture.
            SpanTextView.this.performLongClick(currentFgm, mMsgId);
            isInterPerformLongClick =true;
        }
    }




}
