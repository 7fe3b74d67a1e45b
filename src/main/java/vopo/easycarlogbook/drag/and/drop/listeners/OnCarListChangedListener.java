/*
 * Callbacks receiving the car list when it changes and when a drag finishes.
 */
package vopo.easycarlogbook.drag.and.drop.listeners;

import java.util.List;

import vopo.easycarlogbook.items.ItemCar;

public interface OnCarListChangedListener {
    void onListChanged(List<ItemCar> cars);
    void onDragFinish(List<ItemCar> cars);
}
