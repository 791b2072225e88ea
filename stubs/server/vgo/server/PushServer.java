// Stand-in for the vgo backend, which can't be had here: its push socket as TuiSongListener speaks it
// (the client sends {"loginId":N,"deviceUuid":".."} unframed, then a 0xFF byte now and then; the server sends
// frames of a 4-byte big-endian length and UTF-8 JSON).
package vgo.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer {
	final ServerSocket serverSocket;
	final Map<Integer, Socket> sockets = new ConcurrentHashMap<Integer, Socket>();

	PushServer() throws IOException {
		serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread("vgo-push-accept") {
			public void run() {
				while (!serverSocket.isClosed()) {
					try {
						final Socket s = serverSocket.accept();
						Thread r = new Thread("vgo-push-read") {
							public void run() {
								read(s);
							}
						};
						r.setDaemon(true);
						r.start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	/** Reads the handshake objects by matching braces; bytes outside an object (the 0xFF heartbeats) are ignored. */
	void read(Socket s) {
		int loginId = 0;
		try {
			InputStream in = s.getInputStream();
			ByteArrayOutputStream obj = new ByteArrayOutputStream();
			int depth = 0;
			boolean inString = false, escape = false;
			int b;
			while ((b = in.read()) != -1) {
				if (depth == 0 && b != '{') continue;
				obj.write(b);
				if (inString) {
					if (escape) escape = false;
					else if (b == '\\') escape = true;
					else if (b == '"') inString = false;
				} else if (b == '"') {
					inString = true;
				} else if (b == '{') {
					depth++;
				} else if (b == '}' && --depth == 0) {
					Map<?, ?> hand = (Map<?, ?>) Json.read(new String(obj.toByteArray(), "UTF-8"));
					obj.reset();
					loginId = Store.toInt(hand.get("loginId"));
					sockets.put(loginId, s);
				}
			}
		} catch (Exception e) {
			// the client went away
		} finally {
			if (loginId != 0) sockets.remove(loginId, s);
			try {
				s.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** Whether a client has shaken hands for this login. */
	public boolean connected(int loginId) {
		return sockets.containsKey(loginId);
	}

	/** Sends one frame to the login's socket, in one write; false when that login has no socket. */
	public boolean push(int loginId, Map<String, ?> frame) {
		Socket s = sockets.get(loginId);
		if (s == null) return false;
		try {
			byte[] json = Json.write(frame).getBytes("UTF-8");
			byte[] out = new byte[4 + json.length];
			out[0] = (byte) (json.length >>> 24);
			out[1] = (byte) (json.length >>> 16);
			out[2] = (byte) (json.length >>> 8);
			out[3] = (byte) json.length;
			System.arraycopy(json, 0, out, 4, json.length);
			synchronized (s) {
				OutputStream o = s.getOutputStream();
				o.write(out);
				o.flush();
			}
			return true;
		} catch (IOException e) {
			sockets.remove(loginId, s);
			return false;
		}
	}

	void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			// already closed
		}
		for (Socket s : sockets.values()) {
			try {
				s.close();
			} catch (IOException e) {
				// already closed
			}
		}
		sockets.clear();
	}
}
