package app.codec;

import app.codec.g_2;
import app.codec.l_2;
import app.codec.m0;
import app.codec.n0;
import app.codec.w;

/**
 * Holds a message value, its serialized bytes, or both. Each side is filled lazily from the other
 * under this object's lock.
 */
public class LazyField {

    public volatile m0 value;
    public volatile g_2 bytes;

    static {
        l_2.a();
    }

    /**
     * Only the first call sets the value; later calls return it whatever default they pass. The
     * bytes become g_2.f.
     */
    public m0 ensureValue(final m0 defaultInstance) {
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    try {
                        // Never taken; keeps the checked catch below legal.
                        if (false) {
                            throw (w) null;
                        }
                        this.value = defaultInstance;
                        this.bytes = g_2.f;
                    } catch (final w e) {
                        this.value = defaultInstance;
                        this.bytes = g_2.f;
                    }
                }
            }
        }
        return this.value;
    }

    public g_2 getBytes() {
        if (this.bytes != null) {
            return this.bytes;
        }
        synchronized (this) {
            if (this.bytes != null) {
                return this.bytes;
            }
            return this.bytes = ((this.value == null) ? g_2.f : this.value.i());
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
        final n0 thisValue = this.value;
        final n0 otherValue = other.value;
        if (thisValue == null && otherValue == null) {
            return this.getBytes().equals(other.getBytes());
        }
        if (thisValue != null && otherValue != null) {
            return thisValue.equals(otherValue);
        }
        // When only one side is unset, ensureValue fills it in, so equals can change either
        // object.
        if (thisValue != null) {
            return thisValue.equals(other.ensureValue(thisValue.c()));
        }
        return this.ensureValue(otherValue.c()).equals(otherValue);
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals across the byte and value forms.
        return 1;
    }
}
