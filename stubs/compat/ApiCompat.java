package compat;

/**
 * Stands in for the Mobile Ads SDK's helper for the running API level.
 */
public class ApiCompat {
}
