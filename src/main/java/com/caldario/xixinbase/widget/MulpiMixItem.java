/*
 * A LinearLayout row that shows one article's title and picture. The constructors inflate the
 * mulpi_mix_item layout into this view. setMsgDesc then fills the title and picks an image loader
 * by the form of the picture path. Local paths go to the generic ImageLoader as file URIs.
 * TCP-format paths and http/https addresses go to TCPImageLoader unchanged.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.modules.chat.bean.ArticlesInfo;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.Utils;

public class MulpiMixItem extends LinearLayout {

    private TextView tvTitle;
    private ImageView iv;

    public MulpiMixItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MulpiMixItem(Context context) {
        super(context);
        init(context);
    }

    /**
     * Both constructors call this, so tvTitle and iv are bound before setMsgDesc can use them.
     * Inflating with this as root attaches the layout's views to this row, which is why
     * findViewById on this finds them.
     */
    private void init(Context context) {
        View .inflate(context, R.layout.mulpi_mix_item, this);
        tvTitle = (TextView) findViewById(R.id.mulpi_mix_title);
        iv = (ImageView) findViewById(R.id.mulpi_mix_iv);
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
            // Both branches pass the same size constant and options, so local and remote pictures
            // are scaled and cached alike.
            TCPImageLoader.getInstance().displayImage(path, "", iv, Constants.ADPATER_IMA_SIZE, Constants.getImgOptions(),
                    null);
        }
    }
}
