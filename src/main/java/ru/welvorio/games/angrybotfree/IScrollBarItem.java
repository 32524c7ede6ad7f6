package ru.welvorio.games.angrybotfree;

/**
 * An item held by a ScrolledBar that reports its position on the scroll and its size.
 */
public interface IScrollBarItem {
  //get,set parent
  //get x, y, width, heigth
  public ScrolledBar getScrolledBar();
  public void setScrolledBar(ScrolledBar parent);
  public float getXOnScroll();
  public float getYOnScroll();
  public float getWidth();
  public float getHeight();
}
