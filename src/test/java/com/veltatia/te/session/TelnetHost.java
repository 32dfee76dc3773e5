package com.veltatia.te.session;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** A Telnet host for tests: listens on 127.0.0.1, sends its text to a client and reads its keys. */
public class TelnetHost implements AutoCloseable {
    public final ServerSocket server;

    public TelnetHost() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        server.setSoTimeout(15000);
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Takes the next client and sends it text. */
    public Socket accept(String text) throws IOException {
        Socket c = server.accept();
        c.setSoTimeout(15000);
        c.getOutputStream().write(text.getBytes(StandardCharsets.ISO_8859_1));
        return c;
    }

    /** The next n bytes from the client. */
    public static String read(Socket c, int n) throws IOException {
        InputStream in = c.getInputStream();
        byte[] b = new byte[n];
        for (int i = 0; i < n; ) {
            int got = in.read(b, i, n - i);
            if (got < 0) {
                throw new IOException("closed after " + i + " bytes");
            }
            i += got;
        }
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
