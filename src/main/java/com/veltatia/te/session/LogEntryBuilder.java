package com.veltatia.te.session;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats one transcript entry for SessionLogger: a time stamp, the session number, the event and,
 * when data is set, a hex dump of it with 16 bytes a line.
 */
public class LogEntryBuilder {

    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private int sessionId;
    private String event;
    private byte[] data;

    /**
     * Each logger gets its own builder, since each keeps its own session number.
     */
    public static LogEntryBuilder getInstance() {
        return new LogEntryBuilder();
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String build() {
        StringBuilder sb = new StringBuilder();
        sb.append(timeFormat.format(new Date())).append(" [").append(sessionId).append("] ").append(event).append('\n');
        if (data != null) {
            for (int i = 0; i < data.length; i += 16) {
                sb.append(String.format(Locale.US, "  %04x:", i));
                for (int j = i; j < Math.min(i + 16, data.length); j++) {
                    sb.append(String.format(Locale.US, " %02x", data[j] & 0xFF));
                }
                sb.append('\n');
            }
        }
        return sb.toString();
    }
}
