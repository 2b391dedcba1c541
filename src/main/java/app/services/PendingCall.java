/*
 * Holds only an int type, fixed at construction and public for reading.
 */
package app.services;

/**
 * A call waiting for its client connection, tagged with the kind of call it is.
 */
public abstract class PendingCall {
    public final int type;

    public PendingCall(int type) {
        this.type = type;
    }
}
