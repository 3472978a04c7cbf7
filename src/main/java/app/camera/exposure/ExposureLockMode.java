/*
 * Two exposure-lock modes; toString returns a label spelled the same as the constant.
 */
package app.camera.exposure;

public enum ExposureLockMode {
    auto("auto"),
    locked("locked");

    private final String label;

    ExposureLockMode(String text) {
        label = text;
    }

    @Override
    public String toString() {
        return label;
    }
}
