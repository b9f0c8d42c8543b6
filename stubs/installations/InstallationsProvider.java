package installations;

import tasks.PendingResult;

/**
 * Stands in for Firebase's installations API: the installation id and its auth token.
 */
public interface InstallationsProvider {
    PendingResult getId();

    PendingResult getToken();
}
