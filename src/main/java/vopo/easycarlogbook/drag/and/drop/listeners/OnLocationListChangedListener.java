/*
 * Callbacks receiving the location list when it changes and when a drag finishes.
 */
package vopo.easycarlogbook.drag.and.drop.listeners;

import java.util.List;

import vopo.easycarlogbook.items.ItemLocation;

public interface OnLocationListChangedListener {
    void onListChanged(List<ItemLocation> locations);
    void onDragFinish(List<ItemLocation> locations);
}
