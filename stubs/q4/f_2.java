package q4;

/**
 * Stands in for Firebase's FirebaseApp under the name R8 gave it, written from
 * DelegatingCallbacks: c() is the default app and b(type) its component of that type. The only
 * component here is Remote Config's (k5.i_2).
 */
public final class f_2 {
    private static final f_2 app = new f_2();

    private final k5.i_2 remoteConfig = new k5.i_2();

    public static f_2 c() {
        return app;
    }

    public Object b(Class<?> type) {
        return type == k5.i_2.class ? remoteConfig : null;
    }
}
