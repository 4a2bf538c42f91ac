/*
 * Each send queues a task on a single-thread writer, so the lazy connect and every write run in
 * submission order on that one thread, which alone assigns socket and out. A successful connect
 * starts a reader thread that decodes packets until the stream ends or fails. End of stream goes
 * through SocketCommend.closeSocket, and any read, connect or write failure goes through failed.
 * Either path sets closed first, which turns the other into a no-op and makes queued sends return
 * without writing.
 */
package com.caldario.tcplib.nettao;

import com.caldario.tcplib.nettao.pkg.NetPkg;

import org.jboss.netty.channel.ConnectTimeoutException;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One TCP connection of a SendContext. Packets are connected and written in order on the
 * connection's own writer thread; a reader thread hands each received packet to the handler class
 * the context maps its command to. Close or failure is reported once.
 */
public class NetSocketHandler {
	private static final int CONNECT_TIME_OUT = 10 * 1000;
	/**
	 * Shared by all handlers; each instance takes the next number, which names its threads and is
	 * passed to callBack as the connection id.
	 */
	private static final AtomicInteger IDS = new AtomicInteger();

	private final int id = IDS.incrementAndGet();
	private final SocketCommend.SendContext context;
	private final boolean useProxy;
	private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "NetSocketHandler-write-" + id);
			t.setDaemon(true);
			return t;
		}
	});
	private Socket socket;
	private OutputStream out;
	private volatile boolean closed;

	NetSocketHandler(SocketCommend.SendContext context, boolean useProxy) {
		this.context = context;
		this.useProxy = useProxy;
	}

	public int getId() {
		return id;
	}

	void send(final NetPkg pkg) {
		writer.execute(new Runnable() {
			@Override
			public void run() {
				if (closed) {
					return;
				}
				try {
					if (socket == null) {
						connect();
					}
					// The session is stamped at write time, so the packet carries the context's
					// session as it is when written, not when it was queued.
					pkg.getPkgHead().setSess(context.sess);
					ByteBuffer buf = pkg.getBytes();
					// getBytes returns a flipped buffer, so limit is the packet length.
					out.write(buf.array(), 0, buf.limit());
					out.flush();
					context.callback.writeComplete(NetSocketHandler.this, buf.limit(), context.tag);
				} catch (Exception e) {
					failed(e);
				}
			}
		});
	}

	private void connect() throws Exception {
		String action = context.action;
		// The port is whatever follows the last colon, trimmed; everything before that colon is
		// the host.
		int colon = action.lastIndexOf(':');
		InetSocketAddress address = new InetSocketAddress(action.substring(0, colon),
				Integer.parseInt(action.substring(colon + 1).trim()));
		// new Socket() follows the system's SOCKS proxy settings; NO_PROXY connects directly.
		Socket s = useProxy ? new Socket() : new Socket(Proxy.NO_PROXY);
		try {
			s.connect(address, CONNECT_TIME_OUT);
		} catch (SocketTimeoutException e) {
			s.close();
			throw new ConnectTimeoutException("connect timed out: " + action);
		}
		// close may run on another thread while connect blocks, before socket is set, so shutdown
		// could not close this socket; it is closed here instead.
		if (closed) {
			// closed while connecting
			s.close();
			throw new ClosedChannelException();
		}
		s.setTcpNoDelay(true);
		socket = s;
		out = s.getOutputStream();
		final DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				read(in);
			}
		}, "NetSocketHandler-read-" + id);
		reader.setDaemon(true);
		reader.start();
	}

	private void read(DataInputStream in) {
		try {
			while (!closed) {
				NetPkg pkg = NetPkg.read(in);
				Class handlerClass = context.handlerClass == null ? null
						: context.handlerClass.get(pkg.getPkgHead().getCmd());
				if (handlerClass == null) {
					System.out.println("NetSocketHandler no handler for cmd " + pkg.getPkgHead().getCmd());
					continue;
				}
				((SampleCmdHandler) handlerClass.newInstance()).handle(this, pkg, context);
			}
		} catch (EOFException e) {
			// readInt reaching end of stream means the server closed the connection; the handler
			// is removed and closed, and the callback gets socketClose rather than error.
			SocketCommend.getInstance().closeSocket(context, this);
		} catch (Exception e) {
			failed(e);
		}
	}

	private void failed(Exception e) {
		if (closed) {
			return;
		}
		shutdown();
		SocketCommend.getInstance().remove(context, this);
		context.callback.error(new Exception(e.getMessage(), e), context.tag);
	}

	/**
	 * Closes the connection and tells the callback, once.
	 */
	void close() {
		if (closed) {
			return;
		}
		shutdown();
		context.callback.socketClose(this);
	}

	private void shutdown() {
		closed = true;
		writer.shutdown();
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
