package util;

/**
 * The empty value of a cached slot in AppComponent. Each slot gets its own instance, which is
 * also the slot's lock.
 */
public final class Uninitialized {
}
