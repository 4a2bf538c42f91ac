/*
 * Receives pushed notifications on TCP handler 1016 and offline notification strings, reads the
 * JSON `msgType`, parses `msgObj` with Gson into a bean, and routes it by type. Invitation, mate,
 * teacher-group, class and family notices each go into their own blocking queue. A worker on the
 * DB thread pool drains each queue into InvitationDB, RelationDao, StudyMateDao or ChatDao and
 * posts EventBus events. The `*Finished` flags, checked under `pullLock`, decide whether a new
 * item starts a worker or is left for the one already draining. Battle, bang and VIP notices are
 * posted straight to EventBus on the caller's thread. The other public methods queue DB reads and
 * writes on the same pool, or fetch invitation pages from the server and merge them into the local
 * table.
 */
package com.caldario.xixinbase.modules.studymate.dao;

import android.content.Context;

import com.caldario.libs.utils.CWLog;
import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.msgcloud.login.bean.MCTokenApplyInfo;
import com.caldario.msgcloud.msgpush.proto.MsgPush;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.bean.Vip;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.event.BaseEvent;
import com.caldario.xixinbase.modules.chat.dao.ChatDao;
import com.caldario.xixinbase.modules.chat.dao.SessionDao;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.BangPaiInvite;
import com.caldario.xixinbase.modules.relation.bean.Family;
import com.caldario.xixinbase.modules.relation.bean.FamilyUserInfo;
import com.caldario.xixinbase.modules.relation.bean.GroupInfo;
import com.caldario.xixinbase.modules.relation.bean.MateClassInfo;
import com.caldario.xixinbase.modules.relation.bean.MateClassUserInfo;
import com.caldario.xixinbase.modules.relation.bean.RelationEventFactory;
import com.caldario.xixinbase.modules.relation.bean.TeacherGoupInfo;
import com.caldario.xixinbase.modules.relation.dao.RelationDao;
import com.caldario.xixinbase.modules.relation.net.RelationRequestUtil;
import com.caldario.xixinbase.modules.setting.event.SettingEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.Friendship;
import com.caldario.xixinbase.modules.studymate.bean.Invitation;
import com.caldario.xixinbase.modules.studymate.bean.InvitationEventFactory;
import com.caldario.xixinbase.modules.studymate.bean.Mate;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.modules.studymate.db.db.InvitationDB;
import com.caldario.xixinbase.modules.studymate.net.StudyMateResquestUtil;
import com.caldario.xixinbase.modules.studyproduct.bean.BattleInvite;
import com.caldario.xixinbase.modules.tcp.MsgHandler;
import com.caldario.xixinbase.modules.tcp.TCPCommand;
import com.caldario.xixinbase.util.ThreadTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * Single instance held in `dao`; building it registers the push handler, and `destroy` unregisters
 * it so that the next `getInstance` call starts over.
 */
public class InvitationDao extends BaseDao {
	public static final String TAG = InvitationDao.class.getSimpleName();
	/**
	 * Unbounded queue of parsed invitations waiting for `work()`, so `offer` from `dealInvitation`
	 * never rejects an item.
	 */
	private BlockingQueue<Invitation> invitationLink = new LinkedBlockingQueue<Invitation>();
	/**
	 * The mate, teacher-group, class and family queues follow the same pattern; each is polled
	 * only inside its own worker method.
	 */
	private BlockingQueue<Mate> mateLink = new LinkedBlockingQueue<Mate>();
	private BlockingQueue<TeacherGoupInfo> teacherGroupLink = new LinkedBlockingQueue<TeacherGoupInfo>();
	private BlockingQueue<MateClassInfo> mateClassLink = new LinkedBlockingQueue<MateClassInfo>();
	private BlockingQueue<Family> familyLink = new LinkedBlockingQueue<Family>();
	private Context ctxt;

	public void setCtxt(Context txt) {
		this.ctxt = txt;
	}

	/**
	 * Cleared by `destroy`, after which `getInstance` builds a fresh object with empty queues and
	 * a new handler registration.
	 */
	private static InvitationDao dao;
	/**
	 * True while no invitation worker is draining. The worker sets it false as it polls and sets
	 * it back to true only under `pullLock`, after seeing the queue empty.
	 */
	private boolean workFinished = true;
	private boolean mateFinished = true;
	private boolean teacherGroupFinished = true;
	private boolean mateClassFinished = true;
	private boolean familyFinished = true;
	/**
	 * One monitor shared by all five queues; it guards only the flag check in the `deal*` methods
	 * and the final empty check in each worker.
	 */
	private Object pullLock = new Object();

	/**
	 * Bean binding message code 1016 to this handler; the constructor registers it with TCPCommand
	 * and `destroy` removes it.
	 */
	private TCPCommand.MsgHandlerBean mHandlerBean = new TCPCommand.MsgHandlerBean(1016, new MsgHandler() {

		@Override
		public boolean handlerMsg(int sub, MsgPush.pushMessageReq pushMsg, boolean isOffline) {
			// Offline pushes are not parsed here, yet the handler still returns true for them.
			if (!isOffline) {

				CWLog.i(TAG, "--------来通知了----->>>>>");

				// The payload bytes become a String with the platform default charset and are
				// handled as JSON text.
				byte[] notifiBytes = pushMsg.getBytemessagecontent().toByteArray();
				dealNotifiByMsgType(new String(notifiBytes));
			}

			return true;
		}
	});

	/**
	 * Unparseable text or a missing `msgType` gives "" from `getNotiType`, which matches no
	 * branch, so the notice is dropped; unknown types are dropped the same way.
	 */
	private void dealNotifiByMsgType(String notifiString) {
		String msgType = getNotiType(notifiString);

		if (msgType.equals("invitation")) {
			Invitation invitation = getInvitationByBytes(notifiString);

			// Sets the direction from the current login user. If the user is the sender and the
			// state is REFUSE, the type becomes INVITE. If the user is the receiver, it becomes
			// RECEVICE. Otherwise the type keeps its parsed value, for example when the user sent
			// it and the state is AGREE.
			int sendId = invitation.getSenderId();
			int receId = invitation.getReceiverId();

			MCTokenApplyInfo applyInfo = TCPCommand.getInstance().getApplyInfo();
			if (sendId == applyInfo.getUserId() && invitation.getAccepted().equals(Invitation.InvitationState.REFUSE)) {
				invitation.setInviteType(Invitation.Type.INVITE);
			} else if (receId == applyInfo.getUserId()) {
				invitation.setInviteType(Invitation.Type.RECEVICE);
			}

			// Data type 1 marks study-mate invitations and 2 marks family ones; the same values
			// are passed by the refresh methods and stored by `insertInvitations`.
			invitation.setInviteDataType(1);
			dealInvitation(invitation);
		} else if (msgType.equals("familyInvitation")) {
			Invitation invitation = getInvitationByBytes(notifiString);
			invitation.setInviteDataType(2);
			invitation.setInviteType(Invitation.Type.RECEVICE);
			dealInvitation(invitation);
		} else if (msgType.equals("mate") || msgType.equals("mate-delete") || msgType.equals("mate-update")) {
			Mate mate = getMateNotiByBytes(notifiString);

			if (msgType.equals("mate"))
				mate.setNotiMate(Mate.NotiMateType.ADDED);
			else if (msgType.equals("mate-delete"))
				mate.setNotiMate(Mate.NotiMateType.DELETED);
			else if (msgType.equals("mate-update"))
				mate.setNotiMate(Mate.NotiMateType.UPDATE);
			dealMateNoti(mate);
		} else if (msgType.equals("group-addMember") || msgType.equals("group-deleteMember") || msgType.equals("group-delete")) {
			TeacherGoupInfo teacherGoupInfo = getTeachreGroupByBytes(notifiString);
			teacherGoupInfo.setInviteType(msgType);
			dealGroupNoti(teacherGoupInfo);
		} else if (msgType.equals("class-addMember") || msgType.equals("class-deleteMembers") || msgType.equals("class-delete") || msgType.equals("class-manager") || msgType.equals("class-addMembers")) {
			MateClassInfo mateClassInfo = getMateClassByBytes(notifiString);
			mateClassInfo.setInviteType(msgType);
			dealMateClassNoti(mateClassInfo);
		} else if (msgType.equals("family") || msgType.equals("family-delete")) {
			Family family = getFamilyUserByBytes(notifiString);
			family.setInviteType(msgType);
			dealFamilyNoti(family);
		} else if (msgType.equals("battle-invitation")) {
			BattleInvite battleInvite = getBattleInviteByBytes(notifiString);
			dealBattleInvitation(battleInvite);
		} else if (msgType.equals("bang-invitation")) {
			BangPaiInvite bangPaiInvite = getBangInviteByBytes(notifiString);
			dealBangInvitation(bangPaiInvite);
		} else if (msgType.equals("bang-invitation-agree")) {
			BangPaiInvite bangPaiInvite = getBangInviteByBytes(notifiString);
			dealAgreeBangInvitation(bangPaiInvite);
		} else if (msgType.equals("vip-upgrade")) {
			Vip vip = getVipInfoByBytes(notifiString);
			dealVipUpgradeNoti(vip);
		}

	}

	/**
	 * Lazy creation without locking; the first call also registers the TCP handler through the
	 * constructor.
	 */
	public static InvitationDao getInstance() {
		if (dao == null) {
			dao = new InvitationDao();
		}
		return dao;
	}

	private InvitationDao() {
		TCPCommand.getInstance().registMsgHandler(mHandlerBean);
	}

	/**
	 * Only the invitation queue is emptied; the other four queues keep any pending items.
	 */
	public void destroy() {
		invitationLink.clear();
		TCPCommand.getInstance().removeMsgHandler(mHandlerBean);
		dao = null;
	}

	/**
	 * Offers the item before checking the flag under the lock. The worker's last empty check takes
	 * the same lock, so either the running worker sees this item or the flag is already true and a
	 * new worker starts.
	 */
	public void dealInvitation(Invitation invitation) {
		CWLog.i(TAG, "dealInvitation workFinished = " + workFinished);
		invitationLink.offer(invitation);
		synchronized (pullLock) {
			if (workFinished)
				work();
		}
	}

	public void dealMateNoti(Mate mate) {
		CWLog.i(TAG, "dealmateNoti mateFinished = " + mateFinished);
		mateLink.offer(mate);
		synchronized (pullLock) {
			if (mateFinished)
				workMate();
		}
	}

	public void dealGroupNoti(TeacherGoupInfo groupInfo) {
		CWLog.i(TAG, "dealGroupNotiGroupFinished = " + teacherGroupFinished);
		teacherGroupLink.offer(groupInfo);
		synchronized (pullLock) {
			if (teacherGroupFinished)
				workGroup();
		}
	}

	public void dealMateClassNoti(MateClassInfo mateClassInfo) {
		CWLog.i(TAG, "dealmateClassFinished = " + mateClassFinished);
		mateClassLink.offer(mateClassInfo);
		synchronized (pullLock) {
			if (mateClassFinished)
				workMateClass();
		}
	}

	public void dealFamilyNoti(Family family) {
		CWLog.i(TAG, "dealfamilyFinished = " + familyFinished);
		familyLink.offer(family);
		synchronized (pullLock) {
			if (familyFinished)
				workFamily();
		}
	}

	/**
	 * Drains the family queue on the DB thread. A "family" notice copies info, id, relationship
	 * and mate id into a FamilyUserInfo and adds it under relation 9, group 2L. A "family-delete"
	 * notice removes the member by mate id.
	 */
	public void workFamily() {
		CWLog.i(TAG, "work");
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				while (familyLink.size() > 0) {
					familyFinished = false;
					Family family = familyLink.poll();
					String inviteType = family.getInviteType();
					if (inviteType.equals("family")) {
						FamilyUserInfo u = new FamilyUserInfo();
						u.setInfo(family.getMateInfo());
						u.setId(family.getId());
						u.setRelationship(family.getRelationship());
						u.setMateId(family.getMateId());
						RelationDao.getInstance().notificationAddMemberWithEvent(9, 2L, u);
					} else if (inviteType.equals("family-delete")) {
						RelationDao.getInstance().notificationDeleteMemberWithEvent(9, 2L, family.getMateId());
					}
				}

				// Reset only when the queue is seen empty under the lock; an item offered after the
				// last size check starts the next job here.
				synchronized (pullLock) {
					if (familyLink.size() > 0)
						workFamily();
					else
						familyFinished = true;
				}
			}
		}, 10);
	}

	/**
	 * Drains class notices on the DB thread, applying each one to relation type 11 for the
	 * notice's group id.
	 */
	public void workMateClass() {
		CWLog.i(TAG, "work");
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				while (mateClassLink.size() > 0) {
					mateClassFinished = false;
					MateClassInfo mateClassInfo = mateClassLink.poll();

					String inviteType = mateClassInfo.getInviteType();
					// A single added member is always listed, but the group member count rises
					// only when its user role is 1.
					if (inviteType.equals("class-addMember")) {
						MateClassUserInfo member = mateClassInfo.getMember();
						RelationDao.getInstance().notificationAddMemberWithEvent(11, mateClassInfo.getGroupId(), member);
						if (member.getUserRole() == 1) {
							RelationDao.getInstance().updateGroupOtherInfoMemberCountWithNotification(mateClassInfo.getGroupId(), 11, BaseEvent.Mode.add);
						}
					} else if (inviteType.equals("class-addMembers")) {
						List<MateClassUserInfo> members = (List<MateClassUserInfo>) mateClassInfo.getMembers();
						if (members != null && members.size() > 0) {
							for (int i = 0; i < members.size(); i++) {
								MateClassUserInfo u = members.get(i);
								MateClassUserInfo.OtherInfo otherInfo = new MateClassUserInfo.OtherInfo(u.getChildId(), u.getRelationship(), u.getSubjectId());
								u.setOtherInfo(otherInfo);
								RelationDao.getInstance().notificationAddMemberWithEvent(11, mateClassInfo.getGroupId(), u);
								if (u.getUserRole() == 1) {
									RelationDao.getInstance().updateGroupOtherInfoMemberCountWithNotification(mateClassInfo.getGroupId(), 11, BaseEvent.Mode.add);
								}
							}
						}
					} else if (inviteType.equals("class-deleteMembers")) {
						// Each member is removed by user id and role, and the count drops by one
						// per role-1 member.
						List<UserInfo> members = (List<UserInfo>) mateClassInfo.getMembers();
						if (members != null && members.size() > 0) {
							for (int i = 0; i < members.size(); i++) {
								RelationDao.getInstance().notificationDeleteMemberWithEvent(11,
										mateClassInfo.getGroupId(), members.get(i).getUserId(), members.get(i).getUserRole());
								if (members.get(i).getUserRole() == 1) {
									RelationDao.getInstance().updateGroupOtherInfoMemberCountWithNotification(mateClassInfo.getGroupId(), 11, BaseEvent.Mode.delete);
								}
							}
						}
					} else if (inviteType.equals("class-delete")) {
						RelationDao.getInstance().notificationDeleteGroupWithEvent(11, mateClassInfo.getGroupId());
					} else if (inviteType.equals("class-manager")) {
						final int manageId = mateClassInfo.getManageId();
						RelationDao.getInstance().updateGroupOtherInfo(mateClassInfo.getGroupId(), 11, manageId, new BaseCallBack() {
							@Override
							public void success() {
								super.success();
								RelationEventFactory.modifyMateClassManage event = new RelationEventFactory.modifyMateClassManage();
								event.setManageId(manageId);
								EventBus.getDefault().post(event);
							}
						});
					}
				}

				// Same hand-off as the other workers: items queued after the loop's last check
				// start a new job; otherwise the flag goes back to true.
				synchronized (pullLock) {
					if (mateClassLink.size() > 0)
						workMateClass();
					else
						mateClassFinished = true;
				}
			}
		}, 10);
	}

	/**
	 * Drains teacher-group notices under relation type 10. Member add and delete are skipped when
	 * the notice has no member; otherwise each changes the member count by one.
	 */
	public void workGroup() {
		CWLog.i(TAG, "work");
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				while (teacherGroupLink.size() > 0) {
					teacherGroupFinished = false;
					TeacherGoupInfo groupInfo = teacherGroupLink.poll();

					String inviteType = groupInfo.getInviteType();
					if (inviteType.equals("group-addMember")) {
						UserInfo member = groupInfo.getMember();
						if (member != null) {
							RelationDao.getInstance().notificationAddMemberWithEvent(10, groupInfo.getGroupId(), member);
							RelationDao.getInstance().updateGroupOtherInfoMemberCountWithNotification(groupInfo.getGroupId(), 10, BaseEvent.Mode.add);
						}
					} else if (inviteType.equals("group-deleteMember")) {
						UserInfo member = groupInfo.getMember();
						if (member != null) {
							RelationDao.getInstance().notificationDeleteMemberWithEvent(10, groupInfo.getGroupId(), member.getUserId());
							RelationDao.getInstance().updateGroupOtherInfoMemberCountWithNotification(groupInfo.getGroupId(), 10, BaseEvent.Mode.delete);
						}
					} else if (inviteType.equals("group-delete")) {
						RelationDao.getInstance().notificationDeleteGroupWithEvent(10, groupInfo.getGroupId());
					}
				}

				synchronized (pullLock) {
					if (teacherGroupLink.size() > 0)
						workGroup();
					else
						teacherGroupFinished = true;
				}
			}
		}, 10);
	}

	/**
	 * Drains mate notices on the DB thread, switching on the NotiMateType set in
	 * `dealNotifiByMsgType`.
	 */
	public void workMate() {
		CWLog.i(TAG, "work");
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				while (mateLink.size() > 0) {
					mateFinished = false;
					Mate mate = mateLink.poll();
					// ADDED: if the linked invitation is stored, it is marked AGREE and a state
					// event is posted. A StudymateInfo is built whose Friendship carries the mate
					// record id and st. It is added under relation 5, group 3L, and a local chat
					// notice is sent whose title depends on st == 1.
					if (mate.getNotiMate() == Mate.NotiMateType.ADDED) {

						final Invitation inv = InvitationDB.queryInvitationById(mate.getInvitationId());
						if (inv != null) {
							inv.setAccepted(Invitation.InvitationState.AGREE);

							InvitationDB.updateAcceptedStatus(inv.getId(), inv.getAccepted());

							InvitationEventFactory.ChangeInvitationStateEvent event = new InvitationEventFactory.ChangeInvitationStateEvent();
							event.setData(inv);
							EventBus.getDefault().post(event);
						}

						StudymateInfo studymateInfo = new StudymateInfo(mate.getMateInfo());
						Friendship s = mate.getFriendship();
						s.setMateId(mate.getId());
						s.setSt(mate.getSt());
						studymateInfo.setFriendship(s);
						studymateInfo.setUserId(mate.getMateId());
						studymateInfo.setSt(mate.getSt());
						// a mate already listed keeps its entry: it takes the new st
						StudyMateDao.getInstance().updateMemoryFriendShipSt(mate.getId(), mate.getSt());

						RelationDao.getInstance().notificationAddMemberWithEvent(5, 3L, studymateInfo);

						String msgTitle = "";
						if (mate.getSt() == 1)
							msgTitle = "我们已经成为师徒关系了";
						else
							msgTitle = "我们已经成为学伴了，现在开始聊聊吧！";

						ChatDao.getInstance().sendNotification(studymateInfo, msgTitle, 0);
					} else if (mate.getNotiMate() == Mate.NotiMateType.DELETED) {
						RelationDao.getInstance().notificationDeleteMemberWithEvent(5, 3L, mate.getMateId());
						SessionDao.deleteSessionByUidAndSessionType(mate.getMateId(), 6, null);
					} else if (mate.getNotiMate() == Mate.NotiMateType.UPDATE) {
						StudymateInfo studymateInfo = new StudymateInfo(mate.getMateInfo());
						Friendship s = mate.getFriendship();
						s.setMateId(mate.getId());
						s.setSt(0);
						studymateInfo.setFriendship(s);
						studymateInfo.setUserId(mate.getMateId());
						studymateInfo.setSt(0);
						RelationDao.getInstance().updateGroupDetailOtherInfo(3, studymateInfo.getUserId(), studymateInfo.getOtherInfoBytes(), null);
						StudyMateDao.getInstance().updateMemoryFriendShipSt(mate.getId(), 0);

						RelationEventFactory.RefreshFriendStEvent event = new RelationEventFactory.RefreshFriendStEvent();
						EventBus.getDefault().post(event);
					}
				}

				synchronized (pullLock) {
					if (mateLink.size() > 0)
						workMate();
					else
						mateFinished = true;
				}
			}
		}, 10);
	}

	/**
	 * Merges pushed invitations into InvitationDB by id. An unknown id is inserted, the unread
	 * count is raised by 1 for its data type, and DealInvitationEvent is posted. A known id is
	 * handled by the stored row's direction and state, as described below.
	 */
	public void work() {
		CWLog.i(TAG, "work");
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				while (invitationLink.size() > 0) {
					workFinished = false;
					Invitation invitation = invitationLink.poll();
					Invitation inv = InvitationDB.queryInvitationById(invitation.getId());

					if (inv == null) {
						InvitationDB.insertInvitaion(invitation);
						InvitationEventFactory.DealInvitationMsgCountEvent event1 = new InvitationEventFactory.DealInvitationMsgCountEvent();
						event1.setCount(1);
						event1.setDataType(invitation.getInviteDataType());
						event1.setMode(InvitationEventFactory.Mode.add);
						EventBus.getDefault().post(event1);

						InvitationEventFactory.DealInvitationEvent event = new InvitationEventFactory.DealInvitationEvent();
						event.setData(invitation);
						EventBus.getDefault().post(event);
					} else {
						// A stored sent invitation takes no content from the push; it is only set
						// to REFUSE and announced.
						if (inv.getInviteType() == Invitation.Type.INVITE) {
							inv.setAccepted(Invitation.InvitationState.REFUSE);
							InvitationDB.updateAcceptedStatus(inv.getId(), inv.getAccepted());

							InvitationEventFactory.ChangeInvitationStateEvent event = new InvitationEventFactory.ChangeInvitationStateEvent();
							event.setData(inv);
							EventBus.getDefault().post(event);
						} else {
							// For a received one, the incoming state is forced to UNKNOW. A row
							// the user had deleted (del != 0) is restored and set back to unread.
							// The count event fires only when it was deleted if the stored state
							// was UNKNOW, and always for any other stored state.
							String accepted = inv.getAccepted();
							int del = inv.getDelStutas();
							if (accepted.equals(Invitation.InvitationState.UNKNOW)) {
								invitation.setAccepted(Invitation.InvitationState.UNKNOW);
								if (del != 0) {
									InvitationDB.updateDelStatusAndRead(invitation.getId());

									InvitationEventFactory.DealInvitationMsgCountEvent event1 = new InvitationEventFactory.DealInvitationMsgCountEvent();
									event1.setCount(1);
									event1.setDataType(inv.getInviteDataType());
									event1.setMode(InvitationEventFactory.Mode.add);
									EventBus.getDefault().post(event1);
								}
								InvitationDB.updateAcceptedStatus(invitation);
								InvitationDB.updateInviContent(invitation);

								// The event carries the stored object `inv`, not the incoming
								// invitation.
								InvitationEventFactory.ChangeInvitationStateEvent event = new InvitationEventFactory.ChangeInvitationStateEvent();
								event.setData(inv);
								EventBus.getDefault().post(event);
							} else {
								invitation.setAccepted(Invitation.InvitationState.UNKNOW);
								if (del != 0) {
									InvitationDB.updateDelStatusAndRead(invitation.getId());
								}
								// Example: a stored received invitation in AGREE with del 0 is
								// pushed again. It gets new time and UNKNOW status plus new
								// content, and the count rises by 1, with no state event.
								InvitationDB.updateTimeAndStatus(invitation);
								InvitationDB.updateInviContent(invitation);
								InvitationEventFactory.DealInvitationMsgCountEvent event1 = new InvitationEventFactory.DealInvitationMsgCountEvent();
								event1.setCount(1);
								event1.setDataType(inv.getInviteDataType());
								event1.setMode(InvitationEventFactory.Mode.add);
								EventBus.getDefault().post(event1);
							}
						}

						CWLog.i(TAG, "数据库已经有这条通知了...");
					}
				}

				synchronized (pullLock) {
					if (invitationLink.size() > 0)
						work();
					else
						workFinished = true;
				}
			}
		}, 10);
	}

	/**
	 * The event is posted only for unread invitations (read == 0); read ones are ignored.
	 */
	private void dealBattleInvitation(BattleInvite battleInvite) {
		int read = battleInvite.getRead();
		if (read == 0) {
			InvitationEventFactory.BattleInvitationEvent event = new InvitationEventFactory.BattleInvitationEvent();
			event.setBattleInvite(battleInvite);
			EventBus.getDefault().post(event);
		}
	}

	private void dealBangInvitation(BangPaiInvite bangPaiInvite) {
		int read = bangPaiInvite.getRead();
		if (read == 0) {
			InvitationEventFactory.BangInvitationEvent event = new InvitationEventFactory.BangInvitationEvent();
			event.setBangPaiInvite(bangPaiInvite);
			EventBus.getDefault().post(event);
		}
	}

	/**
	 * Posts the agree event first, then builds a group from the bang's name and avatar and adds it
	 * with qun type 1 and group type 18. A chat notice with the same type 18 follows.
	 */
	private void dealAgreeBangInvitation(BangPaiInvite bangPaiInvite) {
		InvitationEventFactory.BangAgreeInvitationEvent event = new InvitationEventFactory.BangAgreeInvitationEvent();
		event.setBangPaiInvite(bangPaiInvite);
		EventBus.getDefault().post(event);

		GroupInfo gInfo = new GroupInfo();

		BangPai bangPai = bangPaiInvite.getBang();
		gInfo.setGroupName(bangPai.getName());
		gInfo.setGroupAvatar(bangPai.getHeadImg());

		long gId = 0;

		// The bang id arrives as a string; if it does not parse as a long, the group is still
		// added with id 0.
		try {
			gId = Long.parseLong(bangPai.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		gInfo.setGroupId(gId);
		gInfo.setQunType(1);
		gInfo.setGroupType(18);

		RelationDao.getInstance().notificationAddGroupWithEvent(gInfo);

		String msgTitle = "你已加入该群";
		ChatDao.getInstance().sendNotification(gInfo, msgTitle, 18);
	}

	private void dealVipUpgradeNoti(Vip vip) {
		SettingEventFactory.VipUpgrade event = new SettingEventFactory.VipUpgrade();
		event.setVip(vip);

		EventBus.getDefault().post(event);
	}

	/**
	 * Returns "" when the text is not JSON or has no string `msgType`, which the caller treats as
	 * no match.
	 */
	private String getNotiType(String str) {
		String msgType = "";
		try {
			JSONObject jsonObject = new JSONObject(str);
			msgType = jsonObject.getString("msgType");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msgType;
	}

	/**
	 * Deserializes only the `msgObj` sub-object; any parse error returns null. The other
	 * single-bean parsers below follow the same pattern for their own class.
	 */
	private Invitation getInvitationByBytes(String str) {
		Invitation invitation = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			Gson gson = new Gson();
			invitation = gson.fromJson(jsonObject.getJSONObject("msgObj").toString(), Invitation.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return invitation;
	}

	private Mate getMateNotiByBytes(String str) {
		Mate mate = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			Gson gson = new Gson();
			mate = gson.fromJson(jsonObject.getJSONObject("msgObj").toString(), Mate.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mate;
	}

	private TeacherGoupInfo getTeachreGroupByBytes(String str) {
		TeacherGoupInfo teacherGoupInfo = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			Gson gson = new Gson();
			teacherGoupInfo = gson.fromJson(jsonObject.getJSONObject("msgObj").toString(), TeacherGoupInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return teacherGoupInfo;
	}

	/**
	 * Parses `msgObj` twice: once as the whole bean and once for its `members` array as a typed
	 * MateClassUserInfo list. If the array is missing, the exception is caught after the bean
	 * exists, so the bean comes back with whatever Gson put in `members`.
	 */
	private MateClassInfo getMateClassByBytes(String str) {
		MateClassInfo mateClassInfo = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			Gson gson = new Gson();
			mateClassInfo = gson.fromJson(jsonObject.getJSONObject("msgObj").toString(), MateClassInfo.class);

			List<MateClassUserInfo> members = gson.fromJson(jsonObject.getJSONObject("msgObj").getJSONArray("members").toString(), new TypeToken<List<MateClassUserInfo>>() {
			}.getType());

			mateClassInfo.setMembers(members);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mateClassInfo;
	}

	private Family getFamilyUserByBytes(String str) {
		Family family = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			Gson gson = new Gson();
			family = gson.fromJson(jsonObject.getJSONObject("msgObj").toString(), Family.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return family;
	}

	private BattleInvite getBattleInviteByBytes(String str) {
		BattleInvite battleInvite = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			Gson gson = new Gson();
			battleInvite = gson.fromJson(jsonObject.getJSONObject("msgObj").toString(), BattleInvite.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return battleInvite;
	}

	private BangPaiInvite getBangInviteByBytes(String str) {
		BangPaiInvite bangPaiInvite = null;
		try {
			JSONObject jsonObject = new JSONObject(str);
			Gson gson = new Gson();
			bangPaiInvite = gson.fromJson(jsonObject.getJSONObject("msgObj").toString(), BangPaiInvite.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bangPaiInvite;
	}

	private Vip getVipInfoByBytes(String str) {
		Vip vip = null;

		try {
			JSONObject jsonObject = new JSONObject(str);
			Gson gson = new Gson();
			vip = gson.fromJson(jsonObject.getJSONObject("msgObj").toString(), Vip.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vip;
	}

	/**
	 * Both query methods run the same DB query with the given direction and data type, and call
	 * the callback on the DB thread.
	 */
	public void queryMyInviteInvations(final int invitationType, final int dataType, final BaseCallBack callBack) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				List<Invitation> is = InvitationDB.queryMyInviteOrReceviceInvations(invitationType, dataType);
				callBack.success(is);
			}
		}, 10);
	}

	public void queryMyReceiveInvations(final int invitationType, final int dataType, final BaseCallBack callBack) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				List<Invitation> is = InvitationDB.queryMyInviteOrReceviceInvations(invitationType, dataType);
				callBack.success(is);
			}
		}, 10);
	}

	/**
	 * Upsert by id: a new invitation is inserted whole, while an existing row gets only its
	 * accepted state rewritten.
	 */
	public void insertInvitation(final Invitation invitation) {
		CWLog.i(TAG, "插入数据邀请");
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				Invitation queryIn = InvitationDB.queryInvitationById(invitation.getId());
				if (queryIn == null) {
					InvitationDB.insertInvitaion(invitation);
				} else {
					InvitationDB.updateAcceptedStatus(invitation);
				}
			}
		}, 10);
	}

	/**
	 * Writes the state, then re-reads the row, so the posted event carries the full stored
	 * invitation.
	 */
	public void updateAcceptedStatus(final String id, final String accepted) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				InvitationDB.updateAcceptedStatus(id, accepted);
				Invitation invitation = InvitationDB.queryInvitationById(id);
				InvitationEventFactory.ChangeInvitationStateEvent event = new InvitationEventFactory.ChangeInvitationStateEvent();
				event.setData(invitation);
				EventBus.getDefault().post(event);
			}

		}, 10);
	}

	/**
	 * Returns the list at once; it stays empty until the request succeeds and fills it. The items
	 * are then stored as received, data type 2.
	 */
	public List<Invitation> refreshMyFamilyReceive(int page, int pageSize, BaseCallBack callback) {
		final List<Invitation> myResceives = new ArrayList<Invitation>();
		RelationRequestUtil.getMyFamilyInvitationAndReceiveInfo(page, pageSize, new BaseCallBack() {

			@Override
			public void success(Object data) {
				super.success(data);
				myResceives.addAll((List<Invitation>) data);
				insertInvitations(myResceives, Invitation.Type.RECEVICE, 2);
			}

			@Override
			public void failed(int errCode) {
				super.failed(errCode);
			}

		});
		return myResceives;
	}

	/**
	 * Same pattern for received study-mate invitations: direction RECEVICE, data type 1.
	 */
	public List<Invitation> refreshMyReceiveAndSenderInfo(int page, int pageSize, BaseCallBack callback) {
		final List<Invitation> myResceives = new ArrayList<Invitation>();
		StudyMateResquestUtil.getMyReceiveAndSenderInfo(page, pageSize, new BaseCallBack() {

			@Override
			public void success(Object data) {
				super.success(data);
				myResceives.addAll((List<Invitation>) data);
				insertInvitations(myResceives, Invitation.Type.RECEVICE, 1);
			}

			@Override
			public void failed(int errCode) {
				super.failed(errCode);
			}

		});
		return myResceives;
	}

	/**
	 * Same pattern for sent study-mate invitations: direction INVITE, data type 1.
	 */
	public List<Invitation> refreshMyInvitationAndReceiveInfo(int page, int pageSize, BaseCallBack callback) {
		final List<Invitation> myInvitations = new ArrayList<Invitation>();
		StudyMateResquestUtil.getMyInvitationAndReceiveInfo(page, pageSize, new BaseCallBack() {

			@Override
			public void success(Object data) {
				super.success(data);
				myInvitations.addAll((List<Invitation>) data);
				insertInvitations(myInvitations, Invitation.Type.INVITE, 1);
			}

			@Override
			public void failed(int errCode) {
				super.failed(errCode);
			}

		});

		return myInvitations;
	}

	/**
	 * Stamps each item with the given direction and data type before merging. A new row is
	 * inserted; the unread count rises only if it is unread, and DealInvitationEvent is posted.
	 */
	public void insertInvitations(final List<Invitation> invitations, final int type, final int dataType) {
		CWLog.i(TAG, "插入通知");
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				for (Invitation i : invitations) {
					i.setInviteType(type);
					i.setInviteDataType(dataType);
					Invitation inv = InvitationDB.queryInvitationById(i.getId());

					if (inv == null) {
						InvitationDB.insertInvitaion(i);
						if (i.getRead() == 0) {
							InvitationEventFactory.DealInvitationMsgCountEvent event1 = new InvitationEventFactory.DealInvitationMsgCountEvent();
							event1.setCount(1);
							event1.setDataType(i.getInviteDataType());
							event1.setMode(InvitationEventFactory.Mode.add);
							EventBus.getDefault().post(event1);
						}

						InvitationEventFactory.DealInvitationEvent event = new InvitationEventFactory.DealInvitationEvent();
						event.setData(i);
						EventBus.getDefault().post(event);
					} else {
						// For an existing row, content is always updated. A deleted row is
						// restored, with the count raised by 1, only if the incoming timestamp is
						// newer: stored 100 with incoming 120 restores it, while incoming 100
						// leaves it deleted.
						int del = inv.getDelStutas();
						InvitationDB.updateInviContent(i);

						if (del != 0) {
							if (i.getTimestamp() > inv.getTimestamp()) {
								InvitationDB.updateDelStatusAndRead(i.getId());
								InvitationEventFactory.DealInvitationMsgCountEvent event1 = new InvitationEventFactory.DealInvitationMsgCountEvent();
								event1.setCount(1);
								event1.setDataType(inv.getInviteDataType());
								event1.setMode(InvitationEventFactory.Mode.add);
								EventBus.getDefault().post(event1);
							}
						}

						// A state change is written and announced only when the incoming accepted
						// value differs from the stored one; the event carries the stored object.
						if (!i.getAccepted().equals(inv.getAccepted())) {
							InvitationDB.updateAcceptedStatus(i);

							InvitationEventFactory.ChangeInvitationStateEvent event = new InvitationEventFactory.ChangeInvitationStateEvent();
							event.setData(inv);
							EventBus.getDefault().post(event);
						}
					}
				}
			}

		}, 10);
	}

	/**
	 * The key is made per login user. Both the first page of 50 sent and 50 received invitations
	 * are requested, and the refresh time is saved as soon as the requests are started, not when
	 * they finish.
	 */
	public void refreshInvitationDB() {
		String key = "INVITATION_REFRESH_TIME" + CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0);
		long time = CWSys.getSharedLong(key, 0);
		int pageSize = 50;
		refreshMyInvitationAndReceiveInfo(0, pageSize, new BaseCallBack());
		refreshMyReceiveAndSenderInfo(0, pageSize, new BaseCallBack());
		CWSys.setSharedLong(key, System.currentTimeMillis());

	}

	/**
	 * The callback runs on the DB thread after the write.
	 */
	public void updateDelStatusInvitationById(final String invitationId, final int delStatus, final BaseCallBack callback) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				InvitationDB.updateDelStatusInvitation(invitationId, delStatus);
				callback.success();
			}
		}, 10);
	}

	public void deleteInvitationByDataTypeAndAccept() {
		ThreadTask.getInstance().executorDBThread(new Runnable() {

			@Override
			public void run() {
				InvitationDB.deleteInvitationByDataAndStatus();
			}
		}, 10);
	}

	/**
	 * On success with a Mate, builds a StudymateInfo from the given user and the returned
	 * Friendship. It updates the in-memory st, adds the member, and queues the AGREE state write.
	 * It then sends the chat notice and passes the StudymateInfo to the callback. A null Mate
	 * reaches neither callback method.
	 */
	public void sendAgreeInvitations(final String invitationId, final UserInfo userInfo, final BaseCallBack callback) {
		StudyMateResquestUtil.sendAgreeInvitations(invitationId, new BaseCallBack() {
			@Override
			public void success(Object data) {
				super.success(data);

				Mate m = (Mate) data;

				if (m != null) {
					StudymateInfo studymateInfo = new StudymateInfo(userInfo);
					Friendship s = m.getFriendship();
					s.setMateId(m.getId());
					s.setSt(m.getSt());
					studymateInfo.setFriendship(s);
					// a mate already listed keeps its entry: it takes the new st
					StudyMateDao.getInstance().updateMemoryFriendShipSt(m.getId(), m.getSt());

					RelationDao.getInstance().notificationAddMemberWithEvent(5, 3L, studymateInfo);

					InvitationDao.getInstance().updateAcceptedStatus(invitationId, Invitation.InvitationState.AGREE);

					String msgTitle = "我们已经成为学伴了，现在开始聊聊吧！";
					ChatDao.getInstance().sendNotification(studymateInfo, msgTitle, 0);

					callback.success(studymateInfo);
				}

			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				callback.failed(errCode, data);
			}
		});
	}

	// 获取未读消息条数
	public void getUnreadInvitationMsgCount(final int dataType, final BaseCallBack callBack) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				int unread = InvitationDB.getUnreadInvitationMsgCount(dataType);
				// The callback is optional; when it is null the count is read and then discarded.
				if (callBack != null)
					callBack.success(Integer.valueOf(unread));
			}
		}, 10);
	}

	/**
	 * Marks only unread received invitations as read and counts them. For example, two unread
	 * received plus one sent gives count 2. The count is sent as a delete with the first item's
	 * data type. An empty list yields count 0 and no event.
	 */
	public void changeReadedStatus(final List<Invitation> invitations) {
		ThreadTask.getInstance().executorDBThread(new Runnable() {
			@Override
			public void run() {
				int count = 0;
				for (int i = 0; i < invitations.size(); i++) {
					Invitation invitation = invitations.get(i);
					int read = invitation.getRead();
					int type = invitation.getInviteType();
					if (read == 0 && type == Invitation.Type.RECEVICE) {
						count++;
						InvitationDB.changeUnreadStatus(1, invitations.get(i).getId());
					}
				}

				if (count > 0) {
					InvitationEventFactory.DealInvitationMsgCountEvent event = new InvitationEventFactory.DealInvitationMsgCountEvent();
					event.setCount(count);
					event.setDataType(invitations.get(0).getInviteDataType());
					event.setMode(InvitationEventFactory.Mode.delete);
					EventBus.getDefault().post(event);
				}
			}
		}, 10);
	}

	/**
	 * Runs only when online. Fetches notification strings newer than the per-user stored time and
	 * feeds each through the same router as live pushes; this method does not update the stored
	 * time.
	 */
	public void dealMateNotifiesByTime() {
		if (NetworkUtils.isOnline()) {
			String key = "SP_FLAG_OFFLINE_NOTIFICATION_TIME" + CWSys.getSharedInt("SHARE_PRE_CURR_LOGIN_USER", 0);
			long time = CWSys.getSharedLong(key, 0);
			StudyMateResquestUtil.getInvitationNotifies(time, new BaseCallBack() {
				@Override
				public void success(Object data) {
					super.success(data);

					List<String> notifies = (List<String>) data;
					for (String notifiString : notifies) {
						dealNotifiByMsgType(notifiString);
					}
				}

				@Override
				public void failed(int errCode) {
					super.failed(errCode);
				}
			});
		}
	}

	/**
	 * On success, marks the returned invitation as sent, family data type 2, with the receiver's
	 * info. It queues the upsert and posts DealInvitationEvent at once, which may happen before
	 * the row is written, then forwards the data to the callback.
	 */
	public void createFamilyInvitation(final UserInfo userInfo, int relationship, final BaseCallBack callback) {
		RelationRequestUtil.createFamilyInvitation(userInfo.getUserId(), relationship, new BaseCallBack() {
			@Override
			public void success(Object data) {
				super.success();
				Invitation invitation = (Invitation) data;
				invitation.setInviteType(Invitation.Type.INVITE);
				invitation.setReceiverInfo(userInfo);
				invitation.setInviteDataType(2);
				InvitationDao.getInstance().insertInvitation(invitation);
				InvitationEventFactory.DealInvitationEvent event = new InvitationEventFactory.DealInvitationEvent();
				event.setData(invitation);
				EventBus.getDefault().post(event);
				callback.success(data);

			}

			@Override
			public void failed(int errCode) {
				super.failed(errCode);
				callback.failed(errCode);
			}
		});
	}
}
