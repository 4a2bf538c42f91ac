package com.caldario.tcplib.nettao;

import com.caldario.tcplib.nettao.pkg.NetPkg;

/**
 * Command handler that hands a received packet to the context's callback. A SendContext maps each
 * reply command it expects to this class; an exception thrown by the callback is passed to its
 * error().
 */
public class SampleCmdHandler {

	/**
	 * The reader makes a new instance for every packet, so subclasses need a public no-argument
	 * constructor and keep no state between packets.
	 */
	public void handle(NetSocketHandler socket, NetPkg pkg, SocketCommend.SendContext context) {
		try {
			// The callback's state argument receives the connection id.
			context.callback.callBack(socket.getId(), pkg, context.tag);
		} catch (Exception e) {
			// A throwing callBack is reported to error, but the connection stays open and keeps
			// reading.
			context.callback.error(e, context.tag);
		}
	}

	public static abstract class CallBack {
		/**
		 * @param state id of the connection the packet came in on
		 */
		public abstract void callBack(int state, NetPkg pkg, Object tag) throws Exception;

		/**
		 * A failed connect, read or write (the cause is the I/O exception), or a callBack that threw.
		 */
		public abstract void error(Exception e, Object tag);

		/**
		 * The connection was closed, by closeSocket or by the server.
		 */
		public void socketClose(NetSocketHandler socket) {
		}

		/**
		 * A packet of sentLen bytes has been written.
		 */
		public void writeComplete(NetSocketHandler socket, long sentLen, Object tag) throws Exception {
		}
	}
}
