/*
 * Callbacks receiving the type list when it changes and when a drag finishes.
 */
package vopo.easycarlogbook.drag.and.drop.listeners;

import java.util.List;

import vopo.easycarlogbook.items.ItemType;

public interface OnTypeListChangedListener {
    void onListChanged(List<ItemType> types);
    void onDragFinish(List<ItemType> types);
}
