package availability;

/**
 * Stands in for Play services' GoogleApiAvailabilityLight: the shared availability checker.
 */
public class ApiAvailability {
    public static final ApiAvailability INSTANCE = new ApiAvailability();
}
