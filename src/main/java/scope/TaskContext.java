package scope;

/**
 * Context of the task that requests settings.
 */
public final class TaskContext {
}
