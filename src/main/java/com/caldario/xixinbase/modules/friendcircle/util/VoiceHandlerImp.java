/*
 * Holds the activity and voice handler given at construction, along with fields for the current
 * voice message and position. The downloaded-ID set is static, so every instance shares it.
 */
package com.caldario.xixinbase.modules.friendcircle.util;

import com.caldario.xixinbase.i.IVoiceHandler;
import com.caldario.xixinbase.ui.BaseActivity;

import java.util.HashSet;
import java.util.Set;

public class VoiceHandlerImp
{

    protected final int conversionInterval = 1000;
    protected static Set<String> mDownLoadVoiceMsgIds = new HashSet<String>();

    private String mCurrentVoiceMsgId = "";
    private String invalid = "-1";

    private int mCurrentClickVoicePosition = 0;
    private BaseActivity mActivity;
    private IVoiceHandler mIVoiceHandler;

    public VoiceHandlerImp(BaseActivity activity, IVoiceHandler iVoiceHandler)
    {
        this.mActivity = activity;
        this.mIVoiceHandler = iVoiceHandler;
    }

    private void showToasterror()
    {
    }

}
