/*
 * Collects the person module's server endpoints as string constants and lets the request layer
 * turn an action template back into its URL. Most constants append a path to getHost() when the
 * class is initialised; UPLOAD_FACE is a fixed absolute address and ACTION_RELEASE_RELATION
 * appends to the HOST field. Request builders in PersonRequestUtil put these constants into their
 * parameter maps together with this class's name.
 */
package com.caldario.xixinbase.modules.person.net;

import com.caldario.xixinbase.util.TPAction;

public class PersonAction extends TPAction
{


    public static final String UPLOAD_FACE = "http://203.0.113.10:9005/upload_uidimg?";
    /**
     * 获取空间班级相册
     */
	public final static String ACTION_GET_CLASS_ALBUM_PHOTO = getHost() + "/class/list_class_photo";
	
	/**
	 * 空间日志列表
	 */
	public final static String ACTION_GET_ROOM_LIST_BLOG = getHost() + "/room/list_blog";
	
	/**
	 * 空间相册入口
	 */
	public final static String ACTION_GET_ROOM_ALBUM = getHost() + "/v2/albums";
	
	/**
	 * 发表留言
	 */
	public final static String ACTION_PUBLISH_MSGBOARD = getHost() + "/room/publish_msgboard";
	
	/**
	 * 获取空间留言信息
	 */
	public final static String ACTION_GET_ROOM_LIST_MSGBOARD = getHost() + "/room/list_msgboard";
	
	/**
	 * 获取空间用户详细信息个人信息
	 */
	public final static String ACTION_GET_USER_ROOM_INFO = getHost() + "/room/user_room_info";
	
	/**
	 * 删除好友
	 */
	public final static String ACTION_DEL_FRIEND = getHost() + "/v2/friends/delete";
	
	/**
	 * 解除亲子关系
	 */
	public final static String ACTION_RELEASE_RELATION = HOST + "/v2/familys/delete";
	
	/**
	 * 获取相册照片
	 */
	public final static String ACTION_GET_ROOM_ALBUM_PHOTO = getHost() + "/v2/albums/photos";
	public final static String ACTION_GET_QIPAO = getHost() + "/v3/studymate/qipaos";
	public final static String ACTION_GET_QIPAO_STUDENTS = getHost() + "/v3/studymate/qipao-students";
	/**
	 * The {qipaoId} segment stays literal in the constant; usePersonalStyleQiPao supplies its
	 * value through a map entry keyed by the same text.
	 */
	public final static String ACTION_GET_QIPAO_STUDENTS_ID = getHost() + "/v3/studymate/qipao-students/{qipaoId}";




    /*
        * return get url by action
        */
	@Override
	public String getActionUrl(String actionTemplate)
	{
		// Compares the template for equality with each constant in turn and returns that same
		// constant. A template resolves only if it is exactly one of the values above; any other
		// string, including null, yields null.
		if(UPLOAD_FACE.equals(actionTemplate))
			return UPLOAD_FACE;
		else if(ACTION_GET_USER_ROOM_INFO.equals(actionTemplate))
			return ACTION_GET_USER_ROOM_INFO;
		else if(ACTION_GET_ROOM_LIST_BLOG.equals(actionTemplate))
			return ACTION_GET_ROOM_LIST_BLOG;
		else if(ACTION_GET_ROOM_ALBUM.equals(actionTemplate))
			return ACTION_GET_ROOM_ALBUM;
		else if (ACTION_PUBLISH_MSGBOARD.equals(actionTemplate))
			return ACTION_PUBLISH_MSGBOARD;
		else if (ACTION_GET_CLASS_ALBUM_PHOTO.equals(actionTemplate))
			return ACTION_GET_CLASS_ALBUM_PHOTO;
		else if (ACTION_GET_ROOM_LIST_MSGBOARD.equals(actionTemplate))
			return ACTION_GET_ROOM_LIST_MSGBOARD;
		else if(ACTION_DEL_FRIEND.equals(actionTemplate))
			return ACTION_DEL_FRIEND;
		else if( ACTION_RELEASE_RELATION.equals(actionTemplate))
			return ACTION_RELEASE_RELATION;
		else if(ACTION_GET_ROOM_ALBUM_PHOTO.equals(actionTemplate))
			return ACTION_GET_ROOM_ALBUM_PHOTO;
		else if(ACTION_GET_QIPAO.equals(actionTemplate))
			return ACTION_GET_QIPAO;
		else if(ACTION_GET_QIPAO_STUDENTS.equals(actionTemplate))
			return ACTION_GET_QIPAO_STUDENTS;
		else if(ACTION_GET_QIPAO_STUDENTS_ID.equals(actionTemplate))
			return ACTION_GET_QIPAO_STUDENTS_ID;
		else return null;
	}
}
