package com.caldario.xixinbase.modules.desk.bean;

/**
 * Fields of the upload result, with names matching its JSON keys.
 */
public class GoodChildUpdateResult {
	//	duration 视频时长  url 视频下载地址  pic 视频封面截图地址  sourceid 视频id
	
	int duration;
	String pic;
	String sourceid;
	String url;
}
