/*
 * Runs queued file downloads over the shared socket layer and writes each one to a temp file
 * before moving it to its target path. download() checks each request on a background thread and
 * merges it into an existing task with the same key, or queues it in task2Download.
 * startDownload() moves the oldest queued task into taskIndownload and calls takeRight, which
 * requests rights before the transfer request goes out. downloadCallback appends the received
 * blocks and finishes the file. Failures pass through handleException, which either reports them
 * or retries once via a server-location lookup. A per-task TimerCount reports silence as a local
 * timeout.
 */
package com.caldario.msgcloud.file;

import com.caldario.libs.utils.CWSys;
import com.caldario.libs.utils.NetworkUtils;
import com.caldario.msgcloud.Configuration;
import com.caldario.msgcloud.MsgCloudCommand;
import com.caldario.msgcloud.file.proto.FileDownload;
import com.caldario.msgcloud.file.proto.ServiceEnter;
import com.caldario.msgcloud.file.util.FileUtil;
import com.caldario.msgcloud.file.util.ServiceEnterKey;
import com.caldario.msgcloud.i.TakeRightCallback;
import com.caldario.msgcloud.login.TakeRightService;
import com.caldario.msgcloud.login.bean.MCToken;
import com.caldario.tcplib.nettao.SampleCmdHandler;
import com.caldario.tcplib.nettao.SocketCommend;
import com.caldario.tcplib.nettao.pkg.FilePkg;
import com.caldario.tcplib.nettao.pkg.NetPkg;
import com.caldario.tcplib.nettao.pkg.PkgHead;
import com.caldario.tcplib.util.Action;
import com.caldario.tcplib.util.RC4;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.nio.channels.ClosedChannelException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;
import java.util.zip.Adler32;

import org.jboss.netty.channel.ConnectTimeoutException;

public class FileDownloadService {

	/**
	 * 本地计时器检测到服务器无响应
	 */
	private class MconnectionException extends Exception {
		private static final long serialVersionUID = -8211512681351926855L;

		public MconnectionException(String info) {
			super(info);
		}
	}

	private static final int HANDLER_FLAG_SUCCESS = 0;
	private static final int HANDLER_FLAG_PROGRESS = 1;
	private static final int HANDLER_FLAG_ERROR = 2;

	/**
	 * Codes passed to DownloadCallback.error; getErrCode also recovers them from an exception
	 * whose message is the decimal code, e.g. new Exception("4") yields 4.
	 */
	public static final int DOWNLOAD_FILE_ERROR_KEY_ERROR = 1;
	public static final int DOWNLOAD_FILE_ERROR_NO_NET = 2;
	public static final int DOWNLOAD_FILE_ERROR_UNKNOWN = 3;
	public static final int DOWNLOAD_FILE_ERROR_FILENOTFOUND = 4;
	public static final int DOWNLOAD_FILE_ERROR_SERVER = 5;
	public static final int DOWNLOAD_FILE_ERROR_ADD_ERROR = 6;
	public static final int DOWNLOAD_FILE_ERROR_LOCALTIMEOUT = 7;
	public static final int DOWNLOAD_FILE_ERROR_SERVERTIMEOUT = 8;

	private static FileDownloadService instance;

	/**
	 * takeRight reads this token for every task, so setToken must be called before any queued task
	 * is started.
	 */
	private MCToken token;

	/**
	 * Receives the outcome of TakeRightService.getRight; the tag is always the DownloadInfo passed
	 * to getRight in takeRight.
	 */
	private TakeRightCallback takeRightCallback = new TakeRightCallback() {

		@Override
		public void success(Object tag) {
			try {
				DownloadInfo file = (DownloadInfo) tag;
				// Moves lastModifyTime forward, or starts the Timer if none runs, so the rights
				// exchange does not count against the transfer's timeout window.
				file.timer.refreshTime();
				startDownload(file);
			} catch (Exception e) {
				// Failures such as the temp file failing to open for append take the normal error
				// path, where FileNotFoundException becomes code 4.
				handleException((DownloadInfo) tag, e);
			}
		}

		@Override
		public void failed(int errCode, Object tag) {
			DownloadInfo info = ((DownloadInfo) tag);
			// Codes 4 and 1 are final: the socket is closed, the task leaves the active list,
			// every callback gets the code and the next queued task starts. Any other code
			// triggers a new login through command, with a DownloadFileLoginCallback wrapping the
			// task.
			if (errCode == DOWNLOAD_FILE_ERROR_FILENOTFOUND
					|| errCode == DOWNLOAD_FILE_ERROR_KEY_ERROR) {
				SocketCommend.getInstance().closeSocket(info.context);
				info.cancelTimer();
				synchronized (taskIndownload) {
					taskIndownload.remove(info);
				}
				if (info.callbacks != null) {
					for (DownloadCallback callback : info.callbacks) {
						callback.error(errCode, info.tag);
					}
				}
				try {
					startDownload();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				command.reLogin(
						command.new DownloadFileLoginCallback(info), tag);
			}
		}
	};

	/**
	 * Handles the 103 reply to the location request that getUploadServerLocation sends.
	 */
	private SampleCmdHandler.CallBack downloadServerLocationCallback = new SampleCmdHandler.CallBack() {

		public void callBack(int state, NetPkg pkg, Object tag) throws Exception {
			ServiceEnter.ServiceEnterAck ack = ServiceEnter.ServiceEnterAck
					.parseFrom(pkg.getPkgData());
			// Only the first server entry is read; its bytes are passed through RC4 with
			// Action.FILE_KEY and turned into a string.
			byte[] key = ack.getServers(0).getBytesservers().toByteArray();
			String pkgData = new String(RC4.RC4Base(key, Action.FILE_KEY));

			DownloadInfo file = (DownloadInfo) tag;
			// Checked after the reply arrives, so a task cancelled while waiting stops here
			// instead of requesting rights.
			if (file.isCanceled) {
				dealCanceledTask(file);
				return;
			}
			System.out.println("FileDownloadManager::downloadServerLocationCallback|fileName="
							+ file.key + "|pkgData=" + pkgData);
			// Replaces the text before the first '|' with the resolved string, e.g. "a|b" with "x"
			// gives "x|b"; String.replace changes every occurrence of that text, so "a|ba" gives
			// "x|bx".
			file.key = file.key.replace(file.key.split("[|]")[0], pkgData);
			// takeRight uses the new first part as the socket action for the transfer.
			takeRight((DownloadInfo) tag);

		}

		public void error(Exception e, Object tag) {
			handleException((DownloadInfo) tag, e);
		}

	};

	/**
	 * Receives every package on the transfer connection that takeRight set up.
	 */
	private SampleCmdHandler.CallBack downloadCallback = new SampleCmdHandler.CallBack() {

		public void callBack(int state, NetPkg pkg, Object tag) throws Exception {
			DownloadInfo info = (DownloadInfo) tag;
			// Package 4001 goes to the task's TakeRightService whether or not the task was
			// cancelled; that service then reports through takeRightCallback.
			if (pkg.getPkgHead().getCmd() == 4001) {
				//拿到鉴权cmdId的时候时候触发
				info.service.success(state, pkg,tag);
			} else if (info.isCanceled) {
				dealCanceledTask(info);
			} else {
				// Every other package counts as activity for the watchdog.
				info.refreshTimer();
				// Package 107 carries one block, appended in arrival order; downloadLength already
				// includes bytes resumed from an earlier attempt.
				if (pkg.getPkgHead().getCmd() == 107) {
					FileDownload.FileTaskDownLoadTrans result = FileDownload.FileTaskDownLoadTrans
							.parseFrom(pkg.getPkgData());
					info.downloadLength = info.downloadLength
							+ result.getBytesfileblock().size();
					info.bos.write(result.getBytesfileblock().toByteArray());
					for (DownloadCallback callback : info.callbacks) {
						callback.progress(info.downloadLength,
								info.totalLength, info.tag);
					}
					// The transfer ends when the server sets dwflag to 1 or the count reaches
					// totalLength, e.g. totalLength 1000 with 600 resumed bytes ends after 400
					// more.
					if (result.getDwflag() == 1
							|| info.downloadLength == info.totalLength) {
						System.out.println("FileDownloadManager::downloadCallback"
								+ "|complete->filename:" + info.key);
						info.bos.flush();
						info.bos.close();
						// The stream is closed before removeFile copies the temp file. Socket,
						// active slot and timer are released before the callbacks hear of success.
						removeFile(info);
						SocketCommend.getInstance().closeSocket(info.context);
						synchronized (taskIndownload) {
							taskIndownload.remove(info);
						}
						info.releaseTimer();
						for (DownloadCallback callback : info.callbacks) {
							callback.success(info.tag);
						}
					} else {
						// The file is not finished yet, so the method returns without starting
						// another task and keeps this slot.
						return;
					}
					// A completed task frees a slot, so the next queued task may start.
					startDownload();
				} else if (pkg.getPkgHead().getCmd() == 106) {
					FileDownload.FileTaskDownLoadResponse result = FileDownload.FileTaskDownLoadResponse
							.parseFrom(pkg.getPkgData());
					// On success the header's rnd_ver is kept as the session on the send context.
					// Result 12 is reported as code 4 and any other non-zero result as code 5.
					if (result.getDwresult() == 0) {// 服务器接受下载请求，返回文件大小
						System.out
								.println("FileDownloadManager::downloadCallback|headresponse|"
										+ "response="
										+ result.getDwresult()
										+ "|fsize="
										+ result.getDdwfilesize());
						info.totalLength = result.getDdwfilesize();
						info.context.sess = pkg.getPkgHead().getRnd_ver();
					} else if (result.getDwresult() == 12) {
						handleException((DownloadInfo) tag, new Exception("4"));
					} else {
						handleException((DownloadInfo) tag, new Exception("5"));
					}
				} else if (pkg.getPkgHead().getCmd() == 112) {
					// 整个文件内容在一个响应中返回
					FileDownload.FileTaskDownLoadResponse result = FileDownload.FileTaskDownLoadResponse
							.parseFrom(pkg.getPkgData());
					System.out
							.println("FileDownloadManager::downloadCallback|headresponse|"
									+ "response="
									+ result.getDwresult()
									+ "|fsize="
									+ result.getDdwfilesize());
					// On result 0 the content is written and finished the same way as a completed
					// 107 stream; otherwise code 5 is reported and no new task is started.
					if (result.getDwresult() == 0) {
						info.bos.write(result.getBytesfilecontent()
								.toByteArray());
						info.bos.flush();
						info.bos.close();
						removeFile(info);
						SocketCommend.getInstance().closeSocket(info.context);
						synchronized (taskIndownload) {
							taskIndownload.remove(info);
						}
						info.releaseTimer();
						for (DownloadCallback callback : info.callbacks) {
							callback.success(info.tag);
						}
					} else {
						handleException((DownloadInfo) tag, new Exception("5"));
						return;
					}
					startDownload();
				}
			}
		}

		public void error(Exception e, Object tag) {
			handleException((DownloadInfo) tag, e);
		}

	};

	/**
	 * Kept for a new login when the rights request fails with a code other than 1 or 4.
	 */
	public FileDownloadService(MsgCloudCommand command) {
		this.command = command;
	}

	/**
	 * The temp file is copied to path+"tmp", the temp file is deleted, and the copy is renamed to
	 * path, so the target name is only reached by renaming a fully written copy. Synchronized on
	 * the service, so two completions do not overlap.
	 */
	private synchronized void removeFile(DownloadInfo info) throws Exception {
		FileUtil.copyFile(info.getTmpDownloadFile(), info.path + "tmp");
		new File(info.getTmpDownloadFile()).delete();
		File f = new File(info.path + "tmp");
		f.renameTo(new File(info.path));
	}

	public void setToken(MCToken token) {
		this.token = token;
	}

	/**
	 * Every method has an empty default, so callers override only what they need; each gets the
	 * DownloadInfo's tag, not the DownloadInfo itself.
	 */
	public static class DownloadCallback {

		public void success(Object tag) {

		}

		public void progress(long cur, long total, Object tag) {

		}

		public void error(int errCode, Object tag) {

		}

	}

	private static final int VER_CODE = 1;
	private MsgCloudCommand command;

	/**
	 * startDownload() refuses a new task only when more than this many are already active.
	 */
	private static final int MAX_DOWNLOAD_TASK = 3;

	/**
	 * Asks the entry service where to download from: package 102 carries a ServiceEnterReq with
	 * the sender id and terminal type, and the 103 reply goes to downloadServerLocationCallback.
	 */
	private void getUploadServerLocation(DownloadInfo file) {
		// Once the status leaves NONE, handleException treats later failures as final, so the
		// location lookup is retried at most once per task.
		file.downloadStatus = DownloadInfo.DOWNLOAD_STATUS_GET_ACCESS;
		ServiceEnter.ServiceEnterReq.Builder req = ServiceEnter.ServiceEnterReq
				.newBuilder();
		req.setDwuserId(file.fromUId);
		req.setCtermType(file.termType);
		byte[] body = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			req.build().writeTo(bos);
			body = bos.toByteArray();
			bos.close();
		} catch (IOException e) {
			handleException(file, new Exception("3"));
			return;
		}
		Adler32 adler = new Adler32();
		adler.update(body);

		NetPkg pkg = new NetPkg();
		PkgHead head = new PkgHead();
		head.setCmd(102);
		head.setVer(VER_CODE);
		head.setCrypto((byte) 0x01);

		pkg.setPkgHead(head);

		FilePkg filepkg = new FilePkg();
		filepkg.setChildCmd(0);
		filepkg.setData(body);

		// The request bytes are wrapped in a FilePkg with child command 0, and that becomes the
		// package body.
		pkg.setPkgData(filepkg.getBytes().array());

		Map<Integer, Class> handlerClazzs = new HashMap<Integer, Class>();
		handlerClazzs.put(103,
				SampleCmdHandler.class);
		SocketCommend commend = SocketCommend.getInstance();
		SocketCommend.SendContext context = new SocketCommend.SendContext();
		// An explicit machine-room address is used if given; otherwise the entry address is looked
		// up from the business name.
		if (file.machineRoomIp != null && !"".equals(file.machineRoomIp)) {
			context.action = file.machineRoomIp;
		} else {
			context.action = Configuration.getAction().getFileEnterAction(
					ServiceEnterKey.getEnterKeyByBusiness(file.business));
		}
		context.callback = downloadServerLocationCallback;
		context.handlerClass = handlerClazzs;
		context.tag = file;
		// Stored so that handleException and cancel can close this connection.
		file.context = context;
		commend.sendPkg(pkg, context);
		// Starts or renews the watchdog while the location request is pending.
		file.refreshTimer();
	}

	/**
	 * Per-task state shared by the queues, the socket callbacks and the watchdog. The lists match
	 * tasks by identity, while compareTask detects duplicates by key.
	 */
	public static class DownloadInfo {
		private static final int DOWNLOAD_STATUS_DOWNLOAD_NONE = 0;
		private static final int DOWNLOAD_STATUS_DOWNLOAD_FILE = 1;
		private static final int DOWNLOAD_STATUS_GET_ACCESS = 2;
		private SocketCommend.SendContext context;
		/**
		 * Must contain '|': the part before it is the socket action (replaced after a location
		 * lookup), and the part after it is the file key sent to the server.
		 */
		private String key;
		private int termType;
		private int fileType;
		/**
		 * Stays 0 until a 106 reply sets it.
		 */
		private long totalLength;
		private long downloadLength;
		private int fromUId;
		private int toUId;
		private String path;
		private BufferedOutputStream bos;
		/**
		 * Public and growable because compareTask merges the callbacks of duplicate requests into
		 * the existing task.
		 */
		public List<DownloadCallback> callbacks = new ArrayList<DownloadCallback>();
		private TakeRightService service;
		private TimerCount timer;
		private String business;
		private Object tag;
		private int toAppId;
		private String machineRoomIp;

		private int downloadStatus = DOWNLOAD_STATUS_DOWNLOAD_NONE;
		private boolean isCanceled;
		private boolean isScaleImg;
		private int width;
		private int height;

		public DownloadInfo(String key, int termType, int fileType,
				int fromUId, int toUId, int toAppId, String path,
				String business, DownloadCallback callback) {
			this.key = key;
			this.termType = termType;
			this.fileType = fileType;
			this.fromUId = fromUId;
			this.toUId = toUId;
			this.toAppId = toAppId;
			this.path = path;
			this.business = business;
			// Index 0 holds this constructor's callback; compareTask compares it to decide whether
			// to merge.
			callbacks.add(callback);
		}

		private void setTimer(TimerCount tim) {
			this.timer = tim;
		}

		/**
		 * Sets isScaleImg, which makes startDownload send command 111 with width and height
		 * instead of 105.
		 */
		public void setWidthAndHeight(int wid, int hei) {
			this.height = hei;
			this.width = wid;
			isScaleImg = true;
		}

		public void setTag(Object tag) {
			this.tag = tag;
		}

		public Object getTag() {
			return tag;
		}

		/**
		 * refreshTimer and cancelTimer rely on download() having set the timer first.
		 */
		private void refreshTimer() {
			timer.refreshTime();
		}

		private void cancelTimer() {
			timer.cancel();
		}

		/**
		 * Detaches the timer instead of cancelling it: with file and timer null, the next Task run
		 * neither reports a timeout nor re-arms.
		 */
		private void releaseTimer() {
			if (timer != null) {
				timer.file = null;
				timer.timer = null;
			}
		}

		/**
		 * Lives in the hidden folder and is named by the MD5 of the current key, so a later
		 * download with the same key appends to the existing file and resumes from its length.
		 */
		private String getTmpDownloadFile() {
			String dir = CWSys.getCWHideFolder();

			return dir + File.separator + FileUtil.md5(key);
		}
	}

	/**
	 * Waiting tasks in FIFO order, each list guarded by its own monitor; startDownload() locks
	 * task2Download and then taskIndownload.
	 */
	private LinkedList<DownloadInfo> task2Download = new LinkedList<DownloadInfo>();

	/**
	 * Active tasks; a task leaves this list on completion, on a final error or on cancel.
	 */
	private LinkedList<DownloadInfo> taskIndownload = new LinkedList<DownloadInfo>();

	/**
	 * Returns at once and does its checks on a new thread: no network gives code 2, a key without
	 * '|' gives code 1, and a key already queued or active only adds its callbacks.
	 */
	public void download(final DownloadInfo downloadInfo) {
		// Each call gets a fresh TimerCount, which starts counting only at the first refresh.
		downloadInfo.setTimer(new TimerCount(downloadInfo));
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean isOnline = NetworkUtils.isOnline();
				if (!isOnline) {
					handleException(downloadInfo, new Exception("2"));
					return;
				}
				if (downloadInfo.key == null || !downloadInfo.key.contains("|")) {
					handleException(downloadInfo, new Exception("1"));// 如果没有通过文件上传服务返回fileKey则直接返回错误
					return;
				}
				if (compareTask(downloadInfo))
					return;

				synchronized (task2Download) {
					if (!task2Download.offer(downloadInfo)) {
						handleException(downloadInfo, new Exception("6"));
					}
				}
				try {
					// May start an older queued task instead of this one, or none if the active
					// list is over the limit.
					startDownload();
				} catch (Exception e) {
					e.printStackTrace();
					handleException(downloadInfo, e);
				}
			}
		}).start();

	}

	/**
	 * Marks the task cancelled so callbacks still in flight stop it. If something exists at path,
	 * it flushes and closes the stream and deletes that file, then stops the watchdog and closes
	 * the socket.
	 */
	public void cancel(DownloadInfo downloadInfo) {
		downloadInfo.isCanceled = true;
		// String literals are interned, so every cancel call locks the same object.
		final String SYN_OBJ_CRATEFILE = "FILE_ASYNC_TAG";
		synchronized (SYN_OBJ_CRATEFILE) {
			File file = new File(downloadInfo.path);
			if (file.exists()) {
				try {
					downloadInfo.bos.flush();
					downloadInfo.bos.close();
					file.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		downloadInfo.cancelTimer();
		SocketCommend.getInstance().closeSocket(downloadInfo.context);

		synchronized (task2Download) {
			if (task2Download.contains(downloadInfo)) {
				task2Download.remove(downloadInfo);
			}
		}
		// Only cancelling an active task frees a slot and starts the next queued one.
		synchronized (taskIndownload) {
			if (taskIndownload.contains(downloadInfo)) {
				taskIndownload.remove(downloadInfo);
				try {
					startDownload();
				} catch (Exception e) {
					e.printStackTrace();
					handleException(null, e);

				}
			}
		}

	}

	/**
	 * Matches by key across both lists. The new request's callbacks join the existing task unless
	 * their first callback is the same object, and true tells download() not to queue it. Two
	 * requests for "a|b" with different callbacks are therefore served by one transfer.
	 */
	private boolean compareTask(DownloadInfo downloadInfo) {
		synchronized (task2Download) {
			for (DownloadInfo info : task2Download) {
				if (info.key.equals(downloadInfo.key)) {
					if (info.callbacks.get(0) != downloadInfo.callbacks.get(0))
						info.callbacks.addAll(downloadInfo.callbacks);
					return true;
				}
			}
		}
		synchronized (taskIndownload) {
			for (DownloadInfo info : taskIndownload) {
				if (info.key.equals(downloadInfo.key)) {
					if (info.callbacks.get(0) != downloadInfo.callbacks.get(0))
						info.callbacks.addAll(downloadInfo.callbacks);
					return true;
				}
			}
		}
		return false;
	}

	

	/**
	 * Builds the transfer context with the part of the key before '|' as the action, routes 106,
	 * 107, 111, 112 and 4001 to downloadCallback, and asks a new TakeRightService for rights.
	 */
	private void takeRight(DownloadInfo info) {

		String key = info.key.split("[|]")[0];

		TakeRightService takeRightService = new TakeRightService(token, token
				.getTcpMessageServer());
		Map<Integer, Class> handler = new HashMap<Integer, Class>();
		handler.put(106, SampleCmdHandler.class);
		handler.put(107, SampleCmdHandler.class);
		handler.put(111, SampleCmdHandler.class);
		handler.put(112, SampleCmdHandler.class);
		handler.put(4001, SampleCmdHandler.class);
		SocketCommend.SendContext context = new SocketCommend.SendContext();
		context.action = key;
		context.callback = downloadCallback;
		context.handlerClass = handler;
		context.tag = info;
		info.context = context;
		info.service = takeRightService;

		takeRightService.setTakeRightCallback(takeRightCallback);
		takeRightService.getRight(info, context);
	}

	/**
	 * Opens the temp file for append. Its existing length becomes both the begin index sent to the
	 * server and the starting downloadLength, e.g. 4096 bytes on disk requests data from index
	 * 4096.
	 */
	private void startDownload(DownloadInfo info) throws Exception {
		// A key with nothing after '|' has no element 1 and throws here; takeRightCallback sends
		// that to handleException.
		String localPath = info.key.split("[|]")[1];
		String path = info.getTmpDownloadFile();
		long start = 0;
		File file = new File(path);
		if (file.exists()) {
			start = file.length();
			info.downloadLength = start;
		}
		FileOutputStream fos;
		fos = new FileOutputStream(file, true);

		BufferedOutputStream bos = new BufferedOutputStream(fos);
		info.bos = bos;

		FileDownload.FileTaskDownLoadRequest.Builder req = FileDownload.FileTaskDownLoadRequest
				.newBuilder();
		req.setStrfilekey(localPath);
		req.setCtermtype(info.termType);
		req.setCfiletype(info.fileType);
		req.setDwfromuserid(info.fromUId);
		req.setDwtouserid(info.toUId);
		req.setDdwbeginfileindex(start);
		req.setChascreatesubdir(1);
		req.setStrbusinessname(info.business);
		req.setDwtoappid(info.toAppId);
		if (info.isScaleImg) {
			req.setDwwidth(info.width);
			req.setDwlength(info.height);

		}
		byte[] body = req.build().toByteArray();
		Adler32 adler = new Adler32();
		adler.update(body);
		NetPkg pkg = new NetPkg();
		final PkgHead head = new PkgHead();
		pkg.setPkgHead(head);
		if (info.isScaleImg) {
			head.setCmd(111);
		} else {
			head.setCmd(105);
		}
		// Version 0 here, while the location request uses VER_CODE.
		head.setVer(0);
		head.setCrypto((byte) 0x01);
		pkg.setPkgData(body);
		SocketCommend commend = SocketCommend.getInstance();
		// Reuses the context that takeRight set up, so replies reach downloadCallback.
		commend.sendPkg(pkg, info.context);
		info.refreshTimer();

	}

	/**
	 * Returns null when nothing is waiting or more than MAX_DOWNLOAD_TASK tasks are active;
	 * otherwise moves the oldest waiting task to the active list.
	 */
	private DownloadInfo startDownload() throws Exception {
		DownloadInfo info = null;
		synchronized (task2Download) {
			synchronized (taskIndownload) {
				if (taskIndownload.size() > MAX_DOWNLOAD_TASK)
					return null;
				if (task2Download.size() <= 0)
					return null;
				info = task2Download.poll();

				taskIndownload.offer(info);
			}

		}
		// Called after both locks are released, so the rights request is sent without holding
		// either list.
		takeRight(info);
		return info;

	}

	/**
	 * Maps e to a code and closes the socket and stream. A server timeout only keeps the watchdog
	 * alive. Codes 2 and 4, or any failure after the first location lookup, are final. Any other
	 * first failure retries through getUploadServerLocation.
	 */
	private void handleException(DownloadInfo info, Exception e) {

		// Example: a watchdog MconnectionException gives code 7; with status still NONE, the task
		// retries through a location lookup.
		int errCode = getErrCode(e);
		SocketCommend.getInstance().closeSocket(info.context);
		if (info.bos != null) {
			try {
				info.bos.close();
			} catch (Exception e1) {
				e.printStackTrace();
			}
		}
		e.printStackTrace();

		if (errCode == DOWNLOAD_FILE_ERROR_SERVERTIMEOUT) {
			System.out
					.println("FileDownloadManager::handlerException||code == download_file_error_servertimeout");
			if (info.timer.timer == null && !info.isCanceled)
				info.refreshTimer();
		} else {
			// Every path except the server timeout stops the watchdog; a retry restarts it in
			// getUploadServerLocation.
			info.cancelTimer();
			if (errCode == DOWNLOAD_FILE_ERROR_NO_NET
					|| info.downloadStatus != DownloadInfo.DOWNLOAD_STATUS_DOWNLOAD_NONE
					|| errCode == DOWNLOAD_FILE_ERROR_FILENOTFOUND) {
				// The file at path is deleted before each callback receives the error code.
				for (DownloadCallback callback : info.callbacks) {
					File file = new File(info.path);
					if (file.exists()) {
						file.delete();
					}

					callback.error(errCode, info.tag);
				}
				boolean isFristError = false;
				DownloadInfo info_f = null;
				// The failed task leaves the active list, and the next queued task is tried.
				synchronized (taskIndownload) {
					taskIndownload.remove(info);
				}
				try {
					startDownload();
				} catch (Exception e1) {
					if (isFristError)
						handleException(info_f, e1);
					e.printStackTrace();
				}
				return;
			} else {
				getUploadServerLocation(info);
			}
		}

	}

	/**
	 * Checks the exception type first, then falls back to a numeric message: ConnectException
	 * gives 5, new Exception("12") gives 12, and a null or non-numeric message leaves 3.
	 */
	private int getErrCode(Exception e) {
		int code = DOWNLOAD_FILE_ERROR_UNKNOWN;
		if (e instanceof ConnectTimeoutException) {
			code = DOWNLOAD_FILE_ERROR_SERVERTIMEOUT;
		}
		if (e instanceof ClosedChannelException
				|| e instanceof ConnectException) {
			code = DOWNLOAD_FILE_ERROR_SERVER;
		} else if (e instanceof FileNotFoundException) {
			code = DOWNLOAD_FILE_ERROR_FILENOTFOUND;
		} else if (e instanceof MconnectionException) {
			code = DOWNLOAD_FILE_ERROR_LOCALTIMEOUT;
		} else {
			String info = e.getMessage();
			if (info != null) {
				Pattern pattern = Pattern.compile("[0-9]*");
				boolean isNum = pattern.matcher(info).matches();
				if (isNum)
					code = Integer.parseInt(info);

			}
		}
		return code;
	}

	/**
	 * Stops the watchdog and closes the socket only; the task stays in any list, and no callback
	 * is told.
	 */
	private void dealCanceledTask(DownloadInfo info) {

		info.cancelTimer();
		SocketCommend.getInstance().closeSocket(info.context);
	}

	/**
	 * Inactivity watchdog for one task: a java.util.Timer runs a Task every TIME_OUT ms. If no
	 * refreshTime call came within TIME_OUT, it closes the socket and reports
	 * MconnectionException.
	 */
	private class TimerCount {
		private Object SYN_TAG = "SYN_TAG";

		public TimerCount(DownloadInfo file) {
			this.file = file;
		}

		private class Task extends TimerTask {

			@Override
			public void run() {
				synchronized (SYN_TAG) {
					long current = System.currentTimeMillis();
					// Example: with the last refresh at t=0, a check at t=60000 fires while one at
					// t=59000 only re-arms, so a stall is noticed 60 to 120 s after the last
					// activity.
					if ((current - lastModifyTime) >= TIME_OUT && file != null && timer != null) { // 连接超时
						SocketCommend.getInstance().closeSocket(file.context);
						handleException(file, new MconnectionException("server not response"));// 服务器超时
					}
					// Re-arms one run at a time, so cancel() or releaseTimer stops it at the next
					// run.
					if (timer != null && file != null)
						timer.schedule(new Task(), TIME_OUT);
				}
			}
		}

		private void startCount() {
			timer = new Timer();
			timer.schedule(new Task(), TIME_OUT);
		}

		public Timer timer;
		public long lastModifyTime;
		private DownloadInfo file;

		/**
		 * The first call creates the Timer; later calls only move lastModifyTime forward.
		 */
		public void refreshTime() {
			lastModifyTime = System.currentTimeMillis();
			if (timer == null) {
				startCount();
			}
		}

		/**
		 * Shares SYN_TAG with Task.run, so the Timer is never discarded in the middle of a check;
		 * a null timer lets a later refreshTime start a new one.
		 */
		public void cancel() {
			synchronized (SYN_TAG) {
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
				}
			}

		}
	}

	/**
	 * Milliseconds of silence allowed, which is also the interval between checks.
	 */
	private static final int TIME_OUT = 60000;

}
