/* Stand-in for the TermProxy server, another program: see the class comment below. */
package termproxy;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * TermProxyServer: a stand-in for the TermProxy server, which is another program. It speaks the
 * handshake of the engine stand-in (stubs/native/TEAndroidNativeInterface.c): it reads the line
 * "TERMPROXY <id> <host index> <host address> <host port>", connects to that host (or, when it is
 * configured with a next proxy, hands the line on to that proxy), answers "OK <id>" (a new id for
 * "-", else the id it was given) and then relays the bytes both ways until one side closes. A host
 * it can't reach, or a line it can't read, gets "ERR <reason>" and the close. It listens on the
 * loopback address only.
 * Run: java termproxy.TermProxyServer <port> [<next proxy host> <next proxy port>]
 */
public class TermProxyServer implements Runnable, Closeable {
	private final ServerSocket server;
	private final String nextHost;
	private final int nextPort;
	private final AtomicInteger ids = new AtomicInteger();

	/**
	 * Listens on port (0 picks a free one); nextHost null relays to the host the handshake names.
	 */
	public TermProxyServer(int port, String nextHost, int nextPort) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.nextHost = nextHost;
		this.nextPort = nextPort;
		Thread accept = new Thread(this, "TermProxyServer:" + getPort());
		accept.setDaemon(true);
		accept.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	@Override
	public void close() throws IOException {
		server.close();
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try {
				final Socket client = server.accept();
				Thread session = new Thread(() -> serve(client), "TermProxySession");
				session.setDaemon(true);
				session.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void serve(Socket client) {
		Socket host = null;
		try {
			String line = readLine(client.getInputStream());
			String[] f = line == null ? new String[0] : line.split(" ");
			OutputStream toClient = client.getOutputStream();
			if (f.length != 5 || !"TERMPROXY".equals(f[0])) {
				toClient.write("ERR bad handshake\n".getBytes(StandardCharsets.US_ASCII));
				return;
			}
			try {
				host = nextHost != null ? new Socket(nextHost, nextPort) : new Socket(f[3], Integer.parseInt(f[4]));
			} catch (IOException | NumberFormatException e) {
				toClient.write(("ERR " + e.getMessage() + "\n").getBytes(StandardCharsets.US_ASCII));
				return;
			}
			if (nextHost != null) {
				// The next proxy answers the handshake itself.
				host.getOutputStream().write((line + "\n").getBytes(StandardCharsets.US_ASCII));
			} else {
				String id = "-".equals(f[1]) ? "TP" + ids.incrementAndGet() : f[1];
				toClient.write(("OK " + id + "\n").getBytes(StandardCharsets.US_ASCII));
			}
			final Socket from = host;
			Thread up = new Thread(() -> pump(client, from), "TermProxyRelay");
			up.setDaemon(true);
			up.start();
			pump(host, client);
		} catch (IOException e) {
			// the client went away
		} finally {
			closeQuietly(client);
			closeQuietly(host);
		}
	}

	/** Copies in to out until in ends, then closes both, which ends the other direction too. */
	private static void pump(Socket in, Socket out) {
		try {
			InputStream is = in.getInputStream();
			OutputStream os = out.getOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) > 0; ) {
				os.write(buf, 0, n);
				os.flush();
			}
		} catch (IOException e) {
			// either side closed
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/** Reads up to "\n" byte by byte, so nothing after the line is taken from the stream. */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != '\n'; ) {
			if (b < 0 || line.size() > 1024) {
				return null;
			}
			line.write(b);
		}
		return line.toString("US-ASCII").trim();
	}

	private static void closeQuietly(Socket s) {
		try {
			if (s != null) {
				s.close();
			}
		} catch (IOException e) {
			// already closed
		}
	}

	public static void main(String[] args) throws Exception {
		TermProxyServer proxy = new TermProxyServer(Integer.parseInt(args[0]),
				args.length > 2 ? args[1] : null, args.length > 2 ? Integer.parseInt(args[2]) : 0);
		System.out.println("TermProxy stand-in listening on 127.0.0.1:" + proxy.getPort());
		Thread.currentThread().join();
	}
}
