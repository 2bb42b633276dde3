// Stand-in for AndEngine GLES1: the surface fills its whole view and the camera is stretched to
// it (the engine maps touches that way).
package org.anddev.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy {
}
