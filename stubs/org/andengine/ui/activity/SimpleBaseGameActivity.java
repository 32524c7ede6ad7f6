/* Stand-in for the AndEngine engine (see stubs/): a game activity that creates its resources, then its scene. */
package org.andengine.ui.activity;

import org.andengine.entity.scene.Scene;

public abstract class SimpleBaseGameActivity extends BaseGameActivity {
    protected abstract void onCreateResources();

    protected abstract Scene onCreateScene();

    @Override
    protected void onCreateGame() {
        onCreateResources();
        final Scene scene = onCreateScene();
        mEngine.setScene(scene);
    }
}
