/*
 * An immutable name and version pair, built only through create.
 */
package platform.info;

/**
 * A library's name and version, as contributed into the set that PlatformInfoProvider formats.
 */
final class LibraryVersionInfo {
    /**
     * There is no equals or hashCode, so two infos with the same name and version are distinct
     * entries in the registrar's set.
     */
    private final String name;
    private final String version;

    private LibraryVersionInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }

    static LibraryVersionInfo create(String name, String version) {
        return new LibraryVersionInfo(name, version);
    }

    String getLibraryName() {
        return name;
    }

    String getVersion() {
        return version;
    }
}
