/*
 * Plain-text chat message body kept as one content string and rendered three ways: protobuf bytes
 * through getContentBytes and setContentBytes, a URL-encoded XML document for public-account sends
 * written by the shared XStream in PublicAccountMsgUtil, and a display span from setTextSpan. The
 * span field is transient and set only by setTextSpan, so it is null after deserialization until
 * that method runs again.
 */
package com.caldario.xixinbase.modules.chat.bean;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.sdk.bean.BaseInfo;
import com.caldario.sdk.bean.XixinTextObject;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.bean.BaseUserInfo;
import com.caldario.xixinbase.modules.chat.bean.base.MsgContent;
import com.caldario.xixinbase.modules.chat.bean.base.ResponseXmlInfo;
import com.caldario.xixinbase.modules.chat.bean.base.XmlBaseMsg;
import com.caldario.xixinbase.modules.chat.dao.PublicAccountMsgUtil;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;
import com.caldario.xixinbase.util.ExpressionUtil;

import java.io.Serializable;
import java.net.URLEncoder;

public class TextInfo extends BaseUserInfo implements Serializable,MsgContent{
    
	private static final long serialVersionUID = 1257950938797453993L;
	private String content;
	private int contentType;
	private transient SpannableStringBuilder contentSpannableStringBuilder;

	/**
	 * Package-private, so only classes in this package can create one; no setter exists, so the
	 * type is fixed for the object's life.
	 */
	TextInfo(int contentType){
        this.contentType = contentType;
    }
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	@Override
	public int getContentType() {
		return contentType;
	}

	@Override
	public byte[] getContentBytes(boolean isDb) {
		IMContent.TextInfo.Builder tInfo = IMContent.TextInfo.newBuilder();
		tInfo.setContent(getContent());
		return tInfo.build().toByteArray();
	}

	@Override
	public void setContentBytes(byte[] bytes , boolean isDb) {
		IMContent.TextInfo tInfo;
		try {
			tInfo = IMContent.TextInfo.parseFrom(bytes);
            // Each carriage return becomes a newline, so "a\r\nb" is stored as "a\n\nb"; if
            // parsing throws, the old content is kept and only an error is logged.
            setContent(new String(tInfo.getContent()).replaceAll("[\r]","\n"));
		} catch (Exception e) {
			CWLog.e("MessageUtil", "getTextInfoByBtes error");
		}
	}

    @Override
    public String getDescriptionInfo() {
        return getContent();
    }

    @Override
    public String getXmlByMsgContent(MessageData msgData) {
        XmlTextInfoMsg xmlTextInfoMsg = new XmlTextInfoMsg();
        xmlTextInfoMsg.setMsgType(getXmlMsgType());
        xmlTextInfoMsg.setCreateTime(System.currentTimeMillis()/1000);
        xmlTextInfoMsg.setFromeUserName(msgData.getUserId());
        xmlTextInfoMsg.setToUserName(msgData.getSession().getUserId());
        // Content is URL-encoded before the writer wraps it in CDATA, so "a b&c" is sent as
        // "a+b%26c".
        xmlTextInfoMsg.setContent(URLEncoder.encode(getContent()));
        xmlTextInfoMsg.setRandom((int)System.currentTimeMillis());
        // Registering the alias on the shared writer makes the root element <xml> instead of the
        // class name.
        PublicAccountMsgUtil.xstream.alias("xml",xmlTextInfoMsg.getClass());
        return PublicAccountMsgUtil.xstream.toXML(xmlTextInfoMsg);
    }

    @Override
    public void setMsgContentByXml(ResponseXmlInfo baseBean) {
        setContent(baseBean.getContent());
    }

    @Override
    public String getXmlMsgType() {
        return "text";
    }

    @Override
    public void transformObject(BaseInfo baseInfo) {
        XixinTextObject textObject = (XixinTextObject)baseInfo;
        setContent(textObject.getContent());
    }

    /**
     * The field is named Content with a capital C because XStream writes field names as element
     * names, giving a <Content> element beside the fields inherited from XmlBaseMsg.
     */
    private static class XmlTextInfoMsg extends XmlBaseMsg {
        private String Content;

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }
    }
    
    public SpannableStringBuilder getContentSpannableStringBuilder() {
        return contentSpannableStringBuilder;
    }

    public void setContentSpannableStringBuilder(
            SpannableStringBuilder contentSpannableStringBuilder) {
        this.contentSpannableStringBuilder = contentSpannableStringBuilder;
    }

    private static int px2dip;
    /**
     * Builds the span with the expression helpers and caches it only when the result is non-null.
     * The context must be an Activity because it is cast for dealChatSpan. Null or empty content
     * leaves the cached span untouched.
     */
    public void setTextSpan(Context context) {
        if (context != null && content != null
                && !"".equals(content)) {
            context.getResources().getString(R.string.zhengze);
            // px2dip is static and computed once per process: zero means not yet measured, after
            // which every instance reuses the pixel size for 24 dp.
            if (px2dip == 0) {
                px2dip = DeviceUtils.dip2px(24F);
            }
            SpannableStringBuilder spannableStringBuilder = ExpressionUtil
                    .getExpressionString(context, content, px2dip, px2dip);
            ExpressionUtil.dealChatSpan((Activity) context,
                    spannableStringBuilder);
            if (spannableStringBuilder != null)
                contentSpannableStringBuilder = spannableStringBuilder;
        }
    }
}
