/*
 * Immutable LibraryVersion returned by LibraryVersion.create, which rejects a null name or version
 * with NullPointerException. equals matches any LibraryVersion with the same name and version, not
 * only this class. hashCode mixes both strings, so equal pairs hash alike, as the HashSet in
 * LibraryVersionRegistry requires.
 */
package lib.version;

import javax.annotation.Nonnull;

public final class AutoValueLibraryVersion extends LibraryVersion {

    public final String libraryName;
    public final String version;

    public AutoValueLibraryVersion(String libraryName, String version) {
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        } else {
            this.libraryName = libraryName;
            if (version == null) {
                throw new NullPointerException("Null version");
            } else {
                this.version = version;
            }
        }
    }

    @Nonnull
    @Override
    public String getLibraryName() {
        return libraryName;
    }

    @Nonnull
    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof LibraryVersion) {
            LibraryVersion that = (LibraryVersion) other;
            return this.libraryName.equals(that.getLibraryName()) && this.version.equals(that.getVersion());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines both fields in order, so pairs that are equal by equals always produce the same
        // hash.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode());
    }

    @Override
    public String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }
}
