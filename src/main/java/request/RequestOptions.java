package request;

/**
 * Body of a batched log upload request.
 */
public final class RequestOptions {
}
