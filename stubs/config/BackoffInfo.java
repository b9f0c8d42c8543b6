package config;

import java.util.Date;

/**
 * Stands in for Firebase remote config's realtime backoff metadata: no new stream before
 * retryUntil.
 */
public class BackoffInfo {
    public Date retryUntil = new Date(0);
}
