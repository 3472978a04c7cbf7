// Stand-in for CameraX's androidx.camera.core.CameraInfo (CameraX is not served in any registry).
package androidx.camera.core;

/** Information about a camera. */
public interface CameraInfo {
}
