package signin;

/**
 * Stands in for Play services' sign-out notice: source is the connection whose account signed out.
 */
public class SignOutEvent {
    public final Object source;

    public SignOutEvent(Object source) {
        this.source = source;
    }
}
