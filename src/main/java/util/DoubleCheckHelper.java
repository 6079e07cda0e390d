package util;

/** The check dagger.internal.DoubleCheck makes before it stores a scoped instance. */
public final class DoubleCheckHelper {
    private DoubleCheckHelper() {
    }

    /**
     * Returns newInstance to be stored, unless the slot was filled meanwhile by a recursive call
     * of the same provider with another object.
     */
    public static Object reentrantCheck(Object currentInstance, Object newInstance) {
        boolean isReentrant = !(currentInstance instanceof Uninitialized);
        if (isReentrant && currentInstance != newInstance) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning "
                    + "different results: " + currentInstance + " & " + newInstance
                    + ". This is likely due to a circular dependency.");
        }
        return newInstance;
    }
}
