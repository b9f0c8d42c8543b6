package keys;

import java.security.MessageDigest;

import cache.CacheKey;
import util.GlideLogger;

public final class ObjectKey implements CacheKey {
    public final Object value;

    public ObjectKey(Object object) {
        // Null is rejected here, so later methods can call value without a null check.
        GlideLogger.checkNotNull("Argument must not be null", object);
        this.value = object;
    }

    @Override
    public void updateDigest(MessageDigest digest) {
        // The digest comes from toString, while equality uses equals. Two equal values that print
        // differently therefore give different digests.
        digest.update(this.value.toString().getBytes(CacheKey.CHARSET));
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof ObjectKey) {
            ObjectKey objectKey = (ObjectKey) other;
            return this.value.equals(objectKey.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + this.value + '}';
    }
}
