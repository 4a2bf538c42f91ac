package com.caldario.libs.jni;

import com.caldario.libs.media.mode.TrackBase;
import com.caldario.libs.utils.CWLog;
import com.caldario.media.libs.media.mode.NodeType;
import com.caldario.media.libs.media.mode.TrackHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The track codec of a graffiti video (Track.cwdt). The recorder gives the head and the frames as
 * XML (com.caldario.libs.media.mode); the file holds them in the binary form that the player of
 * com.caldario.media.libs reads: the TrackHeader, then the nodes, each a type byte, a length short
 * and its body (a stroke sample: flags, 3 reserved bytes, x, y; a clear: none; a timestamp: int).
 * A handle is an open track; a written track is stored when it is closed.
 */
public class CWMedia {

	private final static String NEW_LINE = "\r\n";

	private static final Pattern PARAM = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"");
	private static final Pattern NODE = Pattern.compile("n=\"(\\w)\" v=\"([^\"]*)\"");
	private static final String DATE = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Maps handles to open tracks. Every method that touches it is static synchronized on the
	 * class. Handles start at 1, so 0 can mean failure.
	 */
	private static final Map<Long, Track> OPEN = new HashMap<Long, Track>();
	private static long nextHandle = 1;

	private static final class Track {
		String path;
		TrackHeader head = new TrackHeader();
		final ByteArrayOutputStream nodes = new ByteArrayOutputStream();
		String headXml;
		final List<String> frames = new ArrayList<String>();
		/**
		 * Starts at -1, so the first readCwdtFrame(handle, -1) returns frame 0.
		 */
		int read = -1;
	}

	/**
	 * The application asks for the codec's native library, which is not shipped (the codec is the
	 * Java below): without it the start goes on.
	 */
	public static void loadLibrary(String libs) {

		try {
			System.loadLibrary(libs);
		} catch (UnsatisfiedLinkError e) {
			CWLog.e("CWMedia", "native library " + libs + " not found: " + e.getMessage());
		}

	}

	/** A handle, or 0 if a track to read cannot be read. */
	public static synchronized long openCwdt(String filePath, boolean forRead) {
		Track t = new Track();
		t.path = filePath;
		if (forRead) {
			try {
				// The whole file is decoded on open. A short or broken file throws, most likely a
				// RuntimeException from the buffer, and no handle is taken.
				read(t, ByteBuffer.wrap(Files.readAllBytes(new File(filePath).toPath())));
			} catch (IOException | RuntimeException e) {
				return 0;
			}
		}
		OPEN.put(nextHandle, t);
		return nextHandle++;
	}

	public static synchronized String readCwdtHead(long handle) {
		Track t = OPEN.get(handle);
		return t == null ? null : t.headXml;
	}

	/** whichFrame -1: the next frame; null after the last. */
	public static synchronized String readCwdtFrame(long handle, int whichFrame) {
		Track t = OPEN.get(handle);
		if (t == null) {
			return null;
		}
		// -1 advances the cursor. An explicit index reads that frame and leaves the cursor where
		// it is.
		int i = whichFrame < 0 ? ++t.read : whichFrame;
		return i < t.frames.size() ? t.frames.get(i) : null;
	}

	public static synchronized int writeCwdtHead(long handle, String head) {
		Track t = OPEN.get(handle);
		if (t == null) {
			return -1;
		}
		// A fresh header keeps defaults for params the XML leaves out. Unknown names are ignored.
		t.head = new TrackHeader();
		Matcher m = PARAM.matcher(head);
		while (m.find()) {
			String name = m.group(1), value = m.group(2);
			if (TrackBase.CREATE_TIME.equals(name)) {
				try {
					t.head.setCreateTime(new SimpleDateFormat(DATE, Locale.CHINA).parse(value).getTime());
				} catch (ParseException e) {
					t.head.setCreateTime(0);
				}
			} else if (TrackBase.REC_TIME.equals(name)) {
				t.head.setRecTime(Float.parseFloat(value));
			} else if (TrackBase.WIDTH.equals(name)) {
				t.head.setWidth(Integer.parseInt(value));
			} else if (TrackBase.HEIGHT.equals(name)) {
				t.head.setHeight(Integer.parseInt(value));
			} else if (TrackBase.BG_COLOR.equals(name)) {
				// The colour is parsed as a long so that 8 hex digits fit. The cast keeps the low
				// 32 bits, so "ffffffff" becomes -1.
				t.head.setBgColor((int) Long.parseLong(value, 16));
			} else if (TrackBase.TOTAL_FRAMES.equals(name)) {
				t.head.setTotalFrames(Integer.parseInt(value));
			}
		}
		return 0;
	}

	/** The frame's nodes: M strokes "(down,colour,width,pen,x,y);...", C clears, T timestamps. */
	public static synchronized int writeCwdtFrame(long handle, String frame) {
		Track t = OPEN.get(handle);
		if (t == null) {
			return -1;
		}
		Matcher m = NODE.matcher(frame);
		while (m.find()) {
			for (String v : m.group(2).split(";")) {
				ByteBuffer b;
				if (TrackBase.MOUSE_NODE.equals(m.group(1))) {
					String[] a = v.replaceAll("[()]", "").split(",");
					// 11 bytes are the type (1), the length (2) and a body of 8: flags 1, reserved
					// 3, x 2, y 2. Example: down 1, colour 2, width 1, pen "0" gives flags
					// 1|4|8|128 = 141.
					b = ByteBuffer.allocate(11).put(NodeType.TN_MOUSE).putShort((short) 8);
					// flags: bit 0 down, bits 1-2 colour, 3-4 width, 5-7 pen (4 the eraser, 1 a pen)
					b.put((byte) (Integer.parseInt(a[0]) | Integer.parseInt(a[1]) << 1
							| Integer.parseInt(a[2]) << 3 | ("0".equals(a[3]) ? 4 : 1) << 5));
					b.put(new byte[3]).putShort(Short.parseShort(a[4])).putShort(Short.parseShort(a[5]));
				} else if (TrackBase.CLEAR_NODE.equals(m.group(1))) {
					b = ByteBuffer.allocate(3).put(NodeType.TN_CLSSCREEN).putShort((short) 0);
				} else if (TrackBase.TIME_NODE.equals(m.group(1))) {
					// 7 bytes are the type (1), the length (2) and the int timestamp (4).
					b = ByteBuffer.allocate(7).put(NodeType.TN_TIMESTAMP).putShort((short) 4).putInt(Integer.parseInt(v));
				} else {
					// a photo node names a picture file of the track's folder, which the recorder does not keep
					continue;
				}
				// Each buffer is allocated to exactly the bytes put into it, so its capacity is
				// the node's size.
				t.nodes.write(b.array(), 0, b.capacity());
			}
		}
		return 0;
	}

	/** A written track is stored in its file. */
	public static synchronized int closeCwdt(long handle) {
		Track t = OPEN.remove(handle);
		if (t == null) {
			return -1;
		}
		// Only a track opened for writing has no headXml, so a track opened for reading is never
		// written back.
		if (t.headXml == null) {
			try (OutputStream out = new FileOutputStream(t.path)) {
				out.write(t.head.format());
				t.nodes.writeTo(out);
			} catch (IOException e) {
				return -1;
			}
		}
		return 0;
	}

	/** The head and the frames in the recorder's XML, a frame of at most TrackBase.FRAME nodes. */
	private static void read(Track t, ByteBuffer in) {
		t.head.transform(in);
		com.caldario.libs.media.mode.TrackHeader head = new com.caldario.libs.media.mode.TrackHeader();
		head.setCreateTime(new SimpleDateFormat(DATE, Locale.CHINA).format(t.head.getCreateTime()));
		head.setRecTime(t.head.getRecTime());
		head.setWidth(t.head.getWidth());
		head.setHeight(t.head.getHeight());
		head.setBgColor(t.head.getBgColor());
		t.headXml = head.format();
		// The nodes begin right after the header struct, however far transform moved the buffer.
		in.position(t.head.getStructSize());
		StringBuilder frame = new StringBuilder();
		String last = null;
		int count = 0;
		while (in.remaining() >= 3) {
			byte type = in.get();
			// The end is taken from the stored length, so unknown node types and longer bodies are
			// skipped whole.
			int end = in.getShort() + in.position();
			String name = null, value = "";
			if (type == NodeType.TN_MOUSE) {
				int f = in.get();
				in.position(in.position() + 3);
				name = TrackBase.MOUSE_NODE;
				// This reverses the flag packing of writeCwdtFrame. Pen 4 reads back as "0"; any
				// other pen reads back as "1".
				value = "(" + (f & 1) + "," + (f >> 1 & 3) + "," + (f >> 3 & 3) + "," + ((f >> 5 & 7) == 4 ? 0 : 1)
						+ "," + in.getShort() + "," + in.getShort() + ")";
			} else if (type == NodeType.TN_CLSSCREEN) {
				name = TrackBase.CLEAR_NODE;
			} else if (type == NodeType.TN_TIMESTAMP) {
				name = TrackBase.TIME_NODE;
				value = "" + in.getInt();
			}
			in.position(end);
			if (name == null) {
				continue;
			}
			if (name.equals(last) && !TrackBase.CLEAR_NODE.equals(name)) {
				// A node of the same kind as the previous one joins that element. ";value" goes in
				// before the closing quote and " />", the last 4 characters. Clears never join.
				frame.insert(frame.length() - 4, ";" + value);
			} else {
				frame.append("<" + TrackBase.NODE + " " + TrackBase.NAME_ATTR + "=\"" + name + "\" " + TrackBase.VALUE
						+ "=\"" + value + "\" />");
			}
			last = name;
			// This counts nodes, not elements. After FRAME nodes the frame is closed, and the next
			// node opens a new element.
			if (++count == TrackBase.FRAME) {
				t.frames.add("<" + TrackBase.XML_ROOT + ">" + frame + "</" + TrackBase.XML_ROOT + ">");
				frame.setLength(0);
				last = null;
				count = 0;
			}
		}
		// A last frame with fewer than FRAME nodes is still kept.
		if (frame.length() > 0) {
			t.frames.add("<" + TrackBase.XML_ROOT + ">" + frame + "</" + TrackBase.XML_ROOT + ">");
		}
	}

}
