package lib.version;

/**
 * The joined library version string that LibraryVersionInfoImpl gives.
 */
public interface VersionInfo {
    /**
     * One string joining the library versions, not a single library's version.
     */
    String getVersion();
}
