package com.caldario.xixin.modules.chat;

import com.caldario.libs.jni.CWMedia;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of the device's native track codec (Track.cwdt of a graffiti): the head and the
 * frames are kept per open handle and written on close as length-prefixed UTF-8 records, the head
 * first; a track opened for reading gives them back in the same order.
 */
@Implements(CWMedia.class)
public class ShadowCWMedia {
	private static final Map<Long, Track> OPEN = new HashMap<Long, Track>();
	private static long nextHandle = 1;

	private static final class Track {
		String path;
		String head = "";
		final List<String> frames = new ArrayList<String>();
		int read;
	}

	@Implementation
	protected static synchronized long openCwdt(String filePath, boolean forRead) {
		Track t = new Track();
		t.path = filePath;
		if (forRead) {
			try (DataInputStream in = new DataInputStream(new FileInputStream(filePath))) {
				t.head = record(in);
				while (in.available() > 0) {
					t.frames.add(record(in));
				}
			} catch (IOException e) {
				return 0;
			}
		}
		OPEN.put(nextHandle, t);
		return nextHandle++;
	}

	@Implementation
	protected static synchronized String readCwdtHead(long handle) {
		Track t = OPEN.get(handle);
		return t == null ? null : t.head;
	}

	/** whichFrame -1: the next frame; null after the last. */
	@Implementation
	protected static synchronized String readCwdtFrame(long handle, int whichFrame) {
		Track t = OPEN.get(handle);
		int i = whichFrame < 0 && t != null ? t.read++ : whichFrame;
		return t == null || i >= t.frames.size() ? null : t.frames.get(i);
	}

	@Implementation
	protected static synchronized int writeCwdtHead(long handle, String head) {
		Track t = OPEN.get(handle);
		if (t == null) {
			return -1;
		}
		t.head = head;
		return 0;
	}

	@Implementation
	protected static synchronized int writeCwdtFrame(long handle, String frame) {
		Track t = OPEN.get(handle);
		if (t == null) {
			return -1;
		}
		t.frames.add(frame);
		return 0;
	}

	@Implementation
	protected static synchronized int closeCwdt(long handle) {
		Track t = OPEN.remove(handle);
		if (t == null) {
			return -1;
		}
		if (t.read > 0 || t.frames.isEmpty() && t.head.isEmpty()) {
			return 0;
		}
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(t.path))) {
			write(out, t.head);
			for (String f : t.frames) {
				write(out, f);
			}
		} catch (IOException e) {
			return -1;
		}
		return 0;
	}

	private static String record(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	private static void write(DataOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.writeInt(b.length);
		out.write(b);
	}
}
