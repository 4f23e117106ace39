/*
 * Keeps the stack of open screens alongside a byte array of their layer ids; push appends to both,
 * so stack element i and layerIds[i] describe the same screen. pop and removeLayer shrink both,
 * release the removed screen and make the new top current. currentIndex is recomputed after each
 * change to point at the topmost visible screen. The constructor registers itself as the shared
 * instance that getInstance returns.
 */
package com.game.cfph.screen;

import java.util.Vector;

public final class ScreenManager
{
    private static ScreenManager instance = null;
    public Screen current;
    public byte currentIndex;
    public Vector stack = null;
    public byte[] layerIds = null;

    public ScreenManager() {
        instance = this;
    }

    public static ScreenManager getInstance() {
        return instance;
    }

    /**
     * A visible screen gives the top slot, layerIds.length - 1; otherwise the stack is scanned
     * downward for the highest visible screen. With none visible, or an empty or null stack,
     * currentIndex keeps its old value.
     */
    private void updateCurrentIndex(Screen screen)
    {
        if ((stack != null) && (!stack.isEmpty()))
        {
            if (screen.visible)
            {
                currentIndex = ((byte)(layerIds.length - 1));
                return;
            }
            byte i = (byte)(stack.size() - 1);
            while (true)
            {
                if (i < 0)
                    return;
                if (((Screen)stack.elementAt(i)).visible) {
                    currentIndex = i;
                    return;
                }

                i = (byte)(i - 1);
            }
        }
    }

    /**
     * Returns -1 for a null or zero-length array; pop leaves a zero-length array after removing
     * the last screen.
     */
    private byte currentLayerId()
    {
        if ((layerIds == null) || (layerIds.length <= 0))
            return -1;
        return layerIds[(layerIds.length - 1)];
    }

    /**
     * Unknown ids are ignored. If the id is the only layer, the top screen is released and all
     * state is reset. Otherwise the id is filtered into a one-shorter copy, and the screen at the
     * position where it was found is released so the stack and ids stay aligned.
     */
    public final void removeLayer(byte layerId)
    {
        boolean found = false;
        for (byte i = 0; i < layerIds.length; i = (byte)(i + 1))
        {
            if (layerId == layerIds[i])
                found = true;
        }
        if (!found)
            return;
        if (layerIds.length == 1)
        {
            ((Screen)stack.elementAt(stack.size() - 1)).release();
            stack.remove(-1 + stack.size());
            current = null;
            stack = null;
            layerIds = null;
            currentIndex = 0;
            return;
        }
        byte[] oldLayerIds = layerIds;
        layerIds = new byte[oldLayerIds.length - 1];
        int i = -1;
        int removedIndex = -1;

        for(byte j = 0 ; j < oldLayerIds.length ; ++j)
        {
            if(layerId != oldLayerIds[j])
            {
                layerIds[++i] = oldLayerIds[j];
            }
            else
            {
                removedIndex = j;
            }
        }
        if(removedIndex == -1) return;
        ((Screen)stack.elementAt(removedIndex)).release();
        stack.remove(removedIndex);
        current = ((Screen)stack.elementAt(stack.size() - 1));
        updateCurrentIndex(current);
    }

    public final void push(Screen screen)
    {
        byte[] tmp;
        // Only a current screen whose top layer id is 7 or 3 gets onLeave before being covered.
        if ((current != null) && ((currentLayerId() == 7) || (currentLayerId() == 3)))
        {
            current.onLeave();
        }
        if (stack == null) {
            stack = new Vector(1, 1);
        }
        if (layerIds == null)
        {
            layerIds = new byte[1];
            layerIds[0] = screen.layerId;
        }

        else
        {
            tmp = layerIds;
            layerIds = new byte[tmp.length + 1];
            System.arraycopy(tmp, 0, layerIds, 0, tmp.length);
            layerIds[tmp.length] = screen.layerId;

        }
        stack.add(screen);
        current = screen;
        updateCurrentIndex(current);

    }

    public final void clear()
    {
        for (byte i = 0; i < stack.size(); i = (byte)(i + 1)) {
            ((Screen)stack.elementAt(i)).release();
        }
        current = null;
        stack = null;
        layerIds = null;
        currentIndex = 0;
    }

    public final void pop()
    {
        // Needs at least one layer; popping the last one leaves layerIds empty rather than null
        // and sets the stack to null.
        byte[] newLayerIds = new byte[layerIds.length - 1];
        System.arraycopy(layerIds, 0, newLayerIds, 0, layerIds.length - 1);
        layerIds = newLayerIds;

        ((Screen)stack.elementAt(stack.size() - 1)).release();
        stack.remove(stack.size() - 1);
        if (stack.isEmpty()) {
            stack = null;
            currentIndex = 0;
        } else {
            current = ((Screen)stack.elementAt(stack.size() - 1));
            updateCurrentIndex(current);
        }
        System.gc();
    }
}
