package app.codec;

import app.codec.i_2;
import app.codec.p1;

/**
 * Per-message-type operations: write, merge, freeze, check, compare, hash and size.
 */
public interface Schema<T> {

    void writeTo(final T message, final p1 writer) throws i_2.c_2;

    void mergeFrom(final T message, final T other);

    void makeImmutable(final T message);

    boolean isInitialized(final T message);

    boolean isEqual(final T message, final T other);

    int computeHash(final T message);

    int getSerializedSize(final T message);
}
