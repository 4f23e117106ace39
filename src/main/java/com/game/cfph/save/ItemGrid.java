/*
 * Keeps one scroll offset along the strip's axis: touches change it, update settles it, and draw
 * subtracts it from every position. The content length comes from setImages (the sum of the slot
 * sizes) or from setItems (given directly). It bounds the drag so the last page cannot pass the
 * rectangle's far edge. enablePaging must be called before setImages, because each image's slot
 * size is read when the images are loaded and again when they are drawn. The page indicator is
 * drawn outside the clip, so it may sit beyond the rectangle.
 */
package com.game.cfph.save;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.widget.MedalItem;

import java.util.Vector;

/**
 * A scrolling view onto a strip of content wider (or taller) than its rectangle: either images
 * laid one after another, or medals placed by their own content positions. Touches drag the strip;
 * with paging the strip settles on whole pages (one page is the rectangle's size) once the finger
 * stops. An optional indicator shows one square per page, the current one bright.
 */
public final class ItemGrid {
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final boolean vertical;
	private Bitmap[] images;
	private Vector items;
	private int contentSize;
	/**
	 * Pixels of content hidden before the rectangle's start. Dragging keeps it from 0 to
	 * contentSize minus one page.
	 */
	private int scroll;
	private boolean paging;
	/**
	 * Set by each touch call and cleared by the next update, so settling waits for a tick with no
	 * touch.
	 */
	private boolean touched;
	private int indicatorX;
	private int indicatorY;
	private byte pageCount;

	/** The achievement grid: pages of 4 x 2 medal cells of 36 x 64. */
	public ItemGrid() {
		this(17, 163, 146, 128, false);
	}

	/** vertical: the strip runs and scrolls downwards instead of to the right. */
	public ItemGrid(int x, int y, int width, int height, boolean vertical) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.vertical = vertical;
	}

	private int pageSize() {
		return vertical ? height : width;
	}

	/** Each image follows the previous one; with paging each takes a whole page. */
	public void setImages(int[] resIds) {
		images = new Bitmap[resIds.length];
		contentSize = 0;
		for (int i = 0; i < resIds.length; i++) {
			images[i] = GameUtils.loadBitmap(resIds[i]);
			contentSize += slotSize(images[i]);
		}
	}

	private int slotSize(Bitmap image) {
		if (paging) {
			return pageSize();
		}
		return vertical ? image.getHeight() : image.getWidth();
	}

	/** items are MedalItems placed at their content positions; contentWidth spans all pages. */
	public void setItems(int contentWidth, Vector items) {
		this.items = items;
		this.contentSize = contentWidth;
	}

	public void resetScroll() {
		scroll = 0;
	}

	public void enablePaging() {
		paging = true;
	}

	public void setPageIndicator(int x, int y, byte count) {
		indicatorX = x;
		indicatorY = y;
		pageCount = count;
	}

	/**
	 * A touch going down or moving. The view puts lastTouchX/Y at the point where the touch went
	 * down, so the first call of a touch moves nothing; each call then drags by the distance
	 * moved since the one before.
	 */
	public void onTouchDown() {
		if (vertical) {
			scroll -= GameUtils.touchY - GameUtils.lastTouchY;
		} else {
			scroll -= GameUtils.touchX - GameUtils.lastTouchX;
		}
		GameUtils.lastTouchX = GameUtils.touchX;
		GameUtils.lastTouchY = GameUtils.touchY;
		// The drag is clamped afterwards. With content 438 and pages of 146, scroll stays within 0
		// to 292; content shorter than a page pins it at 0.
		scroll = Math.max(0, Math.min(scroll, contentSize - pageSize()));
		touched = true;
	}

	/** The touch went up: the strip may settle from the next update on. */
	public void onClick() {
		touched = false;
	}

	/**
	 * Called every tick. While touches keep coming the strip follows the finger; at the first tick
	 * without one a paged strip moves half way to the nearest page, then on until it lies there.
	 */
	public void update() {
		if (touched) {
			touched = false;
		} else if (paging) {
			int distance = getCurrentPage() * pageSize() - scroll;
			// Halving the gap each tick eases the move, and once the gap is one pixel either way
			// it is closed at once. From scroll 100 on 146-wide pages the target is 146, and
			// scroll goes 123, 134, 140, 143, 144, 145, 146.
			scroll += distance / 2 != 0 ? distance / 2 : distance;
		}
	}

	/** True while the strip lies between pages, so a tap then picks nothing. */
	public boolean isScrolling() {
		return scroll != getCurrentPage() * pageSize();
	}

	/** The page nearest to the current scroll position. */
	public byte getCurrentPage() {
		// Rounds to the nearest page. With 146-pixel pages, scroll 72 gives (72 + 73) / 146 = 0
		// and scroll 73 gives 1.
		return (byte) ((scroll + pageSize() / 2) / pageSize());
	}

	public void draw(Canvas canvas) {
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
		if (images != null) {
			int position = -scroll;
			for (int i = 0; i < images.length; i++) {
				if (vertical) {
					Painter.drawImage(canvas, images[i], x, y + position, 20);
				} else {
					Painter.drawImage(canvas, images[i], x + position, y, 20);
				}
				// Advances by the same slot sizes that setImages summed, so the drawing and the
				// content length agree.
				position += slotSize(images[i]);
			}
		}
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				((MedalItem) items.elementAt(i)).drawFrame(canvas, -scroll);
			}
		}
		// Restored before the indicator is drawn, so its squares are not clipped to the rectangle.
		canvas.restore();
		for (byte i = 0; i < pageCount; i++) {
			Painter.fillRect(canvas, 255, i == getCurrentPage() ? 0xFFFFFF : 0x808080,
					indicatorX + i * 16, indicatorY, 8, 8);
		}
	}

	/** Recycles the images; the items belong to the screen that made them. */
	public void release() {
		if (images != null) {
			for (int i = 0; i < images.length; i++) {
				if (images[i] != null) {
					images[i].recycle();
				}
			}
			images = null;
		}
		items = null;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
