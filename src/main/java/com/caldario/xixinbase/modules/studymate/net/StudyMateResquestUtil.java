/*
 * Wraps each study-mate server call in a static method that fills a string map and sends it as an
 * AsyncHttpRequest. The map carries the module class name under REQUEST_MODULES, an action or
 * action_dynamic key, and query values or braced placeholder keys such as {id}; write calls add a
 * JSONObject or bean as the body and pick POST, PUT or DELETE. Results come back through an
 * anonymous RequestCallback that turns the server codes into BaseCallBack.success or failed. Most
 * methods treat a zero resultCode as success; a few also require errcode to be zero. Families of
 * public methods differ only in their parameters and share a private sender, so decoding and
 * callback rules sit in one place per family. The class holds no state, and every request runs
 * with the progress dialog and toast turned off.
 */
package com.caldario.xixinbase.modules.studymate.net;

import com.caldario.libs.utils.AsyncHttpRequest;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixinbase.bean.Fans;
import com.caldario.xixinbase.bean.FindStudyMate;
import com.caldario.xixinbase.bean.SchoolGroup;
import com.caldario.xixinbase.bean.St;
import com.caldario.xixinbase.bean.UpdateHead;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.bean.Vip;
import com.caldario.xixinbase.bean.VipUser;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.event.BaseEvent;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.relation.net.RelationAction;
import com.caldario.xixinbase.modules.studymate.bean.CsPrize;
import com.caldario.xixinbase.modules.studymate.bean.Daily;
import com.caldario.xixinbase.modules.studymate.bean.Friendship;
import com.caldario.xixinbase.modules.studymate.bean.FriendshipTitle;
import com.caldario.xixinbase.modules.studymate.bean.Huodong;
import com.caldario.xixinbase.modules.studymate.bean.Invitation;
import com.caldario.xixinbase.modules.studymate.bean.Mate;
import com.caldario.xixinbase.modules.studymate.bean.Student;
import com.caldario.xixinbase.modules.studymate.bean.StudentMedia;
import com.caldario.xixinbase.modules.studymate.bean.StudentTask;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.studymate.bean.UserRemark;
import com.caldario.xixinbase.modules.studyproduct.bean.Commodity;
import com.caldario.xixinbase.modules.studyproduct.bean.Prize;
import com.caldario.xixinbase.modules.topic.bean.Bag;
import com.caldario.xixinbase.modules.wallet.bean.AmountTotal;
import com.caldario.xixinbase.util.TPRequestUtil;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:跟学友的相关的接口
 */
public class StudyMateResquestUtil extends TPRequestUtil {
    /**
     * Public log tag, used by postFailedEvent when it logs which failure event it posts. It is
     * taken from the simple class name, so it follows a rename of the class.
     */
    public static final String TAG = StudyMateResquestUtil.class
            .getSimpleName();

    /**
     * Fetches one page of a student's media. studentId and page go in as plain keys beside
     * action_dynamic, not as braced placeholders, and both ints become decimal strings by
     * concatenation, so page 2 of student 15 is sent as "15" and "2". A non-zero resultCode goes
     * to the one-argument failed(), with no message. A transport error goes there as its
     * errorType.
     */
    public static void getStudentInformation(int studentId, int page,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_GET_STUDENT_INFORMATION);
        params.put("studentId", studentId + "");
        params.put("page", page + "");
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        // The null check comes first, so with no callback the response is dropped.
                        // Only resultCode 0 counts as success, and data is passed on as the
                        // request decoded it, here a List of StudentMedia.
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data);
                            else
                                callback.failed(resultCode);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        // The TypeToken keeps the generic List<StudentMedia> at runtime, which a plain class
        // literal cannot do. Every setResultType(RESULT_TYPE_JSON) in this class is paired with such a Type call,
        // except where noted.
        Type type = new  TypeToken<List<StudentMedia>>(){}.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        // execute() is the last call in every method of this class, after the result type and
        // every enable or disable setting has been applied.
        request.execute();
    }

    /**
     * Reads the invitation totals of one student. The id is stored under the braced key {id}, not
     * as a plain query key like page above, and the reply is decoded as one
     * Student.InvitationTotal. Failures carry only a code.
     */
    public static void getMyInviteMsgCount(int studentId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_GET_STUDENT_INVITATION);
        params.put("{id}", studentId + "");
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data);
                            else
                                callback.failed(resultCode);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<Student.InvitationTotal>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 添加背景
     * 
     * @param medias
     * @param callback
     */
    public static void postPersonalInformation(List<StudentMedia> medias,
            final BaseDao.BaseCallBack callback) {
        // Sends the whole medias list as the request body with POST and the REST JSON mode, under
        // the static action key rather than action_dynamic. The reply is decoded back into a List
        // of StudentMedia. Unlike the read methods above, this callback reports failures with two
        // values: resultCode with the server msg, or errorType with an empty string.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action", StudyMateAction.ACTION_ADD_BG_URL);
        AsyncHttpRequest request = new AsyncHttpRequest(medias, params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null)
                            callback.failed(errorType, "");
                    }

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        // The base success runs first, so whatever the base callback does with the
                        // response happens before callback.success or failed. On this branch
                        // resultCode is passed along with data, and it is always 0 there.
                        super.success(data, resultCode, msg);
                        if (callback != null) {
                            if (0 == resultCode)
                                callback.success(data, resultCode);
                            else
                                callback.failed(resultCode, msg);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<StudentMedia>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        // The REST JSON mode is switched on per request: getStudentInformation above leaves it
        // off, while this POST turns it on. A new method should copy the settings of the one whose
        // endpoint style it shares.
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * 删除个人背景
     * 
     * @param imageId
     * @param callback
     */
    public static void deletePersonalBg(String imageId,
            final BaseDao.BaseCallBack callback) {
        // Deletes one background image: DELETE with imageId under the braced key {id} and no body
        // object. No decoding Type is set after the JSON constant, so data reaches the callback
        // without a bean type chosen by this method. A null imageId is stored as a null map value.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_DELETE_BG_URL);
        params.put("{id}", imageId);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null)
                            callback.failed(errorType, "");
                    }

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        super.success(data, resultCode, msg);
                        if (callback != null) {
                            if (0 == resultCode)
                                callback.success(data, resultCode);
                            else
                                callback.failed(resultCode, msg);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_DELETE);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * 发送邀请
     */

    public static void sendInvitations(int receiverId, String content,
            int isSt, final BaseDao.BaseCallBack callback) {
        // Creates an invitation to receiverId by POSTing a JSON body through the REST JSON mode,
        // and decodes the reply as one Invitation. Server failures pass resultCode and msg;
        // transport errors pass errorType with an empty message.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_SEND_INVITATIONS);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("receiverId", receiverId);
            jsonObject.put("content", content);
            // isSt is written only when it equals 1, and then as the string "1", not a number. Any
            // other value, such as 0 or 2, leaves the key out of the body entirely.
            if (isSt == 1) {
                jsonObject.put("isSt", isSt + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data);
                            else
                                callback.failed(resultCode, msg);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType, "");
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<Invitation>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.enableRestJsonApi();
        request.execute();
    }

    /**
     * Accepts an invitation by POSTing {"invitationId": ...} to the static ACTION_GET_MY_MATES
     * action, the same action that getMyMateByUserId, getUserStudent and refreshMyMates read with
     * GET. The reply is decoded as a single Mate. A null invitationId leaves the key out, since
     * JSONObject.put with a null value removes the mapping.
     */
    public static void sendAgreeInvitations(String invitationId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_GET_MY_MATES);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("invitationId", invitationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data);
                            else
                                callback.failed(resultCode, msg);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType, "");
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<Mate>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.enableRestJsonApi();
        request.execute();
    }

    /**
     * 提交用户信息
     * 
     * @param userInfo
     * @param callback
     */
    public static void createUserRole(UserInfo userInfo,
            final BaseDao.BaseCallBack callback) {
        // Sends the UserInfo object itself as the POST body to ACTION_GET_MAY_KNOW_STUDENT, the
        // action the may-know searches below read with GET. No decoding Type is set, and failures
        // report only a code with no message.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_GET_MAY_KNOW_STUDENT);
        AsyncHttpRequest request = new AsyncHttpRequest(userInfo, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data);
                            else
                                callback.failed(resultCode);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.enableRestJsonApi();
        request.execute();
    }

    /**
     * 获取邀请信息
     * 
     * @param page
     * @param callback
     */

    public static void getMyReceiveAndSenderInfo(int page, int pageSize,
            final BaseDao.BaseCallBack callback) {
        // Pages through invitations the user received: tag=received selects that side, and
        // with=senderInfo asks for the sender's details. getMyInvitationAndReceiveInfo below
        // mirrors it with sent and receiverInfo. page and pageSize go out as decimal strings under
        // page and size, and both methods hand off to getInvitataions.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_SEND_INVITATIONS);
        params.put("tag", "received");
        params.put("page", page + "");
        params.put("with", "senderInfo");
        params.put("size", pageSize + "");
        getInvitataions(params, callback);
    }

    public static void getMyInvitationAndReceiveInfo(int page, int pageSize,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_SEND_INVITATIONS);
        params.put("tag", "sent");
        params.put("page", page + "");
        params.put("with", "receiverInfo");
        params.put("size", pageSize + "");
        getInvitataions(params, callback);
    }

    /**
     * Shared sender for the two paged invitation lists above. It uses the explicit GET constructor
     * and enableRestJsonApi, which getInvitations below does not, so the two private helpers are
     * not interchangeable even though both decode a List of Invitation. Server failures pass
     * resultCode alone.
     */
    private static void getInvitataions(Map<String, String> params,
            final BaseDao.BaseCallBack callback) {
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data);
                            else
                                callback.failed(resultCode);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_GET);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<Invitation>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.enableRestJsonApi();
        request.execute();
    }

    /**
     * Refuses an invitation with PUT: the id goes under {id}, and the body sets accepted to
     * Invitation.InvitationState.REFUSE. This callback overrides the four-argument success, so a
     * server failure reports errcode rather than resultCode. The reply is decoded as the updated
     * Invitation.
     */
    public static void sendRefuseInvitation(String id,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_SEND_REFUSE_AGREEINVITATIONS);
        params.put("{id}", id);
        JSONObject jsonObject = new JSONObject();
        try {
            // The accepted value comes from Invitation.InvitationState.REFUSE, so changing that
            // constant changes what this call sends.
            jsonObject.put("accepted", Invitation.InvitationState.REFUSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        // The base success runs before the branch. The branch tests resultCode but
                        // reports errcode, so a reply with resultCode 1 and errcode 42 reaches
                        // failed(42).
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data);
                            } else {
                                callback.failed(errcode);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<Invitation>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.enableRestJsonApi();
        request.execute();
    }

    /**
     * 获取我发出的邀请
     */
    public static void getMyInvitations(
            final BaseDao.BaseCallBack callBack) {
        // Unpaged list of invitations the user sent, using the static ACTION_GET_INVITATIONS with
        // tag=sent. getMyReceived below does the same with tag=received. Neither sends page or
        // size, unlike the action_dynamic pair above.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_GET_INVITATIONS);
        params.put("tag", "sent");
        getInvitations(params, callBack);
    }

    public static void getMyReceived(final BaseDao.BaseCallBack callBack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_GET_INVITATIONS);
        params.put("tag", "received");
        getInvitations(params, callBack);
    }

    /**
     * Sends with the two-argument constructor and without the REST JSON mode, decoding a List of
     * Invitation. A non-zero resultCode goes to failed() with no message.
     */
    private static void getInvitations(Map<String, String> params,
            final BaseDao.BaseCallBack callback) {
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data);
                            else
                                callback.failed(resultCode);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<Invitation>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Reads the list of friendship titles. Only the module and action are sent, and the reply is
     * decoded as a List of FriendshipTitle.
     */
    public static void getFriendShipTitles(final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_GET_FRIENDSHIP_TITLE);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data);
                            else
                                callback.failed(resultCode);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<FriendshipTitle>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Reads one Friendship. The id goes under the braced key {friendshipsId}, not the {id} most
     * methods here use, and a null friendshipsId is stored as a null map value.
     */
    public static void getFriendShipInfo(String friendshipsId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_GET_FRIENDSHIP_INFO);
        params.put("{friendshipsId}", friendshipsId);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data);
                            else
                                callback.failed(resultCode);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<Friendship>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Removes a study mate with DELETE, the id under {mateId}. updateStudyMateFollowed reuses the
     * same action and placeholder with PUT to change the followed flag instead. No Type is set and
     * the REST JSON mode stays off here.
     */
    public static void delStudyMate(String mateId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_DEL_STUDYMATE);
        params.put("{mateId}", mateId);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data);
                            else
                                callback.failed(resultCode);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_DELETE);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Updates the head image URL of student studentId with PUT on ACTION_MODIFY_INFO.
     * modifyTeacherSubject, modifyStudentGInfo and modifyStudentRole write through the same
     * action, and getUserInfoById reads it with GET. Only headImg is in the body, so no other
     * field is sent.
     */
    public static void modifyAvatar(String headUrl, int studentId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_MODIFY_INFO);
        params.put("{id}", studentId + "");
        JSONObject jsonObject = new JSONObject();
        try {
            // A null headUrl leaves headImg out of the body, because JSONObject.put with a null
            // value removes the key; the PUT is then sent with an empty object.
            jsonObject.put("headImg", headUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data);
                            } else {
                                callback.failed(errcode);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Changes the background image by PUTting backImg to the static ACTION_GET_STUDENT_MIME
     * action, the one getStudentMime reads with GET. Unlike modifyAvatar, no student id or
     * placeholder is sent, so the request names no target student of its own.
     */
    public static void modifyBg(String backImg,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_GET_STUDENT_MIME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("backImg", backImg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data);
                            } else {
                                callback.failed(errcode);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Sets subjectId, sent as a string, on student studentId through ACTION_MODIFY_INFO with PUT;
     * failures report errcode.
     */
    public static void modifyTeacherSubject(String subjectId, int studentId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_MODIFY_INFO);
        params.put("{id}", studentId + "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subjectId", subjectId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data);
                            } else {
                                callback.failed(errcode);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Builds a may-know search from sex and the two filter strings, then defers to
     * getStudentMayKnow. A sex of -1 means no sex filter and omits the key; any other value, 0
     * included, is sent as a decimal string.
     */
    public static void getStudentNearbyKnowSex(int page, int sex,
            String nearby, String known, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_GET_MAY_KNOW_STUDENT);
        if (sex != -1) {
            params.put("sex", sex + "");
        }
        String tag = "";
        // nearby and known only decide the tag; their own text is never sent. ("", "") gives
        // tag=recommend, while ("x", "") or ("", "y") leaves tag out. Both must be non-null,
        // because equals is called on them directly.
        if (nearby.equals("") && known.equals("")) {
            tag = "recommend";
        }
        // tag starts empty and is only ever set to recommend, so this test adds the key exactly in
        // the both-empty case.
        if (!tag.equals("")) {
            params.put("tag", tag);
        }
        params.put("page", "" + page);
        getStudentMayKnow(params, callback);
    }

    /**
     * Searches by name or id with the fixed tag parentOrTeacher, through getStudentMayKnow, so the
     * results are also cached in RelationDao.
     */
    public static void getTeacherByNameId(String nameId, int page,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_GET_MAY_KNOW_STUDENT);
        try {
            // The text is URL-encoded as UTF-8 before it goes into the map; for example, a space
            // becomes +. If nameId is null, encode throws, the catch swallows it, and the search
            // is sent without nameOrId.
            params.put("nameOrId", URLEncoder.encode(nameId, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("tag", "parentOrTeacher");
        params.put("page", page + "");
        getStudentMayKnow(params, callback);
    }

    /**
     * May-know search limited by schoolId. The id is sent as a decimal string, so 0 goes out as
     * "0" rather than being omitted.
     */
    public static void getInOneSchool(int page, int schoolId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_GET_MAY_KNOW_STUDENT);
        params.put("schoolId", schoolId + "");
        params.put("page", page + "");
        getStudentMayKnow(params, callback);
    }

    /**
     * May-know search limited by areaCode, sent as given with no URL encoding. A null areaCode is
     * stored as a null map value.
     */
    public static void getInOneCity(int page, String areaCode,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_GET_MAY_KNOW_STUDENT);
        params.put("areaCode", areaCode);
        params.put("page", page + "");
        getStudentMayKnow(params, callback);
    }

    /**
     * Shared sender for every may-know search. It writes REQUEST_MODULES and action again,
     * overwriting whatever the caller put under those keys, so every caller ends up on
     * ACTION_GET_MAY_KNOW_STUDENT. The reply is decoded as a List of UserInfo.
     */
    private static void getStudentMayKnow(Map<String, String> params,
            final BaseDao.BaseCallBack callback) {
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_GET_MAY_KNOW_STUDENT);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        if (null != callback) {
                            // On success the callback is told first. Then the same list is cast to
                            // List<UserInfo> and handed to RelationDao.updateUserInfos with a null
                            // second argument. Both steps sit inside the null-callback check, so
                            // with no callback the RelationDao update is skipped too.
                            if (0 == resultCode) {
                                callback.success(data);
                                RelationDao.getInstance().updateUserInfos(
                                        (List<UserInfo>) data, null);
                            } else
                                callback.failed(resultCode);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<UserInfo>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Looks up a student through the may-know search by putting the id under ids. The result is
     * still a List of UserInfo, and it passes through the same RelationDao update as the other
     * searches.
     */
    public static void getStudentById(int studentId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_GET_MAY_KNOW_STUDENT);
        params.put("ids", studentId + "");
        getStudentMayKnow(params, callback);
    }

    /**
     * Name search that builds its own request instead of calling getStudentMayKnow. It decodes the
     * same List of UserInfo, but the results are not handed to RelationDao. userRole is fixed at
     * "1", and page and size go out as decimal strings.
     */
    public static void getStudentByIdAndName(String name, int page,
            int pageSize, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_GET_MAY_KNOW_STUDENT);
        try {
            // As in getTeacherByNameId, the name is UTF-8 URL-encoded, and a null name drops the
            // key instead of stopping the request.
            params.put("name", URLEncoder.encode(name, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("page", page + "");
        params.put("size", pageSize + "");
        params.put("userRole", "1");
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data);
                            else
                                callback.failed(resultCode);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<UserInfo>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 获取学友更新的头像的总数
     * 
     * @param callback
     */
    public static void getStudentUpdateHeadAmount(
            final BaseDao.BaseCallBack callback) {
        // Reads the head-update totals, decoded as one UpdateHead. Only the module and action are
        // sent.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_UPDATE_HEAD_AMOUNT);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data);
                            else
                                callback.failed(resultCode);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<UpdateHead>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * PUTs {"got": 1} to ACTION_GET_PRIZE_MATE with the id under {id}; getMateInfoById reads the
     * same action with GET. The four-argument success means failures report errcode, and no
     * decoding Type is set.
     */
    public static void getPrizeMate(String id, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_GET_PRIZE_MATE);
        params.put("{id}", id);
        JSONObject jsonObject = new JSONObject();
        try {
            // got is sent as the number 1, not as a string or a boolean.
            jsonObject.put("got", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data);
                            } else {
                                callback.failed(errcode);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.enableRestJsonApi();
        request.execute();
    }

    /**
     * PUTs the student's audio to ACTION_MODIFY_STUDENT_AUDIO under {id}, the body holding the
     * media url and duration. Failures report errcode.
     */
    public static void modifyStudentAudio(StudentMedia studentMedia,
            int studentId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_MODIFY_STUDENT_AUDIO);
        params.put("{id}", studentId + "");
        JSONObject jsonObject = new JSONObject();
        try {
            // studentMedia must be non-null. A null one throws here, the catch swallows it, and
            // the PUT goes out with an empty body.
            jsonObject.put("url", studentMedia.getUrl());
            jsonObject.put("duration", studentMedia.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data);
                            } else {
                                callback.failed(errcode);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.enableRestJsonApi();
        request.execute();
    }

    /**
     * 删除邀请
     * 
     * @param invitationId
     * @param callback
     */
    public static void deleteInvitationById(String invitationId,
            final BaseDao.BaseCallBack callback) {
        // Deletes one invitation with DELETE under {id}. Like deletePersonalBg, it calls the base
        // callback first and reports failures with two values: resultCode plus msg, or errorType
        // plus an empty string.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_DELETE_INVITATION);
        params.put("{id}", invitationId);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null)
                            callback.failed(errorType, "");
                    }

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        super.success(data, resultCode, msg);
                        if (callback != null) {
                            if (0 == resultCode)
                                callback.success(data, resultCode);
                            else
                                callback.failed(resultCode, msg);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_DELETE);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Sets a student's grade with PUT. The student id fills the {id} placeholder, while the grade
     * id goes into the body under the key id, so the two ids must not be swapped. gradeId is sent
     * as a string.
     */
    public static void modifyStudentGrade(int studentId, String gradeId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_MODIFY_STUDENT_GRADE);
        params.put("{id}", studentId + "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", gradeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data);
                            } else {
                                callback.failed(errcode);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.enableRestJsonApi();
        request.execute();
    }

    /**
     * Reads the user's own record with the static ACTION_GET_STUDENT_MIME and no id. getStudent
     * below reads any student by id, and both go through getStudentp, which decodes one UserInfo.
     */
    public static void getStudentMime(final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_GET_STUDENT_MIME);
        getStudentp(params, callback);
    }

    /**
     * Reads student studentId through action_dynamic with {id}.
     */
    public static void getStudent(int studentId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_GET_STUDENT);
        params.put("{id}", studentId + "");
        // version carries the same fixed value on every getStudent call; getStudentMime does not
        // send it.
        params.put("version", "ShangriLa");
        getStudentp(params, callback);
    }

    /**
     * Shared sender for the two student reads. It overrides the four-argument success without
     * calling the base implementation, and a non-zero resultCode is reported as errcode. The
     * result type is UserInfo.
     */
    private static void getStudentp(Map<String, String> params,
            final BaseDao.BaseCallBack callback) {
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data);
                            else
                                callback.failed(errcode);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<UserInfo>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Reads one student's Daily record, the id under {id}. Failures report errcode, not
     * resultCode.
     */
    public static void getStudentRecordDaily(int studentId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_GET_STUDENT_DAILY);
        params.put("{id}", studentId + "");
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data);
                            else
                                callback.failed(errcode);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<Daily>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Reads one student's prize record, decoded as an AmountTotal from the wallet beans rather
     * than a study-mate bean.
     */
    public static void getStudentRecordPrize(int studentId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_GET_STUDENT_PRIZE);
        params.put("{id}", studentId + "");
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data);
                            else
                                callback.failed(errcode);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<AmountTotal>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Reads one Vip through action_dynamic with no placeholder or query value. getVipInfo below
     * uses ACTION_GET_VIP and decodes a List of VipUser instead.
     */
    public static void getMeVipInfo(final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_ME_VIP);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data);
                            else
                                callback.failed(errcode);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<Vip>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Reads one StudentTask for the student under {id}. Failures report errcode.
     */
    public static void getStudentTask(int studentId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_GET_STUDENT_TASK);
        params.put("{id}", studentId + "");
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data);
                            else
                                callback.failed(errcode);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<StudentTask>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Reads a UserInfo through ACTION_GET_MIME. No id or other argument is sent, so nothing in the
     * call chooses which user comes back.
     */
    public static void getStudentByToken(final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_GET_MIME);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data);
                            else
                                callback.failed(errcode);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<UserInfo>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Sends the editable profile fields of info in one PUT on ACTION_MODIFY_INFO for student
     * studentId. Failures carry the server msg, or an empty string on transport errors, while the
     * other ACTION_MODIFY_INFO writers pass only a code.
     */
    public static void modifyStudentGInfo(UserInfo info, int studentId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_MODIFY_INFO);
        params.put("{id}", studentId + "");
        JSONObject jsonObject = new JSONObject();
        try {
            // info must be non-null: otherwise the first getter throws, the catch swallows it, and
            // an empty body is sent. name, sex and birthday are copied as they are, and a null
            // name or birthday drops that key.
            jsonObject.put("name", info.getUserName());
            jsonObject.put("sex", info.getSex());
            jsonObject.put("birthday", info.getBirthday());
            // signature and areaCode become empty strings when null, so both keys are always
            // present in the body.
            jsonObject.put("signature", info.getSignature() == null ? "" : info
                    .getSignature());
            jsonObject.put("areaCode", info.getAreaCode() == null ? "" : info
                    .getAreaCode());
            // subjectId is written only for userRole 2. For role 1 or any other value the key is
            // absent from the body.
            if (info.getUserRole() == 2) {
                jsonObject.put("subjectId", info.getSubjectId());
            }
            // school is always sent as a nested object holding only id, and with no school that id
            // is 0. Example: a role-1 user with no school and no signature yields {name, sex,
            // birthday, signature: "", areaCode, school: {id: 0}}.
            JSONObject jObjectSchool = new JSONObject();
            jObjectSchool.put("id",
                    info.getSchool() != null ? info.getSchool().getId() : 0);
            jsonObject.put("school", jObjectSchool);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data);
                            } else {
                                callback.failed(errcode, msg);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType, "");
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.enableRestJsonApi();
        request.execute();
    }

    /**
     * Changes only userRole, sent as a number, for student studentId on ACTION_MODIFY_INFO.
     * Failures report errcode.
     */
    public static void modifyStudentRole(int userRole, int studentId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_MODIFY_INFO);
        params.put("{id}", studentId + "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userRole", userRole);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data);
                            } else {
                                callback.failed(errcode);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.enableRestJsonApi();
        request.execute();
    }

    /**
     * Moves the student to a school given by name and position, with PUT on ACTION_MODIFY_SCHOOL
     * under {id}. On success the callback also gets resultCode. A server failure carries errcode
     * and msg, while a transport error uses the one-argument failed().
     */
    public static void changeUserSchool(final String name, double x, double y,
            int studentId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_MODIFY_SCHOOL);
        params.put("{id}", studentId + "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);

            // The coordinate array keeps x first and y second, so x 116.4 and y 39.9 become
            // [116.4, 39.9]. JSONArray throws on NaN or infinite doubles; the catch then leaves
            // coordinate out, while name, already written, stays in the body.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(x);
            jsonArray.put(y);
            jsonObject.put("coordinate", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data, resultCode);
                            } else {
                                callback.failed(errcode, msg);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.enableRestJsonApi();
        request.execute();
    }

    /**
     * Reads the mate relation with one user by putting userId under mateId on ACTION_GET_MY_MATES,
     * decoded as a List of Mate. Success needs both codes at 0; otherwise errcode is reported, so
     * resultCode 0 with errcode 7 goes to failed(7).
     */
    public static void getMyMateByUserId(int userId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_GET_MY_MATES);
        params.put("mateId", "" + userId);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        // callback is used without a null check in both methods, so callers must
                        // always pass one.
                        if (0 == resultCode && 0 == errcode)
                            callback.success(data);
                        else
                            callback.failed(errcode);

                    }

                    @Override
                    public void error(int errorType) {
                        callback.failed(errorType);
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<Mate>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Reads Mate records for studentId on ACTION_GET_MY_MATES. Like getMyMateByUserId, it needs a
     * non-null callback and both codes at 0, and failures pass an empty message.
     */
    public static void getUserStudent(int studentId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_GET_MY_MATES);
        params.put("studentId", "" + studentId);
        // sgl carries a fixed value on every call. Only studentId identifies the user here; mateId
        // is not sent.
        params.put("sgl", "tudi");
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        if (0 == resultCode && 0 == errcode)
                            callback.success(data, resultCode);
                        else
                            callback.failed(errcode, "");

                    }

                    @Override
                    public void error(int errorType) {
                        callback.failed(errorType, "");
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<Mate>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Reads one Mate from ACTION_MATE_CSES filtered by tdId, sent as a decimal string. The
     * callback rules match getUserStudent, including the required non-null callback.
     */
    public static void getMateCses(int tdId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_MATE_CSES);
        params.put("tdId", "" + tdId);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        if (0 == resultCode && 0 == errcode)
                            callback.success(data, resultCode);
                        else
                            callback.failed(errcode, "");

                    }

                    @Override
                    public void error(int errorType) {
                        callback.failed(errorType, "");
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<Mate>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Loads the user's own mates (tag=mine, with2=mate) and turns each Mate into a StudymateInfo
     * that carries its Friendship before handing the list to the callback. Failures go through
     * postFailedEvent, which posts an event on EventBus; the success path posts no event.
     */
    public static void refreshMyMates(final BaseDao.BaseCallBack callback) {
        // The event is created once per call, before the request, and both callback methods
        // capture it, so a failure posts this same instance with its error fields filled.
        final RelationEventFactory.RefreshFriendListEvent event = new RelationEventFactory.RefreshFriendListEvent();
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_GET_MY_MATES);
        params.put("tag", "mine");
        params.put("with2", "mate");
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        // Success needs both codes at 0. With a null callback the decoded list is
                        // discarded without conversion, and no event is posted either.
                        if (0 == resultCode && 0 == errcode) {

                            if (null != callback) {
                                // 将学友关系转换为学友信息列表
                                List<Mate> mates = (List<Mate>) data;
                                List<StudymateInfo> tmpList = new ArrayList<StudymateInfo>();
                                for (Mate m : mates) {
                                    UserInfo u = m.getMate();
                                    // StudymateInfo is built from the mate's UserInfo, which may
                                    // be null. userId is then set from getMateId, so it is filled
                                    // even when u is null.
                                    StudymateInfo si = new StudymateInfo(u);
                                    si.setUserId(m.getMateId());
                                    Friendship friendship = m.getFriendship();
                                    // The Friendship is changed in place: its mateId becomes the
                                    // Mate record's own id (getId), not getMateId, and it takes
                                    // the Mate's st. A Mate with id 10 and mateId 55 gives userId
                                    // 55 on the StudymateInfo and mateId 10 on its Friendship.
                                    friendship.setMateId(m.getId());
                                    friendship.setSt(m.getSt());
                                    // vipLv is copied only when the user is present, and medal
                                    // only when it is non-null; a null medal keeps whatever medal
                                    // the Friendship already had.
                                    if (u != null) {
                                        friendship.setVipLv(u.getVipLv());
                                        if (u.getMedal() != null)
                                            friendship.setMedal(u.getMedal());
                                    }
                                    si.setFriendship(friendship);
                                    tmpList.add(si);
                                }
                                // The callback receives the converted StudymateInfo list, not the
                                // raw Mate list that was decoded, in the order the server returned
                                // it.
                                callback.success(tmpList);
                            }

                        } else {
                            // The server msg goes onto the event; postFailedEvent still hands the
                            // callback an empty string.
                            postFailedEvent(event, callback, errcode, msg);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        // errorType 3 is paired with the user-facing text below, and every other
                        // errorType posts an empty message. The callback never sees this text.
                        String msg = "";
                        if (errorType == 3) {
                            msg = "网络问题，请稍后再试";
                        }
                        postFailedEvent(event, callback, errorType, msg);
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<Mate>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Logs the event's class name, stores msg and errcode on the event, posts it on the default
     * EventBus, and only then calls callback.failed. The callback gets errcode with an empty
     * string, so the message reaches event subscribers but not the caller. event must be non-null,
     * since its class is read for the log line.
     */
    private static void postFailedEvent(BaseEvent event,
            BaseDao.BaseCallBack callback, int errcode, String msg) {
        CWLog.d(TAG, "postFailedEvent = " + event.getClass().getSimpleName());
        event.setErrorMsg(msg, errcode);
        // The post comes before callback.failed in program order, so a listener and the caller
        // learn of the same failure through two channels.
        EventBus.getDefault().post(event);
        if (null != callback) {
            callback.failed(errcode, "");
        }
    }

    /**
     * Reads one Mate with GET on ACTION_GET_PRIZE_MATE under {id}, the action getPrizeMate writes
     * with PUT.
     */
    public static void getMateInfoById(String mateId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_GET_PRIZE_MATE);
        params.put("{id}", mateId);
        // The with value names friendship and mateInfo in one comma-separated string, with no
        // space between them.
        params.put("with", "friendship,mateInfo");
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data);
                            else
                                callback.failed(resultCode);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<Mate>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Sets value on the friendship named by friendId with PUT. On success the callback also gets
     * resultCode; a server failure passes errcode and msg.
     */
    public static void updateFriendValue(int value, String friendId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_UPDATE_FRIEND_VALUE);
        // Prepending "" turns a null friendId into the text "null" rather than a null map entry.
        params.put("{id}", "" + friendId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("value", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data, resultCode);
                            } else {
                                callback.failed(errcode, msg);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            // A transport error passes null as the message, where most methods
                            // here pass an empty string, so callers of this method must accept a
                            // null message.
                            callback.failed(errorType, null);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.enableRestJsonApi();
        request.execute();
    }

    /**
     * Reads invitation notices for msgTime, sent as the decimal string of the long. Unlike the
     * other reads, no RESULT_TYPE_JSON call comes before the Type here. Failures report resultCode
     * alone.
     */
    public static void getInvitationNotifies(long msgTime,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action", StudyMateAction.ACTION_GET_NOTIFIES);
        params.put("msgTime", "" + msgTime);

        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data);
                            else
                                callback.failed(resultCode);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        // The notices are JSON texts, each read by InvitationDao's dispatcher.
        request.setResultType(new TypeToken<List<String>>() {
        }.getType());
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * Marks received study-mate invitations as read: action_dynamic ACTION_SEND_INVITATIONS with
     * tag=received, after which setInviteMsgRead adds the body and the PUT.
     */
    public static void setMateInviteMsgRead(final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_SEND_INVITATIONS);
        params.put("tag", "received");
        setInviteMsgRead(params, callback);
    }

    /**
     * Same operation for family invitations. REQUEST_MODULES names RelationAction instead of
     * StudyMateAction, with its static ACTION_CREATE_FAMILY_INVITATION and no tag.
     */
    public static void setFamilyInviteMsgRead(final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES", RelationAction.class.getName());
        params.put("action",
                RelationAction.ACTION_CREATE_FAMILY_INVITATION);
        setInviteMsgRead(params, callback);
    }

    /**
     * Shared writer that PUTs {"read": 1} with the REST JSON mode to whatever module and action
     * the caller put in params. No Type is set, and failures report errcode.
     */
    private static void setInviteMsgRead(Map<String, String> params,
            final BaseDao.BaseCallBack callback) {
        JSONObject jobj = new JSONObject();
        try {
            // read is the number 1 for both the mate and the family variant.
            jobj.put("read", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jobj, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data);
                            } else {
                                callback.failed(errcode);
                            }
                        }

                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.enableRestJsonApi();
        request.execute();
    }

    /**
     * Reads one student as a UserInfo with GET on ACTION_MODIFY_INFO, the action the profile
     * writers PUT to. It turns on the REST JSON mode, which getStudent does not.
     */
    public static void getUserInfoById(int studentId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_MODIFY_INFO);
        params.put("{id}", studentId + "");
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data);
                            } else {
                                callback.failed(errcode);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<UserInfo>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();

    }

    /**
     * PUTs a position for user id as {"coordinate": [c0, c1]}. The array is filled by index, so
     * coordinate[0] lands first, and elements past index 1 are ignored.
     */
    public static void updateLocation(int id, double[] coordinate,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_UPDATE_LOCATION);
        params.put("{id}", id + "");
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // coordinate must be non-null with at least two elements. A null or one-element array
            // throws, the catch swallows it, and the PUT still goes out with an empty body. NaN or
            // infinite values end the same way.
            jsonArray.put(0, coordinate[0]);
            jsonArray.put(1, coordinate[1]);
            jsonObject.put("coordinate", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data);
                            } else {
                                callback.failed(errcode);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.enableRestJsonApi();
        request.execute();
    }

    /**
     * Reads a SchoolGroup; schoolArea is the only filter sent, and the REST JSON mode is on.
     * Failures report errcode.
     */
    public static void getSchoolByAreaCodeAndPeriod(String schoolArea,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_GET_SCHOOL_GROUP);
        params.put("schoolArea", schoolArea);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data);
                            } else {
                                callback.failed(errcode);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<SchoolGroup>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Sets followed on the mate under {mateId} with PUT, reusing the action that delStudyMate
     * calls with DELETE. followed is sent as a number, and failures report errcode.
     */
    public static void updateStudyMateFollowed(int followed, String mateId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_DEL_STUDYMATE);
        params.put("{mateId}", mateId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("followed", followed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data);
                            } else {
                                callback.failed(errcode);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.enableRestJsonApi();
        request.execute();
    }

    /**
     * PUTs a new phone number under {id} to ACTION_GET_STUDENT, the same action and placeholder
     * that getStudent reads with GET.
     */
    public static void updatePhone(int id, String phone,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_GET_STUDENT);
        params.put("{id}", id + "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data);
                            } else {
                                callback.failed(errcode);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.enableRestJsonApi();
        request.execute();
    }

    /**
     * PUTs {"got": 1} to ACTION_GET_MATE_ALL_CANDY with no id. getMateAllCandy below reads the
     * same action with GET and decodes a Mate.
     */
    public static void gotMateAllCandy(final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_GET_MATE_ALL_CANDY);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("got", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data);
                            } else {
                                callback.failed(errcode);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.enableRestJsonApi();
        request.execute();
    }

    /**
     * Sends nothing beyond the module and action, with the REST JSON mode on; failures report
     * errcode.
     */
    public static void getMateAllCandy(final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_GET_MATE_ALL_CANDY);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data);
                            } else {
                                callback.failed(errcode);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<Mate>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * PUTs name to ACTION_MODIFY_CHENGHAO for record id under {id}. Failures report errcode.
     */
    public static void modifyChenghao(int id, String name, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_MODIFY_CHENGHAO);
        params.put("{id}", id + "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data);
                            } else {
                                callback.failed(errcode);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.enableRestJsonApi();
        request.execute();
    }

    /**
     * Reads a List of VipUser from ACTION_GET_VIP with no arguments and with the REST JSON mode
     * on.
     */
    public static void getVipInfo(final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action", StudyMateAction.ACTION_GET_VIP);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data);
                            } else {
                                callback.failed(errcode);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<VipUser>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Reads prizes with GET on ACTION_PASSWORD_PRIZES, sending userId under the key studentId,
     * decoded as a List of Prize. getPasswordPrize below POSTs to the same action with no body and
     * decodes a single Prize.
     */
    public static void queryPasswordPrize(int userId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_PASSWORD_PRIZES);
        params.put("studentId", userId + "");
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data);
                            } else {
                                callback.failed(errcode);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<Prize>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * POST with no body object. Failures pass resultCode with msg, or errorType with an empty
     * string.
     */
    public static void getPasswordPrize(final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_PASSWORD_PRIZES);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null)
                            callback.failed(errorType, "");
                    }

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        super.success(data, resultCode, msg);
                        if (callback != null) {
                            if (0 == resultCode)
                                callback.success(data, resultCode);
                            else
                                callback.failed(resultCode, msg);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<Prize>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * 获取粉丝列表，tag 非空时附带 with=myFan
     * 
     * @param starId
     * @param page
     * @param tag
     * @param callback
     */
    public static void getUserFans(int starId, int page, String tag,
            final BaseDao.BaseCallBack callback) {
        // starId goes under the starId key, while getUserAttention sends studentId on the same
        // ACTION_FANS, so the key chosen decides which list comes back. page goes out as a decimal
        // string.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action", StudyMateAction.ACTION_FANS);
        params.put("starId", starId + "");
        params.put("page", page + "");
        // Only whether tag is empty is tested: a null or "" tag omits with, and any other text,
        // even a single space, adds it.
        if (null != tag && !tag.equals(""))
            params.put("with", "myFan");
        getFans(params, callback);
    }

    /**
     * 获取关注列表，tag 非空时附带 with=myFan
     * 
     * @param studentId
     * @param page
     * @param tag
     * @param callback
     */
    public static void getUserAttention(int studentId, int page, String tag,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action", StudyMateAction.ACTION_FANS);
        params.put("studentId", studentId + "");
        params.put("page", page + "");
        if (null != tag && !tag.equals(""))
            params.put("with", "myFan");
        getFans(params, callback);
    }

    /**
     * Shared sender for both lists, decoding a List of Fans with the REST JSON mode on. Failures
     * report errcode.
     */
    private static void getFans(Map<String, String> params,
            final BaseDao.BaseCallBack callback) {
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data);
                            } else {
                                callback.failed(errcode);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<Fans>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * POSTs {"starId": n} to ACTION_FANS, the action the fan lists read with GET, and decodes the
     * reply as one Fans. deleteAttentionUser below uses DELETE on ACTION_FANS_DEL instead.
     */
    public static void postAttentionUser(int starId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action", StudyMateAction.ACTION_FANS);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("starId", starId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jsonObject, params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null)
                            callback.failed(errorType, "");
                    }

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        super.success(data, resultCode, msg);
                        if (callback != null) {
                            if (0 == resultCode)
                                callback.success(data, resultCode);
                            else
                                callback.failed(resultCode, msg);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<Fans>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Takes a string id under {id}, unlike postAttentionUser, which takes the int starId in a
     * body. No Type is set.
     */
    public static void deleteAttentionUser(String fansId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_FANS_DEL);
        params.put("{id}", fansId);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null)
                            callback.failed(errorType, "");
                    }

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        super.success(data, resultCode, msg);
                        if (callback != null) {
                            if (0 == resultCode)
                                callback.success(data, resultCode);
                            else
                                callback.failed(resultCode, msg);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_DELETE);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * Reads one Huodong for the pair myId and mateId, both sent as decimal strings. Failures
     * report errcode.
     */
    public static void getHuoDongs(int myId, int mateId,
            final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action", StudyMateAction.ACTION_HUODONGS);
        params.put("myId", myId + "");
        params.put("mateId", mateId + "");
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data);
                            } else {
                                callback.failed(errcode);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType);
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<Huodong>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * 获取当前投票书签
     * 
     * @param callback
     */
    public static void getBookMark(final BaseDao.BaseCallBack callback) {
        // Decodes one Huodong. Success passes resultCode, and failures pass resultCode with msg or
        // errorType with an empty string.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_TOUPIAO_NOW_BOOKMARK);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data, resultCode);
                            else
                                callback.failed(resultCode, msg);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType, "");
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<Huodong>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * 分页获取投票书签
     * 
     * @param page
     * @param callback
     */
    public static void getBookMarks(int page, final BaseDao.BaseCallBack callback) {
        // page goes out as a decimal string, and the reply is decoded as a List of Huodong.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_TOUPIAO_BOOKMARK);
        params.put("page", page + "");
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data, resultCode);
                            else
                                callback.failed(resultCode, msg);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType, "");
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<Huodong>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * 找学友地区-活跃
     */
    public static void findStudyMateActive(int page,
            final BaseDao.BaseCallBack callback) {
        // Unlike the three finders below, which use ACTION_STUDYMATE_POST_TIME, this one uses
        // ACTION_STUDYMATE_TASK_TIME. It sends only the page.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_STUDYMATE_TASK_TIME);
        params.put("page", "" + page);
        findStudyMate(params, callback);
    }

    /**
     * 找学友地区-本校
     */
    public static void findStudyMateOneSchool(int page, int schoolId,
            final BaseDao.BaseCallBack callback) {
        // Adds schoolId to the page on the post-time action; 0 is sent as "0".
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_STUDYMATE_POST_TIME);
        params.put("page", "" + page);
        params.put("schoolId", "" + schoolId);
        findStudyMate(params, callback);
    }

    /**
     * 找学友地区-本城市
     */
    public static void findStudyMateOneCity(int page, String areaCode,
            final BaseDao.BaseCallBack callback) {
        // Adds areaCode as given, with no encoding. A null is stored as a null map value.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_STUDYMATE_POST_TIME);
        params.put("page", "" + page);
        params.put("areaCode", areaCode);
        findStudyMate(params, callback);
    }

    /**
     * 找学友地区-全部
     */
    public static void findStudyMateAll(int page,
            final BaseDao.BaseCallBack callback) {
        // Sends no filter beyond the page, so it differs from the school and city finders only by
        // leaving out their key.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_STUDYMATE_POST_TIME);
        params.put("page", "" + page);
        findStudyMate(params, callback);
    }

    /**
     * Shared sender that decodes a List of FindStudyMate without the REST JSON mode. Failures pass
     * resultCode with msg; transport errors pass errorType with an empty string.
     */
    private static void findStudyMate(Map<String, String> params,
            final BaseDao.BaseCallBack callback) {
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data, resultCode);
                            else
                                callback.failed(resultCode, msg);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType, "");
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<FindStudyMate>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 获取书签奖励
     * 
     * @param bookmarkId
     * @param callback
     */
    public static void bookMarkPrizes(String bookmarkId,
            final BaseDao.BaseCallBack callback) {
        // POSTs {"bookmarkId": id} to ACTION_BOOKMARK_PRIZES. No Type is set, so data reaches the
        // callback without a bean type chosen here.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_BOOKMARK_PRIZES);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("bookmarkId", bookmarkId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jobj, params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null)
                            callback.failed(errorType, "");
                    }

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        super.success(data, resultCode, msg);
                        if (callback != null) {
                            if (0 == resultCode)
                                callback.success(data, resultCode);
                            else
                                callback.failed(resultCode, msg);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * 获取商品列表
     * 
     * @param page
     * @param callback
     */
    public static void getCommodities(int page, final BaseDao.BaseCallBack callback) {
        // Pages through commodities with the fixed tag dream and decodes a List of Commodity. page
        // goes out as a decimal string.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_COMMODITIES);
        params.put("tag", "dream");
        params.put("page", "" + page);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data, resultCode);
                            else
                                callback.failed(resultCode, msg);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType, "");
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<Commodity>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 获取金币袋
     * 
     * @param studentId
     * @param callback
     */
    public static void getGoldBag(int studentId, final BaseDao.BaseCallBack callback) {
        // Reads the Bag of studentId. The id is a plain studentId key even though action_dynamic
        // is used. Failures pass errcode with an empty message.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_GOLD_BAGS);
        params.put("studentId", "" + studentId);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data, resultCode);
                            else
                                callback.failed(errcode, "");
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType, "");
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<Bag>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 获取ST信息
     * 
     * @param studentId
     * @param callback
     */
    public static void getSt(int studentId, final BaseDao.BaseCallBack callback) {
        // Reads one St for the student under {id}. Failures pass errcode with an empty message.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_ST_ID);
        params.put("{id}", "" + studentId);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data, resultCode);
                            else
                                callback.failed(errcode, "");
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType, "");
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<St>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }

    /**
     * 建立ST
     * 
     * @param st
     * @param callback
     */
    public static void setSt(St st, final BaseDao.BaseCallBack callback) {
        // PUTs fee, feeType and duty to ACTION_ST. st must be non-null; otherwise the first getter
        // throws, the catch swallows it, and the PUT goes out with an empty body.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action", StudyMateAction.ACTION_ST);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("fee", st.getFee());
            jobj.put("feeType", st.getFeeType());
            jobj.put("duty", st.getDuty());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jobj, params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data, resultCode);
                            } else {
                                callback.failed(errcode, msg);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType, "");
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.enableRestJsonApi();
        request.execute();
    }

    /**
     * 终止ST
     * 
     * @param id
     * @param callback
     */
    public static void delSt(String id, final BaseDao.BaseCallBack callback) {
        // PUT with no body object on ACTION_DEL_ST under {id}. Success passes resultCode; failures
        // pass errcode with msg.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_DEL_ST);
        params.put("{id}", id);
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode) {
                                callback.success(data, resultCode);
                            } else {
                                callback.failed(errcode, msg);
                            }
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType, "");
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.enableRestJsonApi();
        request.execute();
    }

    /***
     * 领取金币袋奖品
     * 
     * @param ownerId
     * @param startTmp
     * @param callback
     */
    public static void getGoldPrizes(int ownerId, long startTmp,
            final BaseDao.BaseCallBack callback) {
        // POSTs ownerId and startTmp to ACTION_GOLD_BAGS_PRIZE and decodes the reply as a Bag.
        // startTmp is put as a long, so it is not cut down to int range.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action",
                StudyMateAction.ACTION_GOLD_BAGS_PRIZE);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("ownerId", ownerId);
            jobj.put("startTmp", startTmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jobj, params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null)
                            callback.failed(errorType, "");
                    }

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        super.success(data, resultCode, msg);
                        if (callback != null) {
                            if (0 == resultCode)
                                callback.success(data, resultCode);
                            else
                                callback.failed(resultCode, msg);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<Bag>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * POSTs {"mateId": ...} to ACTION_ST_PRIZES and decodes one CsPrize. A null mateId leaves the
     * key out of the body.
     */
    public static void stPrizesCs(String mateId, final BaseDao.BaseCallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action", StudyMateAction.ACTION_ST_PRIZES);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("mateId", mateId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jobj, params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void error(int errorType) {
                        super.error(errorType);
                        if (callback != null)
                            callback.failed(errorType, "");
                    }

                    @Override
                    public void success(Object data, int resultCode, String msg) {
                        super.success(data, resultCode, msg);
                        if (callback != null) {
                            if (0 == resultCode)
                                callback.success(data, resultCode);
                            else
                                callback.failed(resultCode, msg);
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_POST);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<CsPrize>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.enableRestJsonApi();
        request.disableToast();
        request.execute();
    }

    /**
     * 备注学友昵称
     * 
     * @param userId
     *            用户id
     * @param remark
     *            备注内容
     * @param callback
     */
    public static void updateRemark(int userId, String remark,
            final BaseDao.BaseCallBack callback) {
        // PUTs remark to ACTION_NAME_REMARK with userId under {userId}. It overrides the
        // four-argument success yet reports resultCode, not errcode, together with msg, unlike
        // most four-argument handlers here.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action_dynamic",
                StudyMateAction.ACTION_NAME_REMARK);
        params.put("{userId}", userId + "");
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("remark", remark);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpRequest request = new AsyncHttpRequest(jobj, params,
                new AsyncHttpRequest.RequestCallback() {
                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        super.success(data, resultCode, errcode, msg);
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data, resultCode);
                            else
                                callback.failed(resultCode, msg);
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType, "");
                        }
                    }
                }, AsyncHttpRequest.REQUEST_TYPE_PUT);
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        request.disableProgressDialog();
        request.disableToast();
        request.enableRestJsonApi();
        request.execute();
    }

    /**
     * 获取昵称备注列表
     * 
     * @param timestamp
     * @param callback
     */
    public static void getRemarks(long timestamp, final BaseDao.BaseCallBack callback) {
        // Reads remarks for timestamp, sent as the decimal string of the long, decoded as a List
        // of UserRemark. Failures pass errcode with an empty message.
        Map<String, String> params = new HashMap<String, String>();
        params.put("REQUEST_MODULES",
                StudyMateAction.class.getName());
        params.put("action", StudyMateAction.ACTION_NAME_REMARKS);
        params.put("timestamp", timestamp + "");
        AsyncHttpRequest request = new AsyncHttpRequest(params,
                new AsyncHttpRequest.RequestCallback() {

                    @Override
                    public void success(Object data, int resultCode,
                            int errcode, String msg) {
                        if (null != callback) {
                            if (0 == resultCode)
                                callback.success(data, resultCode);
                            else
                                callback.failed(errcode, "");
                        }
                    }

                    @Override
                    public void error(int errorType) {
                        if (null != callback) {
                            callback.failed(errorType, "");
                        }
                    }
                });
        request.setResultType(AsyncHttpRequest.RESULT_TYPE_JSON);
        Type type = new TypeToken<List<UserRemark>>() {
        }.getType();
        request.setResultType(type);
        request.disableProgressDialog();
        request.disableToast();
        request.execute();
    }
}
