/*
 * Base class for a game screen: it owns a lazily created list of buttons and an image array, and
 * leaves drawing, entry and input handling to subclasses. Touch handling takes two steps.
 * findPressedWidget first lets every button check the touch, then findWidgetAction reports the
 * first button whose getClickedName is non-null. The widget list is set back to null when it
 * empties or is released, so every widget method checks it for null first.
 */
package com.game.cfph.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.element.Button;
import com.game.cfph.save.Painter;

import java.util.Iterator;
import java.util.Vector;

public abstract class Screen
{
  /**
   * ScreenManager copies this into its layerIds array when the screen is pushed.
   */
  public byte layerId;
  public Vector widgets;
  public short[][] spriteRects = null;
  public Bitmap[] images = null;
  /**
   * ScreenManager skips screens with this false when it looks for the topmost visible one to set
   * currentIndex.
   */
  public boolean visible = true;

  /**
   * Each row of rects holds six values, passed in order to Painter.drawRegion, so index must name
   * an existing row.
   */
  public static void drawSprite(Canvas canvas, Bitmap bitmap, short[][] rects, int index)
  {
    Painter.drawRegion(canvas, bitmap, rects[index][0], rects[index][1], rects[index][2], rects[index][3], rects[index][4], rects[index][5], 20, -1);
  }

  public void release()
  {
    recycleImages();
    releaseWidgets();
  }

  public abstract void draw(Canvas canvas);

  public final void addWidget(Button button)
  {
    // The list starts with capacity 1 and grows by 1 per add.
    if (this.widgets == null)
      this.widgets = new Vector(1, 1);
    this.widgets.add(button);
  }

  public final boolean hasWidget(String name)
  {
    if (this.widgets != null)
    {
      Iterator iterator = this.widgets.iterator();
      do
      {
        if (!iterator.hasNext())
          return false;
      }
      while (!((Button)iterator.next()).getName().equals(name));
      return true;
    }
    return false;
  }

  public abstract void enter();

  public final void drawWidgets(Canvas canvas)
  {
    if (this.widgets != null)
    {
      Iterator iterator = this.widgets.iterator();
      while (true)
      {
        if (!iterator.hasNext())
          return;
        ((Button)iterator.next()).draw(canvas);
      }
    }
  }

  public final boolean removeWidget(String name)
  {
    if (this.widgets == null)
      return false;
    int i = this.widgets.size();
    byte b = 0;
    while (true)
    {
      if (b >= i)
        return false;
      Button button = (Button)this.widgets.elementAt(b);
      // Each matching button is released before it is removed, and once the list is empty it goes
      // back to null, as before the first addWidget.
      if (button.getName().equals(name))
      {
        byte newSize = (byte)(i - 1);
        button.release();
        this.widgets.removeElementAt(b);
        i = newSize;
        if (this.widgets.isEmpty())
        {
          this.widgets = null;
          return false;
        }
      }
      b = (byte)(b + 1);
    }
  }

  public final void insertWidget(Button button)
  {
    if (this.widgets == null)
      this.widgets = new Vector(1, 1);
    // Unlike addWidget, this resets the button before adding it.
    button.reset();
    this.widgets.add(button);
  }

  public abstract void goBack();

  public abstract void onTouchDown();

  public abstract void onClick();

  public abstract void onLeave();

  public final void releaseWidgets()
  {
    if (this.widgets != null)
    {
      Iterator iterator = this.widgets.iterator();
      while (true)
      {
        if (!iterator.hasNext())
        {
          this.widgets.removeAllElements();
          this.widgets = null;
          return;
        }
        ((Button)iterator.next()).release();
      }
    }
  }

  public final String findPressedWidget()
  {
    Iterator iterator;
    if (this.widgets != null)
    {
      iterator = this.widgets.iterator();
      while (true)
      {
        if (!iterator.hasNext())
        {
          // Every button has checked the touch before any is queried, so all pressed flags are
          // current; the second pass returns the first pressed name in insertion order, or null.
          iterator = this.widgets.iterator();
          break;
        }
        ((Button)iterator.next()).checkTouch();
      }
      while (iterator.hasNext())
      {
        Button button = (Button)iterator.next();
        if (button.isPressed())
          return button.getName();
      }
    }
    return null;
  }

  public final String findWidgetAction()
  {
    String str = null;
    if (this.widgets != null)
    {
      Iterator iterator = this.widgets.iterator();
      while (true)
      {
        if (!iterator.hasNext())
          return str;
        // The first non-null name wins, and later buttons are not asked.
        str = ((Button)iterator.next()).getClickedName();
        if (str != null)
          return str;
      }
    }
    return str;
  }

  public final void recycleImages()
  {
    if (this.images != null)
    {
      int i = this.images.length;
      while (true)
      {
        int j = i - 1;
        if (i <= 0)
          break;
        // Slots may be null, so only loaded bitmaps are recycled, walking from the last index down
        // to 0.
        if (this.images[j] != null)
        {
          this.images[j].recycle();
          this.images[j] = null;
        }
        i = j;
      }
      this.images = null;
    }
  }
}
