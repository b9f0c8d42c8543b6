/*
 * A Glide Key built from any non-null object, with equality, hash and digest all taken from that
 * object.
 */
package keys;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

public final class ObjectKey implements Key {
    public final Object value;

    public ObjectKey(Object object) {
        // Null is rejected here, so the later methods can call toString, equals and hashCode on
        // value without a null check.
        Preconditions.checkNotNull(object, "Argument must not be null");
        this.value = object;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        // The digest covers only the text from value.toString in Key.CHARSET, so two objects that
        // print the same share a disk-cache entry.
        digest.update(this.value.toString().getBytes(Key.CHARSET));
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
