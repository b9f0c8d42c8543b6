package J3;

/**
 * Stands in for Google Play services' Continuation under the name R8 gave it, written from
 * DelegatingCallbacks: o turns a finished task into the result of the next step.
 */
public interface a_2 {
    Object o(q_2 task);
}
