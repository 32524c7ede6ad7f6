/* Stand-in for the AndEngine engine (see stubs/): a text label measured with its font's Paint. */
package org.andengine.entity.text;

import java.util.ArrayList;

import android.graphics.Paint;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The text is split at line breaks and, with an auto-wrap mode, at the options' auto-wrap width.
 * Width is the widest line (or the auto-wrap width when wrapping); height is the line count times
 * the font's line height plus the leading between lines. setText measures again and puts the
 * rotation and scale centres in the middle. A text holds at most its maximum number of visible
 * (non-whitespace) characters, by default the length of the text it was made with.
 */
public class Text extends RectangularShape {
    private final Font mFont;
    private final int mCharactersMaximum;
    private final TextOptions mTextOptions;
    private CharSequence mText;
    private final ArrayList<CharSequence> mLines = new ArrayList<CharSequence>();
    private final ArrayList<Float> mLineWidths = new ArrayList<Float>();
    private float mLineWidthMaximum;

    public Text(final float pX, final float pY, final Font pFont, final CharSequence pText,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pFont, pText, pText.length(), new TextOptions(), pVertexBufferObjectManager);
    }

    public Text(final float pX, final float pY, final Font pFont, final CharSequence pText,
            final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pFont, pText, pCharactersMaximum, new TextOptions(), pVertexBufferObjectManager);
    }

    public Text(final float pX, final float pY, final Font pFont, final CharSequence pText,
            final int pCharactersMaximum, final TextOptions pTextOptions,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, 0, 0, pVertexBufferObjectManager);
        mFont = pFont;
        mCharactersMaximum = pCharactersMaximum;
        mTextOptions = pTextOptions;
        setText(pText);
    }

    public CharSequence getText() {
        return mText;
    }

    public void setText(final CharSequence pText) throws OutOfCharactersException {
        final CharSequence text = pText == null ? "" : pText;
        final int characters = countVisibleCharacters(text);
        if (characters > mCharactersMaximum) {
            throw new OutOfCharactersException("Characters: maximum: '" + mCharactersMaximum + "' required: '"
                    + characters + "'.");
        }
        mText = text;
        mLines.clear();
        mLineWidths.clear();
        splitLines(text.toString());

        float lineWidthMaximum = 0;
        for (final CharSequence line : mLines) {
            // Line widths are measured with the font's Android Paint here, while AndEngine's Text
            // adds up the advances of the font's own letters, so widths, wrap points and the
            // text's size can differ slightly from the engine's.
            final float lineWidth = measure(line.toString());
            mLineWidths.add(lineWidth);
            lineWidthMaximum = Math.max(lineWidthMaximum, lineWidth);
        }
        mLineWidthMaximum = lineWidthMaximum;

        final int lineCount = mLines.size();
        mWidth = mTextOptions.getAutoWrap() == AutoWrap.NONE ? mLineWidthMaximum : mTextOptions.getAutoWrapWidth();
        mHeight = lineCount * mFont.getLineHeight() + (lineCount - 1) * mTextOptions.getLeading();
        mRotationCenterX = mWidth * 0.5f;
        mRotationCenterY = mHeight * 0.5f;
        mScaleCenterX = mRotationCenterX;
        mScaleCenterY = mRotationCenterY;
    }

    private static int countVisibleCharacters(final CharSequence pText) {
        int count = 0;
        for (int i = 0; i < pText.length(); i++) {
            if (!Character.isWhitespace(pText.charAt(i))) {
                count++;
            }
        }
        return count;
    }

    private float measure(final String pText) {
        final Paint paint = mFont.getPaint();
        return pText.isEmpty() ? 0 : paint.measureText(pText);
    }

    private void splitLines(final String pText) {
        final AutoWrap autoWrap = mTextOptions.getAutoWrap();
        final float autoWrapWidth = mTextOptions.getAutoWrapWidth();
        for (final String paragraph : pText.split("\n", -1)) {
            if (autoWrap == AutoWrap.WORDS) {
                String line = "";
                for (final String word : paragraph.split(" ")) {
                    if (word.isEmpty()) {
                        continue;
                    }
                    final String candidate = line.isEmpty() ? word : line + " " + word;
                    if (line.isEmpty() || measure(candidate) <= autoWrapWidth) {
                        line = candidate;
                    } else {
                        mLines.add(line);
                        line = word;
                    }
                }
                mLines.add(line);
            } else if (autoWrap == AutoWrap.LETTERS) {
                final StringBuilder line = new StringBuilder();
                for (int i = 0; i < paragraph.length(); i++) {
                    final char character = paragraph.charAt(i);
                    if (line.length() > 0 && measure(line.toString() + character) > autoWrapWidth) {
                        mLines.add(line.toString());
                        line.setLength(0);
                    }
                    line.append(character);
                }
                mLines.add(line.toString());
            } else {
                mLines.add(paragraph);
            }
        }
    }
}
