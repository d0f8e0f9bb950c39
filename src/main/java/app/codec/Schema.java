/*
 * Declares the operations supplied for each message type T, each taking the message first; only
 * writeTo may throw, when the output stream runs out of space.
 */
package app.codec;

import com.google.protobuf.CodedOutputStream;

public interface Schema<T> {

    void writeTo(final T message, final CodedOutputStream writer) throws CodedOutputStream.OutOfSpaceException;

    void mergeFrom(final T message, final T other);

    void makeImmutable(final T message);

    boolean isInitialized(final T message);

    boolean isEqual(final T message, final T other);

    int computeHash(final T message);

    int getSerializedSize(final T message);
}
