/*
 * A Glide Key that adds no bytes to the disk-cache digest, shared through the single INSTANCE.
 */
package keys;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class EmptySignature implements Key {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {}

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
