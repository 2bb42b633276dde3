// Stand-in for AndEngine GLES1: how the surface's size follows the camera's.
package org.anddev.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
