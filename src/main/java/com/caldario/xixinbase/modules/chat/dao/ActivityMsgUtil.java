/*
 * Turns a raw activity payload into an IMContent.XixinMsgContent. The bytes are read as JSON with
 * msgType and msgObj keys, and Gson maps msgObj into an ActivityInfo. That object's protobuf bytes
 * then become the message data, alongside its title and description.
 */
package com.caldario.xixinbase.modules.chat.dao;

import com.caldario.xixinbase.modules.chat.bean.ActivityInfo;
import com.caldario.xixinbase.modules.tcp.proto.IMContent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.protobuf.InvalidProtocolBufferException;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMsgUtil {

	public static IMContent.XixinMsgContent getXixinMsgContentBybytes(int contentType,byte[] bytes){
		IMContent.XixinMsgContent.Builder builder = IMContent.XixinMsgContent.newBuilder();
		// Decoded with the platform default charset; malformed JSON, a missing key or a bad msgObj
		// is only printed and yields null.
		String jString = new String(bytes);
		ActivityInfo activityInfo = null;
		try {
            JSONObject jo = new JSONObject(jString);
            String msgType = jo.getString("msgType");
            String valueSt = jo.getString("msgObj");
            Gson gson = new Gson();
            // Gson returns null for a "null" msgObj.
            activityInfo = gson.fromJson(valueSt, ActivityInfo.class);
            if (activityInfo != null) {
                activityInfo.setMsgType(msgType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
		return activityInfo == null ? null : getMsgbyXixinMsg(activityInfo, builder, contentType);
	}

	/**
	 * 将活动信息封装为XixinMsgContent
	 * @param activityInfo
	 * @param builder
	 * @param contentType
	 */
	private static  IMContent.XixinMsgContent getMsgbyXixinMsg(ActivityInfo activityInfo,
			IMContent.XixinMsgContent.Builder builder, int contentType) {
		byte[] ggbytes = activityInfo.getContentBytes(false);
		try {
			// Reparsing checks that the bytes are a valid IMContent.ActivityInfo; if that fails,
			// the exception is printed and the builder is built with none of these fields set.
			IMContent.ActivityInfo aInfo = IMContent.ActivityInfo.parseFrom(ggbytes);
			builder.setDescription(activityInfo.getDesc());
			builder.setTitle(activityInfo.getTitle());
			builder.setIsReadRecycle(0);
			builder.setContentType(contentType);
			builder.setMessageData(aInfo.toByteString());
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}

		return builder.build();
	}
}
