/*
 * Callback passing the RecyclerView view holder whose drag should begin.
 */
package vopo.easycarlogbook.drag.and.drop.listeners;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
