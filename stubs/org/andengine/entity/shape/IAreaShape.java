/* Stand-in for the AndEngine engine (see stubs/): a shape with a width and a height. */
package org.andengine.entity.shape;

public interface IAreaShape extends IShape {
    float getWidth();

    float getHeight();

    float getWidthScaled();

    void setWidth(float pWidth);

    void setHeight(float pHeight);

    void setSize(float pWidth, float pHeight);
}
