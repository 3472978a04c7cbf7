// Stand-in for CameraX's androidx.camera.core.CameraInfo (CameraX internals under their shipped
// names are not served in any registry).
package x;

/** Information about a camera. */
public interface o_2 {
}
