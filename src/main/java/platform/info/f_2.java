package platform.info;

/**
 * A library's name and version, as contributed into the set that PlatformInfoProvider formats.
 */
final class f_2 {
    private final String name;
    private final String version;

    private f_2(String name, String version) {
        this.name = name;
        this.version = version;
    }

    static f_2 a(String name, String version) {
        return new f_2(name, version);
    }

    String b() {
        return name;
    }

    String c() {
        return version;
    }
}
