// Stand-in for CameraX's androidx.camera.core.impl.CameraInfoInternal (CameraX internals under
// their shipped names are not served in any registry).
package A;

import x.o_2;

/** The internal view of a camera's information. */
public interface D_2 extends o_2 {

    /** getImplementation: the camera information that backs this one. */
    default D_2 a() {
        return this;
    }
}
