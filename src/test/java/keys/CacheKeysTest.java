/*
 * Checks the Key classes ObjectKey, EmptySignature and IntKey for equality, hash codes, toString
 * and the bytes each one feeds to a disk-cache digest. digestOf passes a key through
 * updateDiskCacheKey into a fresh SHA-256, and sha256 hashes the expected byte parts the same way.
 * Equal arrays therefore mean the key fed exactly those bytes, in that order.
 */
package keys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import com.bumptech.glide.load.Key;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

public class CacheKeysTest {

    private static byte[] digestOf(Key key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(digest);
        return digest.digest();
    }

    private static byte[] sha256(byte[]... parts) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        for (byte[] part : parts) {
            digest.update(part);
        }
        return digest.digest();
    }

    @Test
    public void objectKeyIsEqualByValueAndDigestsItsString() throws Exception {
        assertEquals(new ObjectKey("a"), new ObjectKey("a"));
        assertEquals(new ObjectKey("a").hashCode(), new ObjectKey("a").hashCode());
        assertNotEquals(new ObjectKey("a"), new ObjectKey("b"));
        // ObjectKey feeds the UTF-8 bytes of its string and nothing else.
        assertArrayEquals(sha256("content://x".getBytes(StandardCharsets.UTF_8)), digestOf(new ObjectKey("content://x")));
        assertEquals("ObjectKey{object=a}", new ObjectKey("a").toString());
        // A null object is rejected when the key is built, not later.
        assertThrows(NullPointerException.class, () -> new ObjectKey(null));
    }

    @Test
    public void emptySignatureLeavesTheDigestUnchanged() throws Exception {
        // sha256() with no parts is the digest of no input, so EmptySignature writes nothing.
        assertArrayEquals(sha256(), digestOf(EmptySignature.INSTANCE));
        assertEquals("EmptySignature", EmptySignature.INSTANCE.toString());
    }

    @Test
    public void intKeyNeedsBothPartsEqualAndDigestsKeyThenNumber() throws Exception {
        ObjectKey wrapped = new ObjectKey("v");
        assertEquals(new IntKey(1, wrapped), new IntKey(1, new ObjectKey("v")));
        assertNotEquals(new IntKey(1, wrapped), new IntKey(2, wrapped));
        assertNotEquals(new IntKey(1, wrapped), new IntKey(1, new ObjectKey("w")));
        // For the number 1, the hash is 31 plus the wrapped key's hash.
        assertEquals(31 + wrapped.hashCode(), new IntKey(1, wrapped).hashCode());
        // The wrapped key's bytes come first, followed by the number as four big-endian bytes, so
        // 1 becomes 0, 0, 0, 1.
        assertArrayEquals(sha256("v".getBytes(StandardCharsets.UTF_8), new byte[]{0, 0, 0, 1}), digestOf(new IntKey(1, wrapped)));
    }
}
