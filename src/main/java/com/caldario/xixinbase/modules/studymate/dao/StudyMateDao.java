/*
 * Facade over StudyMateResquestUtil for study-mate requests, with a few calls that also keep local
 * state in step. Most methods pass their arguments and callback straight to the request utility.
 * The refuse, fetch-mate and delete calls wrap the callback so the invitation store or the
 * relation member list is updated before the caller hears the result. Friendship value changes
 * wait in shared preferences until the server accepts them, and the updateMemory methods edit in
 * place the StudymateInfo objects held in RelationDao's friends list.
 */
package com.caldario.xixinbase.modules.studymate.dao;

import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao.BaseCallBack;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.setting.bean.Medal;
import com.caldario.xixinbase.modules.studymate.bean.Friendship;
import com.caldario.xixinbase.modules.studymate.bean.Invitation;
import com.caldario.xixinbase.modules.studymate.bean.Mate;
import com.caldario.xixinbase.modules.studymate.bean.StudentMedia;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.util.CWSystem;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

public class StudyMateDao {

    /**
     * Prefix of the shared-preferences key; the mate id is appended, so each mate has its own
     * pending friendship value.
     */
    private static final String FRIEND_SHIP_VALUE_SHARETAG = "FRIEND_SHIP_VALUE_SHARETAG";
    public static StudyMateDao studyMateDao;

    /**
     * Creates the shared instance on the first call and returns that same one on every later call.
     */
    public static StudyMateDao getInstance() {
        if (studyMateDao == null) {
            studyMateDao = new StudyMateDao();
        }
        return studyMateDao;
    }

    /**
     * Plain pass-through: this and the other one-line methods keep no cache or state and leave all
     * handling of the result to the callback.
     */
    public void getStudentInformation(int studentId, int page, BaseCallBack callback) {
        StudyMateResquestUtil.getStudentInformation(studentId, page, callback);
    }

    public void postPersonalInformation(List<StudentMedia> studentMedias, BaseCallBack callback) {
        StudyMateResquestUtil.postPersonalInformation(studentMedias, callback);
    }

    /**
     * Static, unlike its neighbours, so it is called on the class rather than through getInstance.
     */
    public static void deletePersonalBg(String bgId, BaseCallBack callback) {
        StudyMateResquestUtil.deletePersonalBg(bgId, callback);
    }

    /**
     * Shorthand for the four-argument form with isSt set to 0.
     */
    public void sendInvitations(int to, String message, BaseCallBack callback) {
        sendInvitations(to, message, 0, callback);
    }

    public void sendInvitations(int to, String message, int isSt, BaseCallBack callback) {
        StudyMateResquestUtil.sendInvitations(to, message, isSt, callback);
    }

    /**
     * The caller's callback must be non-null, as both paths call it without a check. On success
     * the stored invitation with this id is marked REFUSE before the caller is told, so a handler
     * reading InvitationDao already sees the new state.
     */
    public void sendRefuseInvitation(UserInfo userInfo, final String id, final BaseCallBack callback) {
        StudyMateResquestUtil.sendRefuseInvitation(id, new BaseCallBack() {
            @Override
            public void success(Object successObject) {
                super.success(successObject);
                InvitationDao.getInstance().updateAcceptedStatus(id, Invitation.InvitationState.REFUSE);
                callback.success(successObject);
            }

            @Override
            public void failed(int errorCode) {
                callback.failed(errorCode);
            }
        });
    }

    public void getMyMateByUserId(final UserInfo userInfo, final BaseCallBack callback) {
        // Only the first mate in the result is applied; an empty or null list does nothing, and
        // the caller's callback is invoked on both paths.
        StudyMateResquestUtil.getMyMateByUserId(userInfo.getUserId(), new BaseCallBack() {
            @Override
            public void success(Object successObject) {
                super.success(successObject);
                // The success object must be a List of Mate; the cast is unchecked, so a wrong
                // element type fails only when an element is read.
                List<Mate> ms = (List<Mate>) successObject;
                if (ms != null && ms.size() > 0) {
                    Mate m = ms.get(0);
                    StudymateInfo studymateInfo = new StudymateInfo(userInfo);
                    Friendship s = m.getFriendship();
                    // Copies the mate's id into its friendship; the updateMemory methods below
                    // look friends up by this value.
                    s.setMateId(m.getId());
                    studymateInfo.setFriendship(s);
                    RelationDao.getInstance().notificationAddMemberWithEvent
                        (5, 3L, studymateInfo);
                }
                if (callback != null) {
                    callback.success(successObject);
                }
            }

            // Failures delivered as an object are not passed to the caller's callback; only the
            // error-code form below reaches it.
            @Override
            public void failed(Object failedObject) {
                super.failed(failedObject);
            }

            @Override
            public void failed(int errorCode) {
                if (callback != null) {
                    callback.failed(errorCode);
                }
            }
        });
    }

    public void getMyInvitations(BaseCallBack callBack) {
        StudyMateResquestUtil.getMyInvitations(callBack);
    }

    public void getMyReceived(BaseCallBack callBack) {
        StudyMateResquestUtil.getMyReceived(callBack);
    }

    public void getFriendShipTitles(BaseCallBack callback) {
        StudyMateResquestUtil.getFriendShipTitles(callback);
    }

    public void getFriendShipInfo(String friendshipsId, BaseCallBack callback) {
        StudyMateResquestUtil.getFriendShipInfo(friendshipsId, callback);
    }

    /**
     * On success the member is removed from RelationDao by userId, not by mateId, so userId must
     * be that mate's user id; the callback must be non-null.
     */
    public void delStudyMate(String mateId, final int userId, final BaseCallBack callback) {
        StudyMateResquestUtil.delStudyMate(mateId, new BaseCallBack() {
            @Override
            public void success(Object obj) {
                RelationDao.getInstance().notificationDeleteMemberWithEvent
                                (5, 3L, userId);
                callback.success(obj);
            }

            @Override
            public void failed(int errorCode) {
                callback.failed(errorCode);
            }
        });
    }

    public void getStudentNearbyKnowSex(int page, int sex, String nearby, String known, BaseCallBack callback) {
        StudyMateResquestUtil.getStudentNearbyKnowSex(page, sex, nearby, known, callback);
    }

    public void getStudentById(int studentId, BaseCallBack callback) {
        StudyMateResquestUtil.getStudentById(studentId, callback);
    }

    public void updateLocation(int userId, double[] location, BaseCallBack callback) {
        StudyMateResquestUtil.updateLocation(userId, location, callback);
    }

    public void getPrizeMate(String id, BaseCallBack callback) {
        StudyMateResquestUtil.getPrizeMate(id, callback);
    }

    public void modifyStudentGrade(int studentId, String grade, BaseCallBack callback) {
        StudyMateResquestUtil.modifyStudentGrade(studentId, grade, callback);
    }

    public void getStudent(int studentId, BaseCallBack callback) {
        StudyMateResquestUtil.getStudent(studentId, callback);
    }

    public void modifyStudentGInfo(UserInfo userInfo, int studentId, BaseCallBack callback) {
        StudyMateResquestUtil.modifyStudentGInfo(userInfo, studentId, callback);
    }

    public void modifyStudentRole(int userRole, int studentId, BaseCallBack callback) {
        StudyMateResquestUtil.modifyStudentRole(userRole, studentId, callback);
    }

    /**
     * Forwards to changeUserSchool, passing x and y on in the given order.
     */
    public void modifySchool(String school, double x, double y, int studentId, BaseCallBack callback) {
        StudyMateResquestUtil.changeUserSchool(school, x, y, studentId, callback);
    }

    /**
     * Forwards to refreshMyMates; the results are not cached here.
     */
    public void getMyMates(BaseCallBack callback) {
        StudyMateResquestUtil.refreshMyMates(callback);
    }

    public void getMateInfoById(String mateId, BaseCallBack callback) {
        StudyMateResquestUtil.getMateInfoById(mateId, callback);
    }

    public void getMyInviteMsgCount(int studentId, BaseCallBack callback) {
        StudyMateResquestUtil.getMyInviteMsgCount(studentId, callback);
    }

    public void createUserRole(UserInfo userInfo, BaseCallBack callback) {
        StudyMateResquestUtil.createUserRole(userInfo, callback);
    }

    public void modifyStudentAudio(StudentMedia studentMedia, int studentId, BaseCallBack callback) {
        StudyMateResquestUtil.modifyStudentAudio(studentMedia, studentId, callback);
    }

    /**
     * Adds value to the amount still pending for this mate in shared preferences and sends the
     * total. Example: 3 pending plus value 2 sends 5; on success the store drops to 0 and the
     * cached friendship value grows by 5; on failure 5 is stored, and a later call with 1 sends 6.
     * A total of 0 sends nothing and leaves the store untouched.
     */
    public void updateStudymateValue(final String studyMateId, int value) {
        final int finalValue = CWSystem.getSharedInt(FRIEND_SHIP_VALUE_SHARETAG + studyMateId, 0) + value;
        if (finalValue != 0) {
            StudyMateResquestUtil.updateFriendValue(finalValue, studyMateId, new BaseCallBack() {
                @Override
                public void success(Object obj, int requestCode) {
                    // Reset before updating memory, so the amount just sent is not counted again
                    // on the next call.
                    CWSystem.setSharedInt(FRIEND_SHIP_VALUE_SHARETAG + studyMateId, 0);
                    // Applies the whole sent total, earlier pending amounts included, to the
                    // cached friend.
                    updateMemoryFriendShip(studyMateId, finalValue);
                }

                @Override
                public void failed(int errCode, Object obj) {
                    // keep the unsent value so it is added to the next update
                    CWSystem.setSharedInt(FRIEND_SHIP_VALUE_SHARETAG + studyMateId, finalValue);
                    super.failed(errCode, obj);
                }
            });
        }
    }

    /**
     * Sets the relation state on the first cached friend whose friendship mate id equals mateId;
     * no match leaves the list unchanged. Every friend up to the match must have a friendship with
     * a non-null mate id, since equals is called on it.
     */
    public void updateMemoryFriendShipSt(String mateId, int st) {
        List<StudymateInfo> list = RelationDao.getInstance().getFriends();
        if (list != null) {
            Iterator<StudymateInfo> iterator = RelationDao.getInstance().getFriends().iterator();
            while (iterator.hasNext()) {
                StudymateInfo studymateInfo = iterator.next();
                if (studymateInfo.getFriendship().getMateId().equals(mateId)) {
                    studymateInfo.getFriendship().setSt(st);
                    break;
                }
            }
        }
    }

    /**
     * Adds value to the matched friend's friendship value rather than replacing it; same
     * first-match lookup as updateMemoryFriendShipSt.
     */
    public void updateMemoryFriendShip(String mateId, int value) {
        List<StudymateInfo> list = RelationDao.getInstance().getFriends();
        if (list != null) {
            Iterator<StudymateInfo> iterator = RelationDao.getInstance().getFriends().iterator();
            while (iterator.hasNext()) {
                StudymateInfo studymateInfo = iterator.next();
                if (studymateInfo.getFriendship().getMateId().equals(mateId)) {
                    studymateInfo.getFriendship().setValue(studymateInfo.getFriendship().getValue() + value);
                    break;
                }
            }
        }
    }

    /**
     * Same lookup; only when a friend matches is a RefreshFriendFollowedEvent posted on the
     * default EventBus, and only after the field is set, so subscribers read the new followed
     * value.
     */
    public void updateMemoryFollowed(String mateId, int followed) {
        List<StudymateInfo> list = RelationDao.getInstance().getFriends();
        if (list != null) {
            Iterator<StudymateInfo> iterator = RelationDao.getInstance().getFriends().iterator();
            while (iterator.hasNext()) {
                StudymateInfo studymateInfo = iterator.next();
                if (studymateInfo.getFriendship().getMateId().equals(mateId)) {
                    studymateInfo.getFriendship().setFollowed(followed);
                    RelationEventFactory.RefreshFriendFollowedEvent event = new RelationEventFactory.RefreshFriendFollowedEvent();
                    EventBus.getDefault().post(event);
                    break;
                }
            }
        }
    }

    /**
     * Replaces the matched friend's medal with the given one, using the same first-match lookup.
     */
    public void updateMemoryMedal(String mateId, Medal medal) {
        List<StudymateInfo> list = RelationDao.getInstance().getFriends();
        if (list != null) {
            Iterator<StudymateInfo> iterator = RelationDao.getInstance().getFriends().iterator();
            while (iterator.hasNext()) {
                StudymateInfo studymateInfo = iterator.next();
                if (studymateInfo.getFriendship().getMateId().equals(mateId)) {
                    studymateInfo.getFriendship().setMedal(medal);
                    break;
                }
            }
        }
    }

    /**
     * Matches on user id rather than mate id and copies the user's VIP level into that friend's
     * friendship; us.getVip() must not be null.
     */
    public void updateMemoryVip(UserInfo us) {
        List<StudymateInfo> studymateInfos = RelationDao.getInstance().getFriends();
        if (studymateInfos != null) {
            Iterator<StudymateInfo> iterator = RelationDao.getInstance().getFriends().iterator();
            while (iterator.hasNext()) {
                StudymateInfo studymateInfo = iterator.next();
                if (studymateInfo.getUserId() == us.getUserId()) {
                    studymateInfo.getFriendship().setVipLv(us.getVip().getLevel());
                    break;
                }
            }
        }
    }

    /**
     * Forwards to the request utility without touching any cached friend data.
     */
    public void modifyTeacherSubject(String subjectId, int studentId, BaseCallBack callback) {
        StudyMateResquestUtil.modifyTeacherSubject(subjectId, studentId, callback);
    }

}
