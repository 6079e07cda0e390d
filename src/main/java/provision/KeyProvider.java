package provision;

/** Marks a class that gives the key of a view model in the Hilt view-model map. */
public interface KeyProvider {
}
