package api;

import status.ConnectionStatus;

/**
 * Stands in for Play services' sign-in coordinator: reports a failed sign-in to its callbacks.
 */
public class SignInCoordinator {
    public final Callbacks callbacks;

    public SignInCoordinator(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Receives the outcome of a sign-in. */
    public interface Callbacks {
        void reportFailure(ConnectionStatus result);
    }
}
