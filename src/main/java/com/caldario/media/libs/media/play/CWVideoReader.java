/*
 * Reads a recorded Track.cwdt file on a background thread and turns it into a queue of track
 * objects that getFrame hands out. run() copies the file in 1024-byte chunks into one buffer.
 * After each chunk, readData parses the header once and then every complete record, each made of a
 * 1-byte type, a 2-byte length and a body. The shared LinkedList is also the lock: the reader
 * waits once the list holds 1000 entries, and getFrame wakes it at 250 or fewer while stop() wakes
 * it to cancel.
 */
package com.caldario.media.libs.media.play;

import com.caldario.libs.utils.CWLog;
import com.caldario.media.libs.media.mode.NodeType;
import com.caldario.media.libs.media.mode.Timestamp;
import com.caldario.media.libs.media.mode.TrackBase;
import com.caldario.media.libs.media.mode.TrackCls;
import com.caldario.media.libs.media.mode.TrackHeader;
import com.caldario.media.libs.media.mode.TrackMouse;
import com.caldario.media.libs.media.mode.TrackPhoto;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CWVideoReader implements Runnable {
	private Thread readThread;
	private boolean stop;
	private String dataSource;
	private List<TrackBase> tracks;
	private int curPosition;
	private int lastPosition;
	private boolean isReaded;
	private OnReaderListener mReaderListener;
	private int frame;
	private boolean readWait;
	private boolean isFirstRead = true;
	private int total;

	public CWVideoReader(OnReaderListener listener) {
		mReaderListener = listener;
		frame = TrackBase.FRAME + TrackBase.TIME_STAMP;
	}

	/**
	 * A read thread that is still alive is stopped and waited for, so the queue is dropped and a
	 * new list and thread are built.
	 */
	public void start() {
		Thread last = readThread;
		if (last != null) {
			stop();
			try {
				last.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		stop = false;
		isReaded = false;
		isFirstRead = true;
		release();
		if (readThread == null) {
			total = 0;
			tracks = new LinkedList<TrackBase>();
			readThread = new Thread(this);
			readThread.start();
		}
	}

	public boolean isReaded() {
		return isReaded;
	}

	public void setData(String path) {
		isReaded = false;
		dataSource = path;
	}

	/**
	 * The argument is used only in the log line; each call removes the oldest queued track, or
	 * returns null when the list is missing or empty.
	 */
	public TrackBase getFrame(int frame) {
		TrackBase nextTrackBase = null;

		if (tracks != null && !tracks.isEmpty()) {
			synchronized (tracks) {
				nextTrackBase = tracks.remove(0);
				if (tracks.size() <= 250 && readWait) {
					tracks.notify();
				}
			}
			CWLog.i("debug", "------frame:" + frame + "    size:"
					+ tracks.size() + "      readWait:" + readWait);
		}
		return nextTrackBase;

	}

	// 消息类型:1B 消息长度:2B
	private void readData(ByteBuffer buf) {
		if (isFirstRead) {
			buf.position(0);
			TrackHeader trackHeader = new TrackHeader();
			trackHeader.transform(buf);
			if (mReaderListener != null)
				mReaderListener.readHeader(trackHeader);
			lastPosition = trackHeader.getStructSize();
			isFirstRead = false;
			CWLog.d("debug", "------recTime:" + trackHeader.getRecTime());
		}

		// 未识别的类型不生成消息对象
		TrackBase msg = null;
		buf.position(lastPosition);
		// A record whose body is not fully copied yet ends the loop without moving lastPosition,
		// so the next chunk reparses it from its type byte.
		while (lastPosition < curPosition && curPosition - lastPosition > 3
				&& buf.remaining() != 4) {
			// 读取头部3字节：消息类型和消息长度
			byte type = buf.get();
			short len = buf.getShort();
			if (!((type == 0x00 && len == 0) && buf.remaining() == 0x01)) {
				// With lastPosition 100, curPosition 120 and len 20, only 17 body bytes are
				// present, so parsing waits for more data.
				if ((curPosition - (lastPosition + 3)) >= len) {
					lastPosition += 3;
					// 根据命令类型需要，读取不同的长度，直接到要使用的地方去拷贝缓冲区的数据
					switch (type) {
					case NodeType.TN_MOUSE:
						msg = new TrackMouse();
						break;
					case NodeType.TN_CLSSCREEN:
						msg = new TrackCls();
						break;
					case NodeType.TN_PHOTO:
						msg = new TrackPhoto();
						((TrackPhoto) msg).setData(dataSource);
						break;
					case NodeType.TN_TIMESTAMP:
						msg = new Timestamp();
						break;
					default:
						msg = null;
						break;
					}
					// Every complete record is counted, known or not, and getMaxFrame reports this
					// count.
					total++;
					lastPosition += len;

					CWLog.i("debug", "------total:" + total + " ;lastPosition="
							+ lastPosition + ";len=" + len);
					// An unknown type adds nothing; the buffer is moved past its body.
					if (msg != null) {
						// The buffer is not reset to lastPosition here, so the next record is read
						// from wherever transform leaves it.
						TrackBase trackBase = msg.transform(buf).setRecord(false);
						synchronized (tracks) {
							tracks.add(trackBase);
						}
					} else {
						buf.position(lastPosition);
					}
				} else {
					break;
				}
			} else {
				break;
			}
		}
	}

	public int getMaxFrame() {
		return total;
	}

	@Override
	public void run() {
		FileInputStream in = null;
		int count = 0;
		int c = 0;
		byte[] buff = new byte[1024];
		lastPosition = 0;
		curPosition = 0;
		// The file is tried up to three times, and each failure calls error(); success sets count
		// to 3 and leaves the loop.
		while (count < 3) {
			try {
				in = new FileInputStream(dataSource + "/Track.cwdt");
				count = 3;
				break;
			} catch (FileNotFoundException e) {
				CWLog.d("debug", "------error1");
				if (mReaderListener != null) {
					mReaderListener.error();
				}
				e.printStackTrace();
			}
			in = null;
			count++;
		}
		if (in != null) {
			try {
				int totalLen = in.available();
				CWLog.d("debug", "------totalLen:" + totalLen);
				// available() sizes the whole buffer at once, so each chunk is put at curPosition
				// after the earlier ones.
				ByteBuffer byteBuffer = ByteBuffer.allocate(totalLen);
				CWLog.d("debug", "------stop:" + stop);
				while ((c = in.read(buff)) > 0 && !stop) {
					byteBuffer.position(curPosition);
					byteBuffer.put(buff, 0, c);
					curPosition += c;
					readData(byteBuffer);
					CWLog.d("debug", "------read");
					synchronized (tracks) {
						// readWait tells getFrame and stop() that the reader is blocked and needs
						// a notify.
						if (tracks.size() >= 1000) {
							readWait = true;
							CWLog.i("debug", "------wait");
							tracks.wait();
							CWLog.i("debug", "------notify");
							readWait = false;
						}
					}
				}
				CWLog.d("debug", "------readed");
				isReaded = true;
			} catch (Exception e) {
				if (mReaderListener != null) {
					mReaderListener.error();
				}
				e.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			if (mReaderListener != null) {
				mReaderListener.error();
			}
		}
		// Clearing the field lets the next start() create a fresh thread.
		readThread = null;
	}

	public void stop() {
		CWLog.d("debug", "------stop true");
		stop = true;
		synchronized (tracks) {
			if (readWait) {
				tracks.notify();
			}
		}
	}

	/**
	 * Each queued track is released and the list is dropped, so getFrame returns null until
	 * start() builds a new list.
	 */
	public void release() {
		if (tracks != null) {
			Iterator<TrackBase> iterator = tracks.iterator();
			while (iterator.hasNext()) {
				TrackBase trackBase = iterator.next();
				trackBase.release();
			}
			tracks.clear();
			tracks = null;
		}
	}

	/**
	 * Both callbacks run on the reader thread; error() fires on each failed open attempt and when
	 * reading throws.
	 */
	public interface OnReaderListener {

		void readHeader(TrackHeader trackHeader);

		void error();
	}

}
