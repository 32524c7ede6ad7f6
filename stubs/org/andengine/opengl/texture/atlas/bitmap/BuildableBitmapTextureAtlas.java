/* Stand-in for the AndEngine engine (see stubs/): an atlas whose sources are placed by an ITextureAtlasBuilder on build(). */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

public class BuildableBitmapTextureAtlas implements ITexture {
    /** Told where its source was placed once the atlas is built. */
    public interface ISourcePlacedCallback {
        void onSourcePlaced(IBitmapTextureAtlasSource pSource);
    }

    private final BitmapTextureAtlas mBitmapTextureAtlas;
    private final List<IBitmapTextureAtlasSource> mPendingSources = new ArrayList<IBitmapTextureAtlasSource>();
    private final List<ISourcePlacedCallback> mPendingCallbacks = new ArrayList<ISourcePlacedCallback>();

    public BuildableBitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
        this(pTextureManager, pWidth, pHeight, BitmapTextureFormat.RGBA_8888, pTextureOptions);
    }

    public BuildableBitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight,
            final BitmapTextureFormat pBitmapTextureFormat, final TextureOptions pTextureOptions) {
        mBitmapTextureAtlas = new BitmapTextureAtlas(pTextureManager, pWidth, pHeight, pBitmapTextureFormat, pTextureOptions);
    }

    /** Adds a source to be placed by the next build(); the callback learns its position. */
    public void addTextureAtlasSource(final IBitmapTextureAtlasSource pSource, final ISourcePlacedCallback pCallback) {
        mPendingSources.add(pSource);
        mPendingCallbacks.add(pCallback);
    }

    /** Places all sources added so far; throws the builder's exception when they do not fit. */
    public BuildableBitmapTextureAtlas build(final ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pTextureAtlasBuilder)
            throws TextureAtlasBuilderException {
        pTextureAtlasBuilder.build(mBitmapTextureAtlas, mPendingSources);
        for (int i = 0; i < mPendingSources.size(); i++) {
            final IBitmapTextureAtlasSource source = mPendingSources.get(i);
            // The atlas gets the source here, after the builder has set its position, because this
            // stub's builder only sets positions. In AndEngine, the builder adds each source to
            // the atlas and calls its callback itself.
            mBitmapTextureAtlas.addTextureAtlasSource(source, source.getTextureX(), source.getTextureY());
            final ISourcePlacedCallback callback = mPendingCallbacks.get(i);
            if (callback != null) {
                callback.onSourcePlaced(source);
            }
        }
        mPendingSources.clear();
        mPendingCallbacks.clear();
        return this;
    }

    @Override
    public int getWidth() {
        return mBitmapTextureAtlas.getWidth();
    }

    @Override
    public int getHeight() {
        return mBitmapTextureAtlas.getHeight();
    }

    @Override
    public void load() {
        mBitmapTextureAtlas.load();
    }

    @Override
    public void unload() {
        mBitmapTextureAtlas.unload();
    }

    @Override
    public boolean isLoadedToHardware() {
        return mBitmapTextureAtlas.isLoadedToHardware();
    }
}
