/*
 * Carries an exception across an IPC boundary inside the message of an IllegalStateException. The
 * sender turns the exception into a message prefixed "data;" (Java serialization plus Base64), or
 * "error;" plus the failure text if serialization fails. The receiver passes the expected type to
 * resolveException or resolveExceptionAlways, which decode the message and rethrow the original
 * exception when its class fits that type, without declaring the checked type.
 */
package com.zennolor.toughpad.android.contract;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CheckedExceptionWrapper extends IllegalStateException {

    private static final long serialVersionUID = 1L;

    public CheckedExceptionWrapper() {
        super();
    }

    public CheckedExceptionWrapper(Exception e) {
        // The whole payload becomes the message, so getMessage on the receiving side is what
        // resolveException parses.
        super(serializeException(e));
    }

    public static <T extends Exception> boolean resolveException(IllegalStateException e, Class<T> type) {
        String message = e.getMessage();
        if (message == null) {
            return false;
        }
        // A "data;" payload of a fitting type is thrown, one of another type falls through to
        // return false, an "error;" payload throws with the sender's failure text, and any other
        // message returns false.
        if (message.startsWith("data;")) {
            byte[] data = Base64.decode(message.substring("data;".length()), Base64.DEFAULT);
            ByteArrayInputStream RawData = new ByteArrayInputStream(data);
            try {
                ObjectInputStream ois = new ObjectInputStream(RawData);
                Object object = ois.readObject();
                if (!(object instanceof Throwable)) {
                    throw new RuntimeException("Internal error. Received exception is not a throwable");
                }
                Throwable throwable = (Throwable) object;
                // Replaces the deserialized stack trace with the current one on the receiving
                // thread.
                throwable.fillInStackTrace();
                if (type.isAssignableFrom(throwable.getClass())) {
                    // sneakyThrow never returns; the throw keyword only satisfies the compiler.
                    throw CheckedExceptionWrapper.<RuntimeException>sneakyThrow(throwable);
                }
            } catch (IOException ioEx) {
                throw new RuntimeException("Internal error. Exception data is corrupt", ioEx);
            } catch (ClassNotFoundException cnfEx) {
                throw new RuntimeException("Internal error. Exception class could not be found.", cnfEx);
            }
        } else if (message.startsWith("error;")) {
            throw new RuntimeException("Exception could not be serialized through IPC: " + message.substring("error;".length()));
        }
        return false;
    }

    /**
     * Resolves a managed exception if possible. Always throws an exception if no managed exception was resolved.
     */
    public static <U, T extends Exception> U resolveExceptionAlways(IllegalStateException e, Class<T> type) {
        // resolveException never returns true, since a match is thrown instead, so the
        // AssertionError marks an unreachable path.
        if (resolveException(e, type)) {
            throw new AssertionError();
        }
        if (e instanceof RuntimeException) {
            throw e;
        } else {
            throw new RuntimeException(e);
        }
    }

    protected static String serializeException(Exception e) {
        String message = "error;";
        try {
            ByteArrayOutputStream RawData = new ByteArrayOutputStream(8*1024);
            ObjectOutputStream oos = new ObjectOutputStream(RawData);
            oos.writeObject(e);
            // Closing flushes the object stream so toByteArray sees every byte.
            oos.close();
            message = "data;" + Base64.encodeToString(RawData.toByteArray(), Base64.DEFAULT);
        } catch (IOException e1) {
            message += e1.getMessage();
        }
        return message;
    }

    /**
     * Throws the given throwable without declaring its checked type.
     */
    @SuppressWarnings("unchecked")
    private static <X extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws X {
        // The cast to X is erased at runtime, so the original throwable is thrown unchanged
        // whatever X the caller names.
        throw (X) throwable;
    }
}
