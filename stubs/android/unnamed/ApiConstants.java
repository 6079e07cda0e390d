// Stand-in of the payment plugin (a billing service, not rebuilt): request paths, relative to FawrySdk.serverURL.
package unnamed;

public class ApiConstants {
    /**
     * Empty: every request is posted to FawrySdk.serverURL itself.
     */
    public static final String DEFAULT_URL = "";
}
