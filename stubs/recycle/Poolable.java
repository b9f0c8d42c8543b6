package recycle;

/**
 * Stands in for Glide's FactoryPools.Poolable with its StateVerifier, written from WeatherHelper's
 * pool kind (acquire, release): an object that a pool hands out and takes back; its state records
 * which side it is on.
 */
public interface Poolable {

    State getStateVerifier();

    /** released is true while the object sits in the pool. */
    final class State {
        public boolean released;
    }
}
