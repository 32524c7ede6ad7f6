/* Stand-in for the AndEngine engine (see stubs/): a scene fixed to the camera; its coordinates are camera coordinates. */
package org.andengine.engine.camera.hud;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
    private Camera mCamera;

    public HUD() {
        super();
        setBackgroundEnabled(false);
    }

    public void setCamera(final Camera pCamera) {
        mCamera = pCamera;
    }

    @Override
    protected boolean isInCameraSpace() {
        return true;
    }
}
