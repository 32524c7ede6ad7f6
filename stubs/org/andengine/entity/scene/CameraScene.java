/* Stand-in for the AndEngine engine (see stubs/): a scene laid out in camera coordinates wherever it is shown. */
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

public class CameraScene extends Scene {
    protected Camera mCamera;

    public CameraScene(final Camera pCamera) {
        super();
        mCamera = pCamera;
    }

    @Override
    protected boolean isInCameraSpace() {
        return true;
    }

    /** A touch that comes in scene coordinates (from a plain parent scene or the engine) is turned into camera coordinates first. */
    @Override
    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        final Scene parentScene = getParentScene();
        if (mCamera == null || (parentScene != null && parentScene.isInCameraSpace())) {
            return super.onSceneTouchEvent(pSceneTouchEvent);
        }
        final float sceneX = pSceneTouchEvent.getX();
        final float sceneY = pSceneTouchEvent.getY();
        mCamera.convertSceneToCameraSceneTouchEvent(pSceneTouchEvent);
        try {
            return super.onSceneTouchEvent(pSceneTouchEvent);
        } finally {
            pSceneTouchEvent.set(sceneX, sceneY);
        }
    }
}
