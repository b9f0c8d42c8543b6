package k3;

/**
 * Stands in for Google Play services' Feature under the name R8 gave it, written from
 * SheetStateHelper, which keeps an array of them: the API features a call needs.
 */
public final class Descriptor {
}
