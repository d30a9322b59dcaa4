// Stand-in for the app store, a host that isn't here: it answers the version the store lists for
// this app from the setting store.version (a system property, e.g. -Dstore.version=1.1); when that is
// not set, the store gives no answer.
package store;

public class AppStore {
    public static String listedVersion() {
        return System.getProperty("store.version");
    }
}
