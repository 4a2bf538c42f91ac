package com.caldario.xixinbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.modules.chat.bean.ArticlesInfo;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.Utils;

public class MulpiMixTitleItem extends FrameLayout {

    private TextView tvTitle;
    private ImageView iv;

    public MulpiMixTitleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MulpiMixTitleItem(Context context) {
        super(context);
        init(context);
    }

    /**
     * The layout's views attach directly to this frame, so later lookups on this view resolve
     * them.
     */
    private void init(Context context) {
        View .inflate(context, R.layout.mulpi_mix_title_item, this);
        tvTitle = (TextView) findViewById(R.id.mulpi_mix_title_item_title);
        iv = (ImageView) findViewById(R.id.mulpi_mix_title_item_iv);
    }

    public void setMsgDesc(ArticlesInfo desc) {
        tvTitle.setText(desc.getTitle());
        String path = desc.getPicUrl();
        if (path == null)
            path = desc.getPicUrl();
        if (Utils.isTCPFileFormat(path) == false && !URLUtil.isHttpUrl(path) && !URLUtil.isHttpsUrl(path)) {
            ImageLoader.getInstance().displayImage("file://" + path, new ImageViewAware(iv), Constants.ADPATER_IMA_SIZE
                    , Constants.getImgOptions(), null);
        } else {
            // Remote and TCP-format paths are passed unchanged, with the same size and options as
            // the local branch.
            TCPImageLoader.getInstance().displayImage(path, "", iv, Constants.ADPATER_IMA_SIZE, Constants.getImgOptions(),
                    null);
        }
    }
}
