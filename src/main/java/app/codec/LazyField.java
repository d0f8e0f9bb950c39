/*
 * Holds a protobuf message in two forms, the parsed value and its serialized bytes, either of
 * which may be null. ensureValue fills the value once with a given default, and getBytes
 * serializes and caches the bytes. Both use double-checked locking on this instance. equals
 * compares whichever forms both sides hold, and when only one side has a value it calls
 * ensureValue on the other, so a comparison can change that object.
 */
package app.codec;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.InvalidProtocolBufferException;

public class LazyField {

    /**
     * Both fields are volatile so that the unlocked null checks see values written inside another
     * thread's synchronized block.
     */
    public volatile MessageLite value;
    public volatile ByteString bytes;

    static {
        ExtensionRegistryLite.getEmptyRegistry();
    }

    /**
     * Only the first call sets the value; later calls return it whatever default they pass. The
     * bytes become ByteString.EMPTY.
     */
    public MessageLite ensureValue(final MessageLite defaultInstance) {
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    try {
                        // Never taken; keeps the checked catch below legal.
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        this.value = defaultInstance;
                        this.bytes = ByteString.EMPTY;
                    } catch (final InvalidProtocolBufferException e) {
                        this.value = defaultInstance;
                        this.bytes = ByteString.EMPTY;
                    }
                }
            }
        }
        return this.value;
    }

    /**
     * Cached bytes always win: after ensureValue has run, the bytes are ByteString.EMPTY, so this
     * returns EMPTY rather than serializing the value.
     */
    public ByteString getBytes() {
        if (this.bytes != null) {
            return this.bytes;
        }
        synchronized (this) {
            if (this.bytes != null) {
                return this.bytes;
            }
            return this.bytes = ((this.value == null) ? ByteString.EMPTY : this.value.toByteString());
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LazyField)) {
            return false;
        }
        final LazyField other = (LazyField)o;
        final MessageLiteOrBuilder thisValue = this.value;
        final MessageLiteOrBuilder otherValue = other.value;
        if (thisValue == null && otherValue == null) {
            return this.getBytes().equals(other.getBytes());
        }
        if (thisValue != null && otherValue != null) {
            return thisValue.equals(otherValue);
        }
        if (thisValue != null) {
            return thisValue.equals(other.ensureValue(thisValue.getDefaultInstanceForType()));
        }
        return this.ensureValue(otherValue.getDefaultInstanceForType()).equals(otherValue);
    }

    /**
     * Every instance returns 1, so equal objects share a hash whichever form they hold.
     */
    @Override
    public int hashCode() {
        return 1;
    }
}
