/*
 * Shows one article entry built from an inflated layout: a title, a description, a publisher name,
 * an optional picture, a publish time, a divider and the area with id rl_read_btn. setMsgDesc
 * fills the text and picture from an ArticlesInfo; it picks plain or expression-rendered text by
 * content type and picks the image loader by the kind of picture path. setPublishTime and the
 * show/hide pair each adjust the remaining views on their own. init runs in both constructors
 * before any setter, since every view field is looked up there.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.modules.chat.bean.ArticlesInfo;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.util.TCPImageLoader;
import com.caldario.xixinbase.util.Utils;

import java.text.SimpleDateFormat;

public class SingleMixItem extends LinearLayout {
    private TextViewForSpan tvContent; // 正文
    private TextView tvTitle; // 标题
    private TextView tvDate; // 时间
    private TextView tvName; // 发布者名称
    private ImageView iv;
    private LinearLayout mLl_info;
    private View mLine;
    private RelativeLayout mRlReadBtn;

    public SingleMixItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleMixItem(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this LinearLayout itself, so the layout's views become its children and
        // the findViewById calls below search them; each cast throws if the layout holds a view of
        // another type.
        inflate(context, R.layout.single_mix_item, this);
        tvTitle = (TextView) findViewById(R.id.single_mix_item_title);
        tvDate = (TextView) findViewById(R.id.single_mix_item_date);
        tvContent = (TextViewForSpan) findViewById(R.id.single_mix_item_content);
        iv = (ImageView) findViewById(R.id.single_mix_item_pic);
        mLl_info = (LinearLayout) findViewById(R.id.ll_info);
        tvName = (TextView) findViewById(R.id.single_mix_item_name);
        mLine = findViewById(R.id.view_line);

        mRlReadBtn = (RelativeLayout) findViewById(R.id.rl_read_btn);
    }

    /**
     * Leaves the content, name and picture untouched when their values are null or empty, so a
     * recycled item can keep text from an earlier call. The picture is hidden only when it has no
     * URL, and it is made visible again when a URL is present.
     */
    public void setMsgDesc(ArticlesInfo desc, String name, int contentType) {
        // desc must be non-null here, and the title is always overwritten, even with a null or
        // empty value.
        tvTitle.setText(desc.getTitle());
        if (desc.getDescription() != null && !"".equals(desc.getDescription())) {
            // Content types 14 and 5 show the description as plain text
            if (contentType == 14
                    || contentType == 5) {
                tvContent.setText(desc.getDescription());
            } else {
                // Other content types go through setText, which turns expression codes into 24dp
                // images and starts any GIFs in the text.
                setText(tvContent, desc.getDescription());
            }
        }
        if (name != null && !"".equals(name)) {
            tvName.setText(name);
        }

        if ((desc.getPicUrl() != null && !"".equals(desc.getPicUrl()))
                || (desc.getPicUrl() != null && !"".equals(desc
                .getPicUrl()))) {
            iv.setVisibility(View.VISIBLE);
            String path = desc.getPicUrl();
            if (path == null) {
                path = desc.getPicUrl();
            }
            if (Utils.isTCPFileFormat(path) || URLUtil.isHttpUrl(path)
                    || URLUtil.isHttpsUrl(path)) {
                TCPImageLoader.getInstance().displayImage(path, "", iv,
                        Constants.MIX_IMA_SIZE, Constants.getImgOptions(), null);
            } else {
                ImageLoader.getInstance().displayImage("file://" + path,
                        new ImageViewAware(iv), Constants.MIX_IMA_SIZE,
                        Constants.getImgOptions(), null);
            }
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    public void hideLineAndReadBtn() {
        // The divider gets a transparent background rather than being set to GONE, so it keeps its
        // space and the item's height does not change.
        mLine.setBackgroundResource(R.color.transparent);
        mRlReadBtn.setVisibility(View.GONE);
    }

    public void showLineAndReadBtn() {
        mLine.setBackgroundResource(R.color.mix_divide_line);
        mRlReadBtn.setVisibility(View.VISIBLE);
    }

    public void setPublishTime(long date) {

        // The pattern gives the date, two tab characters, then 24-hour time; a new formatter is
        // built on each call with the default locale and time zone, and the long is read as
        // milliseconds since the epoch.
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd\t\tHH:mm:ss");
        String d = format.format(date);
        tvDate.setText(d);
    }

    private void setText(TextViewForSpan tViewForSpan, String content) {
        // Any exception while building or showing the spans is printed and swallowed; if building
        // the spans fails, the view keeps its earlier text.
        try {
            SpannableStringBuilder spannableString = ExpressionUtil
                    .getExpressionString(getContext(), content,
                            DeviceUtils.dip2px(24), DeviceUtils.dip2px(24));
            tViewForSpan.setText(spannableString);
            tViewForSpan.insertGif(spannableString.toString(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
