/*
 * Holds the game's level packs as a list, loaded from the levels XML resource, plus a cursor to
 * the current pack. loadLevelPacks builds one LevelPack per LevelPack start tag and then makes
 * sure the first pack is unlocked. nextLevel and prevLevel first move within the current pack,
 * then spill over into the neighbouring pack. isLevelPackChanged tells callers whether the last
 * forward step entered a new pack.
 */
package ru.welvorio.games.angrybotfree;

import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

import android.content.res.XmlResourceParser;

public class LevelPackManager extends ArrayList<LevelPack> {
	private static final long serialVersionUID = 3014960227695146653L;
	private StageActivity mActivity;

	private int mCurrentLevelPackIndex;
	
	/**
	 * Set true when nextLevel crosses into the next pack, reset to false when it advances within a
	 * pack; prevLevel leaves it untouched.
	 */
	private boolean mLPChanged;
	
	public LevelPackManager(StageActivity activity) {
		mActivity = activity;
		mCurrentLevelPackIndex = 0;
	}
	
	public int getCurrentLevelPackIndex() {
		return mCurrentLevelPackIndex;
	}

	public LevelPack getCurrentLevelPack() {
		return mCurrentLevelPackIndex < 0 ? null : this.get(mCurrentLevelPackIndex);
	}

	public void setCurrentLevelPackIndex(int currentLevelPackIndex) {
		// An index at or beyond size is ignored, so the current pack stays as it was.
		if (currentLevelPackIndex < this.size())
			this.mCurrentLevelPackIndex = currentLevelPackIndex;
	}

	public void setCurrentLevelPack(LevelPack lpack) {
		int i = this.indexOf(lpack);
		if (i >= 0)
			this.mCurrentLevelPackIndex = i;
	}
	
	public GameScene getCurLevel() {
		return getCurrentLevelPack() == null ? null : getCurrentLevelPack()
				.getCurLevel();
	}

	protected boolean nextLevelPack() {
		boolean result = true;
		if (mCurrentLevelPackIndex < this.size() - 1) {
			mCurrentLevelPackIndex++;
			// Entering a pack forwards starts at its first level.
			getCurrentLevelPack().setLevelIndex(0);
			mLPChanged = true;
		} else
			result = false;
		return result;
	}

	protected boolean prevLevelPack() {
		boolean result = true;
		if (mCurrentLevelPackIndex > 0) {
			mCurrentLevelPackIndex--;
			// Going back lands on the previous pack's last level; for a 5-level pack that is index
			// 4.
			getCurrentLevelPack().setLevelIndex(getCurrentLevelPack().size() - 1);
		} else
			result = false;
		return result;
	}

	public boolean nextLevel() {
		boolean result = false;
		LevelPack levelPack = getCurrentLevelPack();
		if (levelPack != null) {
			// Returns false only at the last level of the last pack.
			if (levelPack.nextLevel()) {
				result = true;
				mLPChanged = false;
			} else
				result = nextLevelPack();
		}
		return result;
	}
	
	public boolean isLevelPackChanged() {
		return mLPChanged;
	}

	public boolean prevLevel() {
		boolean result = false;
		LevelPack levelPack = getCurrentLevelPack();
		if (levelPack != null) {
			if (levelPack.prevLevel())
				result = true;
			else
				result = prevLevelPack();
		}
		return result;
	}

	private void loadLevelPack(XmlPullParser parser) {
		try {
			// Other parser events pass through untouched; the outer loop advances the parser after
			// each call.
			if ((parser.getEventType() == XmlResourceParser.START_TAG)
					&& parser.getName().equals("LevelPack")) {
				final LevelPack levelPack = new LevelPack(parser, mActivity);
				levelPack.setLevelPackManager(this);
				this.add(levelPack);
			}
		} catch (Throwable e) {
			// A failure building one pack is printed, and the other packs still load.
			System.out.println("error!!!!!");
		}
	}

	// Makes sure the first level pack and its first level are unlocked.
	private void checkForopened() {
		boolean nextOpen = true;
		Iterator<LevelPack> iterator = this.iterator();
		// Only the first pack is examined.
		if (iterator.hasNext()) {
			LevelPack pack = iterator.next();
			if (nextOpen) {
				if (pack.isLocked()) {
					pack.setLocked(false, true);
					pack.allUnlocked();
				}
				if (pack.size() > 0) {
					pack.get(0).setLocked(false);
				}
			}
		}
	}
	
	public void loadLevelPacks() {
		XmlResourceParser parser = mActivity.getResources().getXml(
				R.xml.levels);
		try {
			// If an exception stops the loop, the remaining packs are not loaded, but the parser
			// is still closed and the first pack still unlocked.
			while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
				this.loadLevelPack(parser);
				parser.next();
			}
		} catch (Throwable e) {
			System.out.println("error!!!!!");
		}
		parser.close();

		checkForopened();

		if (this.getCurLevel() == null) {
		}
	}
}
