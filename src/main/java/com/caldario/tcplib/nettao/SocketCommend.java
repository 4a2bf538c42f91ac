package com.caldario.tcplib.nettao;

import com.caldario.tcplib.nettao.pkg.NetPkg;

import java.nio.channels.ClosedChannelException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends packets over one TCP connection per SendContext, opened on the first send to the
 * context's "host:port" action and kept until closeSocket or a failure.
 */
public class SocketCommend {
	/**
	 * Created lazily under the class lock.
	 */
	private static SocketCommend instance;

	/**
	 * SendContext does not override equals or hashCode, so each context object is its own key.
	 */
	private final Map<SendContext, NetSocketHandler> sockets = new HashMap<SendContext, NetSocketHandler>();
	/**
	 * Affects only connections opened after the change.
	 */
	private boolean useProxy;

	public static synchronized SocketCommend getInstance() {
		if (instance == null) {
			instance = new SocketCommend();
		}
		return instance;
	}

	public void setUseProxy(boolean useProxy) {
		this.useProxy = useProxy;
	}

	public void sendPkg(NetPkg pkg, SendContext context) {
		sendPkg(pkg, context, true);
	}

	/**
	 * @param connect whether a closed context may open a new connection; a packet that continues a
	 *                transfer (false) fails with ClosedChannelException instead
	 */
	public void sendPkg(NetPkg pkg, SendContext context, boolean connect) {
		NetSocketHandler socket;
		// Lookup and creation share one lock, so concurrent first sends on a context share one
		// connection.
		synchronized (sockets) {
			socket = sockets.get(context);
			if (socket == null && connect) {
				socket = new NetSocketHandler(context, useProxy);
				sockets.put(context, socket);
			}
		}
		if (socket == null) {
			Exception e = new ClosedChannelException();
			// Reported on the caller's thread, before any send is queued.
			context.callback.error(new Exception("socket closed", e), context.tag);
			return;
		}
		socket.send(pkg);
	}

	public void closeSocket(SendContext context) {
		if (context == null) {
			return;
		}
		NetSocketHandler socket;
		synchronized (sockets) {
			// Removed before closing, so the next send with connect true opens a fresh connection.
			socket = sockets.remove(context);
		}
		if (socket != null) {
			socket.close();
		}
	}

	/**
	 * Closes socket, which the server has closed, whether or not it is still the context's.
	 */
	void closeSocket(SendContext context, NetSocketHandler socket) {
		remove(context, socket);
		socket.close();
	}

	void remove(SendContext context, NetSocketHandler socket) {
		synchronized (sockets) {
			// Compares by identity, so a newer handler for the same context stays mapped.
			if (sockets.get(context) == socket) {
				sockets.remove(context);
			}
		}
	}

	public static class SendContext {
		/** "host:port" */
		public String action;
		public SampleCmdHandler.CallBack callback;
		/** reply command → handler class */
		public Map<Integer, Class> handlerClass;
		public Object tag;
		/** session from the session-check reply, sent in every later header */
		public int sess;
		/** set while a file's blocks are being sent */
		public boolean isFile;
	}
}
