package keys;

import java.security.MessageDigest;

import cache.CacheKey;

/**
 * Stateless key shared through INSTANCE.
 */
public final class EmptySignature implements CacheKey {
    public static final EmptySignature INSTANCE = new EmptySignature();

    /**
     * Adds no bytes, so the digest is left unchanged.
     */
    @Override
    public void updateDigest(MessageDigest digest) {}

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
