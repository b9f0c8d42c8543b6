package J3;

/**
 * Stands in for Google Play services' TaskCompletionSource under the name R8 gave it, written
 * from DelegatingCallbacks: b completes its task with a result.
 */
public class i_2 {
    public final q_2 task = new q_2();

    public void b(Object result) {
        task.result = result;
        task.complete = true;
    }
}
