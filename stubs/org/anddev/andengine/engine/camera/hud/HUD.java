// Stand-in for AndEngine GLES1: a heads-up display, a scene drawn over the camera's view.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
