/*
 * Reads a native track file on a background thread. It first parses the XML header into a
 * TrackHeader and reports it through CallBack. It then parses XML frame batches into TrackBase
 * entries, stored in buckets of `frame` entries each. Call setData before start: start opens the
 * handle and spawns the thread that runs run(). Callers can query getFrame and getMaxFrame while
 * reading goes on. async guards the growth of tracks and the stop and isReaded flags. handleLock
 * guards native calls so that run and stop close the handle only once.
 */
package com.caldario.libs.media;

import android.util.Log;

import com.caldario.libs.jni.CWMedia;
import com.caldario.libs.media.mode.TrackBase;
import com.caldario.libs.media.mode.TrackCls;
import com.caldario.libs.media.mode.TrackHeader;
import com.caldario.libs.media.mode.TrackMouse;
import com.caldario.libs.media.mode.TrackPhoto;
import com.caldario.libs.media.mode.TrackTime;
import com.caldario.libs.utils.CWLog;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CWVideoReader implements Runnable {

	private static final String TAG = "reader";

	/**
	 * Guards adds to tracks and the stop and isReaded flags that the reader thread shares with
	 * callers.
	 */
	private Object async = new Object();
	/**
	 * Holding this lock while making native calls means closeCwdt never runs during a read.
	 * isClose records that the handle is already closed.
	 */
	private final Object handleLock = new Object();
	private CallBack mCallback;
	private long handle;
	private TrackHeader mHeader;
	/**
	 * Flat entry index i lives at tracks.get(i / frame).get(i % frame). Every bucket but the last
	 * holds exactly `frame` entries.
	 */
	private List<ArrayList<TrackBase>> tracks;
	/**
	 * Index of the bucket readTrack is filling. It always equals tracks.size() - 1 once a bucket
	 * exists.
	 */
	private int second;
	private int frame;
	private boolean stop;
	private boolean isReaded;
	private boolean isClose;

	private String dataSource;

	public CWVideoReader(CallBack callback) {
		mCallback = callback;
	}

	public void start() {
		tracks = new ArrayList<ArrayList<TrackBase>>();
		mHeader = new TrackHeader();
		// The file is looked up under dataSource, so setData must come first.
		handle = CWMedia.openCwdt(dataSource + "/Track.cwdt", true);
		frame = 54;
		new Thread(this).start();
	}

	/**
	 * Returns null if parsing fails. readHeader checks for that, while readTrack's catch block
	 * turns the resulting exception into stop = true.
	 */
	private Document read(String xml) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document document = null;
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			StringReader reader = new StringReader(xml);
			InputSource source = new InputSource(reader);
			document = builder.parse(source);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return document;
	}

	public boolean isReaded() {
		synchronized (async) {
			return isReaded;
		}
	}

	public void setData(String path) {
		isReaded = false;
		dataSource = path;
	}

	private void readHeader() {
		String header;
		// If stop() already closed the handle, nothing is read and no callback fires.
		synchronized (handleLock) {
			if (isClose) {
				return;
			}
			header = CWMedia.readCwdtHead(handle);
		}
		CWLog.dOut(TAG, "read header:" + header);
		CWLog.d(TAG, "read header:" + header);
		Document document = read(header);
		if (document != null) {
			// An Error element anywhere in the header leads to error(). Otherwise each param
			// element supplies a name/value pair.
			NodeList nodeList = document.getElementsByTagName("Error");
			if (nodeList.getLength() == 0) {
				nodeList = document.getDocumentElement()
						.getElementsByTagName("param");
				int len = nodeList.getLength();
				for (int i = 0; i < len; i++) {
					Node mNode = nodeList.item(i);
					NamedNodeMap mAttributes = mNode.getAttributes();
					String name = mAttributes.getNamedItem("name")
							.getNodeValue();
					String value = mAttributes.getNamedItem("value")
							.getNodeValue();
					if ("CreateTime".equals(name)) {
						mHeader.setCreateTime(value);
					} else if ("RecTime".equals(name)) {
						mHeader.setRecTime(Float.parseFloat(value));
					} else if ("Width".equals(name)) {
						mHeader.setWidth(Integer.parseInt(value));
					} else if ("Height".equals(name)) {
						mHeader.setHeight(Integer.parseInt(value));
					} else if ("BgColor".equals(name)) {
						// Prefixing "ff" makes the top byte 0xff; for example "336699" parses to
						// 0xff336699, which the int cast turns negative.
						mHeader.setBgColor((int) Long.parseLong("ff" + value,
								16));
					} else if ("TotalFrames".equals(name)) {
						mHeader.setTotalFrames(Integer.parseInt(value));
					}
				}
				// Fires on the reader thread, before any frames are parsed.
				if (mCallback != null) {
					mCallback.callback(mHeader);
				}
			} else {
				if (mCallback != null) {
					mCallback.error();
				}
			}
		}
	}

	// <Track Version="1.0">
	// <n n="C" v="" />
	// <n n="M" v="0,76,267;42,73,256.1;102,68,244.6;163,62,233.4;..." />
	// <n n="C" v="" />
	// <n n="M" v="1,58,222.9;20,49,204.7;41,36,181.3;62,10,150.5;..." />
	// <n n="T" v="1473" />
	// <n n="P" v="6245139F9CB32CCF7B9FF37D67F657AE.sw;0.000;0.000;369.00;368.00" />
	// </Track>
	//
	// <End res="reason" />
	// <Error res="reason" />
	//
	// if it contains End or Error, set isReaded to true
	private void readTrack(String frames) {
		try {
			Document document = read(frames);
			// 没有更多的帧
			NodeList endNode = document.getElementsByTagName("End");

			// 读取错误
			NodeList errorNode = document.getElementsByTagName("Error");
			// End or Error sets isReaded, and the run loop stops after this batch.
			if ((endNode != null && endNode.getLength() > 0)
					|| (errorNode != null && errorNode.getLength() > 0)) {
				synchronized (async) {
					isReaded = true;
				}
			} else {
				NodeList nodeList = document.getDocumentElement()
						.getElementsByTagName("n");
				int len = nodeList.getLength();
				for (int i = 0; i < len; i++) {
					boolean isPhoto = false;
					ArrayList<TrackBase> mTrackBases = null;
					// The first node creates bucket 0. After that, the current bucket is the one
					// at second.
					if (tracks.isEmpty()) {
						mTrackBases = null;
					} else {
						mTrackBases = tracks.get(second);
					}
					if (mTrackBases == null) {
						mTrackBases = new ArrayList<TrackBase>();
						synchronized (async) {
							tracks.add(mTrackBases);
						}
					}

					Node mNode = nodeList.item(i);
					NamedNodeMap mAttributes = mNode.getAttributes();
					String name = mAttributes.getNamedItem("n").getNodeValue();
					String value = mAttributes.getNamedItem("v").getNodeValue();

					List<? extends TrackBase> tempTrackBase = null;

					if ("M".equals(name)) {
						tempTrackBase = TrackMouse.readTrackMouse(value,
								mHeader);
					} else if ("C".equals(name)) {
						// C and T nodes each give one entry, while M and P nodes can give many.
						List<TrackCls> temp = new ArrayList<TrackCls>();
						temp.add(new TrackCls());
						tempTrackBase = temp;
					} else if ("P".equals(name)) {
						isPhoto = true;
						tempTrackBase = TrackPhoto.readTrackPhoto(value,
								dataSource);
					} else if ("T".equals(name)) {
						List<TrackTime> temp = new ArrayList<TrackTime>();
						temp.add(new TrackTime(Integer.parseInt(value)));
						tempTrackBase = temp;
					}
					if (tempTrackBase != null) {
						int tempSize = tempTrackBase.size();
						int size = mTrackBases.size();
						// Example: a bucket holding 50 entries receives 10 new ones. Since 60 >
						// 54, surplusFrame is 4, so entries 0 to 3 fill this bucket and
						// readNewFrame places the other 6.
						if ((size + tempSize) <= frame) {
							mTrackBases.addAll(tempTrackBase);
						} else {
							int surplusFrame = frame - size;
							copy(mTrackBases, tempTrackBase, 0, surplusFrame);
							readNewFrame(mTrackBases, tempTrackBase,
									surplusFrame, tempSize);
						}
						if (isPhoto) {
							CWLog.e("photo",
									"size:" + tempSize + "   index:"
											+ ((tracks.size() - 1) * frame
											+ tracks.get(tracks.size() - 1).size()));
						}
					}
				}
			}
		} catch (Exception e) {
			stop = true;
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the passed list with a new bucket and advances second. It copies at most `frame`
	 * entries starting at surplusFrame, then recurses for the rest. Example: tempSize 120 and
	 * surplusFrame 4 copy 4–58, then 58–112, then 112–120 into three new buckets.
	 */
	private void readNewFrame(ArrayList<TrackBase> mTrackBases,
			List<? extends TrackBase> tempTrackBase, int surplusFrame,
			int tempSize) {
		mTrackBases = new ArrayList<TrackBase>();
		second++;
		synchronized (async) {
			tracks.add(mTrackBases);
		}
		int temps = tempSize - surplusFrame;
		copy(mTrackBases, tempTrackBase, surplusFrame, temps > frame ? frame
				+ surplusFrame : tempSize);
		if (temps > frame) {
			readNewFrame(mTrackBases, tempTrackBase, frame + surplusFrame,
					tempSize);
		}
	}

	/**
	 * Example: index 60 maps to bucket 1, slot 6. It returns null if that entry has not been read
	 * yet.
	 */
	public TrackBase getFrame(int frame) {
		TrackBase mTrackBase = null;
		int second = frame / this.frame;
		int frames = frame % this.frame;
		ArrayList<TrackBase> trackBases = null;
		if (tracks.size() > second) {
			trackBases = tracks.get(second);
		}
		if (trackBases != null) {
			if (trackBases.size() > frames) {
				mTrackBase = trackBases.get(frames);
			}
		}
		return mTrackBase;
	}

	public float getDuration() {
		return mHeader.getRecTime();
	}

	/**
	 * Example: with three buckets, the last holding 10, this gives 54 * 2 + 10 = 118.
	 */
	public int getMaxFrame() {
		synchronized (async) {
			int frame = 0;
			if (tracks.size() > 0) {
				frame = CWVideoReader.this.frame * (tracks.size() - 1)
						+ tracks.get(tracks.size() - 1).size();
			}
			return frame;
		}
	}

	/**
	 * end is exclusive.
	 */
	private void copy(List<TrackBase> target, List<? extends TrackBase> src,
			int begin, int end) {
		for (int i = begin; i < end; i++) {
			target.add(src.get(i));
		}
	}

	@Override
	public void run() {
		// If the handle was closed before this point, the header is skipped and the loop below
		// breaks at once.
		readHeader();
		boolean temp = false;
		Log.d("debug", "start");

		while (!temp) {
			String frames;
			synchronized (handleLock) {
				if (isClose) {
					break;
				}
				frames = CWMedia.readCwdtFrame(handle, -1);
			}
			CWLog.d(TAG, frames);
			readTrack(frames);

			// The loop ends on a parse failure (stop), on End or Error (isReaded), or on an
			// external stop().
			synchronized (async) {
				temp = stop || isReaded;
			}

		}
		// Closes the handle unless stop() has already closed it.
		synchronized (handleLock) {
			if (!isClose) {
				CWMedia.closeCwdt(handle);
				isClose = true;
			}
		}
		Log.d("debug", "close");
	}

	/**
	 * Closing under handleLock waits for any native read in progress to return. The reader loop
	 * then breaks on isClose.
	 */
	public void stop() {
		synchronized (async) {
			stop = true;
		}
		Log.d("debug", "closeCwdt1");
		synchronized (handleLock) {
			if (!isClose) {
				Log.d("debug", "closeCwdt2");
				CWMedia.closeCwdt(handle);
				isClose = true;
			}
		}
	}

	/**
	 * Requires start to have run. Afterwards tracks is null, so getFrame, getMaxFrame or a second
	 * release would throw NullPointerException.
	 */
	public void release() {
		for (List<TrackBase> track : tracks) {
			for (TrackBase base : track) {
			}
			track.clear();
		}
		tracks.clear();
		tracks = null;
	}

	/**
	 * Both methods are called on the reader thread.
	 */
	public interface CallBack {
		void callback(TrackHeader header);

		void error();
	}
}
