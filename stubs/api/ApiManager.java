package api;

/**
 * Stands in for Play services' GoogleApiManager, which hands DispatchTask its kind-8 callback.
 */
public class ApiManager {
}
