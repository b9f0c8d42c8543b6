/*
 * Combines an int with another Glide Key, so the same key paired with different numbers gives
 * separate cache entries.
 */
package keys;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

public final class IntKey implements Key {
    public final int number;
    public final Key key;

    public IntKey(int number, Key key) {
        this.number = number;
        this.key = key;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        this.key.updateDiskCacheKey(digest);
        // The wrapped key's bytes come first, then the number as four big-endian bytes, so 258
        // adds 00 00 01 02.
        digest.update(ByteBuffer.allocate(4).putInt(this.number).array());
    }

    @Override
    public boolean equals(Object other) {
        boolean result = other instanceof IntKey;
        if (!result)
            return false;
        IntKey intKey = (IntKey)other;
        result = false;
        // Two IntKeys are equal only when both the number and the wrapped key match.
        if (this.number == intKey.number) {
            result = false;
            if (this.key.equals(intKey.key))
                result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(this.key, this.number);
    }
}
