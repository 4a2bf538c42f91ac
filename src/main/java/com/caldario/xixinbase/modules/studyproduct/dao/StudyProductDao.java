/*
 * Manages expression packages for the signed-in user: it downloads them, unpacks them, and records
 * them in a per-user serialized list; it also passes study-product, homework, report and rank
 * requests straight to StudyRequestUtil. getDownLoad must run first, because it creates the shared
 * DownLoad and installs the listener. addDownLoadTask then records a pack by URL in mQueuedPaks
 * and queues its download. When the listener gets code 4 or 7, it unpacks the pack and adds it to
 * the saved list through addExpressionToSharedRef. Adding or removing a pack rewrites the stored
 * list and posts an UpdateExpressionStatus event, and codes 1 and 6 post that event directly.
 */
package com.caldario.xixinbase.modules.studyproduct.dao;

import android.app.Activity;

import com.caldario.libs.utils.CWSys;
import com.caldario.xixinbase.bean.DownLoadDetailInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.modules.chat.bean.ExpressionPak;
import com.caldario.xixinbase.modules.studyproduct.bean.Answer;
import com.caldario.xixinbase.modules.studyproduct.bean.StudyProductEventFactory;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.DownLoad;
import com.caldario.zip.ZipUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyProductDao extends BaseDao {
	/**
	 * The single instance, created on the first getInstance call and reused for every later one.
	 */
	public static StudyProductDao studyProduct;
	/**
	 * Stays null until getDownLoad runs, and addDownLoadTask dereferences it, so getDownLoad has
	 * to be called before any task is queued.
	 */
	public DownLoad mDownLoad;
	/**
	 * Holds the pack passed to the most recent addDownLoadTask call.
	 */
	public ExpressionPak mExpressionPak;
	private List<DownLoadDetailInfo> mList;
	/**
	 * Maps a download URL to its pack so the listener can find the pack from the
	 * DownLoadDetailInfo it is given; queuing the same URL again replaces the earlier entry.
	 */
	private final Map<String, ExpressionPak> mQueuedPaks = Collections
			.synchronizedMap(new HashMap<String, ExpressionPak>());

	public static StudyProductDao getInstance() {
		if (studyProduct == null) {
			studyProduct = new StudyProductDao();
		}

		return studyProduct;
	}

	/**
	 * Only the first call sets the context and the listener; later calls return the same DownLoad,
	 * so the listener keeps the activity from that first call for addExpressionToSharedRef.
	 */
	public DownLoad getDownLoad(final BaseActivity context) {
		if (mDownLoad == null) {
			mDownLoad = DownLoad.getInstance();

			mDownLoad.setContext(context);

			mList = mDownLoad.getAll();

			mDownLoad.setRefereshListener(new DownLoad.RefereshListener() {

				@Override
				public void referesh(int commendCode, DownLoadDetailInfo bean) {
					// The status is stored on the bean before branching, so the event posted for
					// codes 1 and 6 carries the new code; any other code only updates the status.
					bean.setStatus(commendCode);

					if (commendCode == 4
							|| commendCode == 7) {
						// Unpacking first lets addExpressionToSharedRef find files in the package
						// folder instead of falling back to unzipping the saved archive itself.
						unzipPackage(bean);

						// Registers the queued package whose URL matches the finished download.
						ExpressionPak donePak = mQueuedPaks.get(bean.getUrl());
						if (donePak != null)
							addExpressionToSharedRef(donePak,
									context);
					} else if (commendCode == 1
							|| commendCode == 6) {
						StudyProductEventFactory.UpdateExpressionStatus event = new StudyProductEventFactory.UpdateExpressionStatus();

						event.setPak(bean);
						EventBus.getDefault().post(event);
					}
				}
			});
		}

		return mDownLoad;
	}

	/**
	 * Holds the same instance lock as the add and remove methods, so unpacking does not interleave
	 * with list updates.
	 */
	private synchronized void unzipPackage(final DownLoadDetailInfo info) {
		ExpressionPak curPack = null;
		// Only packages queued through addDownLoadTask are unpacked; a completed download for
		// any other URL is ignored.
		curPack = mQueuedPaks.get(info.getUrl());

		if (curPack != null) {
			ZipUtils.unZip(info.getSavePath(),
					ExpressionPak.getPackageUnpackagePath(curPack.getId()));
		}

	}

	public synchronized void addExpressionToSharedRef(ExpressionPak pak,
			BaseActivity activity) {
		// This is null when nothing is stored yet or the read failed; see the branch further down.
		ArrayList<ExpressionPak> exList = getInstance().getExpressionsShared(
				activity);
		pak.setPackageType(2);
		if ((pak.getFaces() != null) && (pak.getFaces().size() > 0)) {
			String path = ExpressionPak.getPackageUnpackagePath(pak.getId());
			File f = new File(path);
			File[] cf = f.listFiles();
			// listFiles returns null when the folder does not exist, so the method tries the saved
			// archive; if that is missing or still yields nothing, it returns without saving or
			// posting.
			if (cf == null) {
				String p = ExpressionPak.getPackageSavePath(pak.getUrl());
				File ff = new File(p);
				if (ff.exists()) {
					ZipUtils.unZip(p,
							ExpressionPak.getPackageUnpackagePath(pak.getId()));
					path = ExpressionPak.getPackageUnpackagePath(pak.getId());
					File f1 = new File(path);
					cf = f1.listFiles();
					if (cf == null)
						return;
				} else {
					return;
				}
			}

			// Picks the first entry whose name does not contain "mac", for example entries
			// ["macdata", "smile"] give path = unpack folder + "/smile"; if every name contains
			// it, path stays the package folder.
			for (int i = 0; i < cf.length; i++) {
				if (!cf[i].getName().contains("mac")) {
					path = path + "/" + cf[i].getName();
					break;
				}
			}

			// Each face path is built as folder/name.type, so a face named "happy" of type "gif"
			// gets ".../smile/happy.gif"; both its expression type and send type are set to 2.
			for (int i = 0; i < pak.getFaces().size(); i++) {
				pak.getFaces().get(i)
						.setExpressionType(2);
				pak.getFaces()
						.get(i)
						.setPath(
								path + "/" + pak.getFaces().get(i).getName()
										+ "." + pak.getFaces().get(i).getType());
				pak.getFaces().get(i)
						.setSendType(2);
			}

			// The first face becomes the icon, and the size check above guarantees it exists.
			pak.setIconExpression(pak.getFaces().get(0));

		}

		// contains relies on ExpressionPak's equals; a pack already in the list ends the call with
		// nothing saved and no event.
		if (exList == null) {
			exList = new ArrayList<ExpressionPak>();
			exList.add(pak);
		} else {
			if (exList.contains(pak))
				return;
			else
				exList.add(pak);

		}

		try {
			// The list is stored under a key built from the user id, and the event is posted only
			// after that save returns without throwing.
			CWSys.setSharedSerializable(ExpressionPak
					.getPackageSerizeKey(activity.getUserInfo().getUserId()),
					exList);
			StudyProductEventFactory.UpdateExpressionStatus event = new StudyProductEventFactory.UpdateExpressionStatus();

			// The event carries the download info of pak.
			event.setPak(pak.getDownLoadDetailInfo());
			EventBus.getDefault().post(event);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Files are deleted whenever the pack has faces, even if the pack is not in the saved list;
	 * the list is rewritten and the event posted only when the pack was listed.
	 */
	public synchronized void removeExpressionToSharedRef(ExpressionPak pak,
			BaseActivity activity) {
		ArrayList<ExpressionPak> exList = getInstance().getExpressionsShared(
				activity);

		pak.setPackageType(2);
		if ((pak.getFaces() != null) && (pak.getFaces().size() > 0)) {
			String path = ExpressionPak.getPackageUnpackagePath(pak.getId());
			File f = new File(path);
			if (f.exists()) {

				deleteFilesByDirectory(f);
			}

			String p = ExpressionPak.getPackageSavePath(pak.getUrl());
			File ff = new File(p);
			if (ff.exists())
				ff.delete();
		}

		if (exList != null) {
			if (exList.contains(pak)) {
				exList.remove(pak);
				try {
					CWSys.setSharedSerializable(ExpressionPak
							.getPackageSerizeKey(activity.getUserInfo()
									.getUserId()), exList);

					StudyProductEventFactory.UpdateExpressionStatus event = new StudyProductEventFactory.UpdateExpressionStatus();

					event.setPak(pak.getDownLoadDetailInfo());
					EventBus.getDefault().post(event);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else
				return;
		} else {
			return;
		}

	}

	/**
	 * Deletes depth first, since File.delete cannot remove a directory that still has entries. An
	 * empty or unreadable directory returns early and is not deleted itself.
	 */
	private void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			if (directory.listFiles() == null
					|| directory.listFiles().length <= 0) {
				return;
			}
			for (File item : directory.listFiles()) {
				if (item == null) {
					continue;
				}
				if (item.exists() && item.isDirectory()) {
					deleteFilesByDirectory(item);
				}
				item.delete();
			}
			directory.delete();
			return;
		}
	}

	/**
	 * The cast is unchecked; a missing value gives null, and any exception during the read or cast
	 * is logged and also gives null.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<ExpressionPak> getExpressionsShared(BaseActivity activity) {
		ArrayList<ExpressionPak> exList = null;

		try {
			exList = (ArrayList<ExpressionPak>) CWSys
					.getSharedSerializable(ExpressionPak
							.getPackageSerizeKey(activity.getXiXinApplication()
									.getUserInfo().getUserId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exList;

	}

	public void addDownLoadTask(ExpressionPak expressionPak) {
		mExpressionPak = expressionPak;
		// The URL key must match the one the listener later receives from
		// DownLoadDetailInfo.getUrl, or the finished download is neither unpacked nor registered.
		mQueuedPaks.put(expressionPak.getUrl(), expressionPak);
		mDownLoad.addTask(expressionPak.getDownLoadDetailInfo());
	}

	/**
	 * From here on each method forwards its arguments to StudyRequestUtil, and the callback
	 * receives the response; this one passes userId first, in a different order from its own
	 * parameters.
	 */
	public void getStudentWorkDatas(String answer, String subjectId,
			int userId, int page, BaseCallBack callback) {
		StudyRequestUtil.getStudentWorkDatas(userId, answer, subjectId, page,
				callback);
	}

	public void getStudentScoreDatasByType(int studentId, int year, int month,
			String typeOfExam, String subjectId, BaseCallBack callback) {
		StudyRequestUtil.getStudentScoreDatasByType(studentId, year, month,
				typeOfExam, subjectId, callback);
	}

	public void getSubjectByGrade(int grade, BaseCallBack callback) {
		StudyRequestUtil.getSubjectByGrade(grade, callback);
	}

	public void getSubjectByReprot(int studentId, int year, BaseCallBack callBack) {
		StudyRequestUtil.getSubjectByReprot(studentId, year, callBack);
	}

	/**
	 * Forwards to StudyRequestUtil.getHomeworkContent; the extra "A" exists only in this method's
	 * name.
	 */
	public void getAHomeworkContent(Activity activity, String homeworkId,
			BaseCallBack callback) {
		StudyRequestUtil.getHomeworkContent(activity, homeworkId, callback);
	}

	public void getStudentHomeworkContent(Activity activity, String homeworkId,
			BaseCallBack callback) {
		StudyRequestUtil
				.getStudentHomeworkContent(activity, homeworkId, callback);
	}

	public void getAHomeworkNoticeContent(Activity activity, String notice_id,
			BaseCallBack callback) {
		StudyRequestUtil.getHomeworkNoticeContent(activity, notice_id, callback);
	}

	public void putScoreToStudent(Activity activity, String homeworkId,
			int userId, int score, String comment, String urlAttachment,
			String type, BaseCallBack callback) {
		StudyRequestUtil.putHomeworkScore(activity, homeworkId, userId,
				score, comment, urlAttachment, type, callback);
	}

	public void getStudentReport(Activity activity, int studentId,
			BaseCallBack callback) {
		StudyRequestUtil.getStudentReport(activity, studentId, callback);
	}

	/**
	 * Forwards to getReportsStudentForSubjectSelected with the same arguments in the same order.
	 */
	public void getReportsForSelectedSubject(Activity activity, int studentId,
			String subjectId, BaseCallBack callback) {
		StudyRequestUtil.getReportsStudentForSubjectSelected(activity,
				studentId, subjectId, callback);
	}

	public void getPrizes(int studentId, int page, BaseCallBack callback) {
		StudyRequestUtil.getPrizes(studentId, page, callback);
	}

	public void getStudyProductActiveList(int studentId, BaseCallBack callback) {
		StudyRequestUtil.getStudyProductActiveList(studentId,callback);
	}

	public void getStudyProductsList(int studentId, int page, BaseCallBack callback) {
		StudyRequestUtil.getStudyProductsList(studentId,page,callback);
	}

	public void getStudyProductInactiveList(int studentId, int page,
			BaseCallBack callback) {
		StudyRequestUtil.getStudyProductInactiveList(studentId,page,callback);
	}

	public void getStudyProductById(String studyProductId,
			BaseCallBack callback) {
		StudyRequestUtil.getStudyProductById(studyProductId,callback);
	}

	public void getSubjectStudyMateByStudentId(int studentId,
			BaseCallBack callback) {
		StudyRequestUtil.getSubjectStudyMateByStudentId(studentId,callback);
	}

	public void getMyMatesGameWeekRank(String productId, BaseCallBack callback) {
		StudyRequestUtil.getMyMatesGameWeekRank(productId,callback);
	}

	public void getMyMatesGameHisRank(String gameId, BaseCallBack callback) {
		StudyRequestUtil.getMyMatesGameHisRank(gameId,callback);
	}

	public void getWorldGameRank(String gameId, int page, BaseCallBack callback) {
		StudyRequestUtil.getWorldGameRank(gameId, page,callback);
	}

	public void getWorldGameHisRank(String gameId, int page,
			BaseCallBack callback) {
		StudyRequestUtil.getWorldGameHisRank(gameId, page,callback);
	}

	/**
	 * This method and the next two differ only in which activation request they send for
	 * productId.
	 */
	public void updateProductActivateStatusByShip(String productId, BaseCallBack callback) {
		StudyRequestUtil.updateProductActivateStatusByShip(productId,callback);
	}

	public void updateProductActivateStatusByCandy(String productId, BaseCallBack callback) {
		StudyRequestUtil.updateProductActivateStatusByCandy(productId,callback);
	}

	public void updateProductActivateStatusByMoney(String productId, BaseCallBack callback) {
		StudyRequestUtil.updateProductActivateStatusByMoney(productId,callback);
	}

	public void getExpressionDates(int page, BaseCallBack callback) {
		StudyRequestUtil.getExpressionDates(page,callback);
	}

	public void updateGameScore(String courses, int integral, String signPaper,
			BaseCallBack callback) {
		StudyRequestUtil.updateGameScore(courses, integral, signPaper,callback);
	}

	/**
	 * Sends the answer object for the given doHomeworkId using the supplied activity.
	 */
	public void addStudentAnswer(Activity ac, Answer answer,
			String doHomeworkId, BaseCallBack callback) {
		StudyRequestUtil.addStudentAnswer(ac, answer, doHomeworkId, callback);
	}
}
