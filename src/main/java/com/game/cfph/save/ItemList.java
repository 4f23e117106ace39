/*
 * Holds SelectableItems in a Vector and lays them all out again on every addItem. It turns a press
 * and a release into a selection: onTouchDown remembers which item the press hit, and
 * getClickedIndex, called on release, checks that the release landed on that same item. draw and
 * release pass through to every item in order.
 */
package com.game.cfph.save;

import android.graphics.Canvas;

import com.game.cfph.element.SelectableItem;

import java.util.Vector;

/**
 * The weapon screen's row of items. The row starts at x 100 and is width pixels wide; the items
 * sit side by side at the step addItem gives, centred in the row. A press on an item followed by a
 * release on the same item selects it.
 */
public final class ItemList {
	private static final int LEFT = 100;
	private static final int TOP = 64;

	private final int width;
	private Vector items = new Vector(4, 1);
	private byte pressedIndex = -1;

	public ItemList(int width) {
		this.width = width;
	}

	public final void addItem(SelectableItem item, int step) {
		this.items.add(item);
		int count = this.items.size();
		// The span runs from the first item's left edge to the last one's right edge, using the
		// width of the item just added. With width 280, step 70 and items 60 wide, three items
		// give a span of 200 and startX 140, so their lefts are 140, 210 and 280.
		int span = (count - 1) * step + item.getWidth();
		int startX = LEFT + (this.width - span) / 2;
		for (int i = 0; i < count; i++) {
			SelectableItem each = (SelectableItem) this.items.elementAt(i);
			each.x = startX + i * step;
			each.y = TOP;
		}
	}

	private SelectableItem itemAt(int index) {
		return (SelectableItem) this.items.elementAt(index);
	}

	public final boolean isUnlocked(int index) {
		return itemAt(index).isUnlocked();
	}

	public final boolean isEquipped(int index) {
		return itemAt(index).isEquipped();
	}

	/** Marks index as the one equipped item. */
	public final void setEquipped(int index) {
		for (int i = 0; i < this.items.size(); i++) {
			itemAt(i).setEquipped(i == index);
		}
	}

	public final void onTouchDown() {
		this.pressedIndex = -1;
		// Where items overlap the later one wins, since the loop keeps the last item touched.
		for (byte i = 0; i < this.items.size(); i++) {
			if (itemAt(i).isTouched()) {
				this.pressedIndex = i;
			}
		}
	}

	/** The index selected by this release, or -1 when the release selects nothing. */
	public final byte getClickedIndex() {
		byte index = this.pressedIndex;
		// Cleared at once, so one press yields at most one click.
		this.pressedIndex = -1;
		if (index == -1 || !itemAt(index).contains(GameUtils.releaseX, GameUtils.releaseY)) {
			return -1;
		}
		for (int i = 0; i < this.items.size(); i++) {
			// The selection changes only when the click succeeds.
			itemAt(i).setSelected(i == index);
		}
		return index;
	}

	public final void draw(Canvas canvas) {
		for (int i = 0; i < this.items.size(); i++) {
			itemAt(i).draw(canvas);
		}
	}

	public final void release() {
		for (int i = 0; i < this.items.size(); i++) {
			itemAt(i).release();
		}
		this.items.removeAllElements();
	}
}
