// Stand-in for CameraX's androidx.camera.core.impl.CameraInfoInternal (CameraX is not served in
// any registry).
package androidx.camera.core.impl;

import androidx.camera.core.CameraInfo;

/** The internal view of a camera's information. */
public interface CameraInfoInternal extends CameraInfo {

    /** The camera information that backs this one. */
    default CameraInfoInternal getImplementation() {
        return this;
    }
}
