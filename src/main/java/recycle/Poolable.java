package recycle;

/**
 * An object that a pool hands out and takes back; its state records which side it is on.
 */
public interface Poolable {

    State getStateVerifier();

    /** released is true while the object sits in the pool. */
    final class State {
        public boolean released;
    }
}
