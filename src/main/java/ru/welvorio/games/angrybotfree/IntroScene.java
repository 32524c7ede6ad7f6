/*
 * Splash scene on a white background that centers the logo sprite and fades it from transparent to
 * opaque over three seconds. The constructor does all the setup, so creating the scene starts the
 * fade; when the fade finishes, the engine switches to the activity's main scene.
 */
package ru.welvorio.games.angrybotfree;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class IntroScene extends Scene {
  private Sprite mLogo;

  public IntroScene(final StageActivity activity) {
    super();
    this.setColor(Color.WHITE);
    this.setBackground(new Background(Color.WHITE));
    this.setBackgroundEnabled(true);
    mLogo = new Sprite(0,0, activity.mTextures.getWelvorio(), activity.getVertexBufferObjectManager());
    // e.g. an 800-wide camera and a 200-wide logo give x = 300.
    mLogo.setPosition((activity.mCameraWidth - mLogo.getWidth())/2, (activity.mCameraHeight - mLogo.getHeight())/ 2);
    mLogo.setAlpha(0f);
    attachChild(mLogo);
      mLogo.registerEntityModifier(new AlphaModifier(3, 0f, 1f, new IEntityModifier.IEntityModifierListener() {
        
        @Override
        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
          
        }
        
        @Override
        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
          // mMainScene is read only here, so it must exist by the time the fade finishes.
          activity.getEngine().setScene(activity.mMainScene);
        }
      }));
  }
}
