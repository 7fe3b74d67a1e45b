/*
 * Configures ItemTouchHelper for vertical drag-to-reorder with swiping turned off, and forwards
 * the results to an ItemTouchHelperAdapter. onMove passes each step's two adapter positions to
 * onItemMove, and clearView, called when the drag ends, calls onItemDropped.
 */
package vopo.easycarlogbook.drag.and.drop.helpers;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Moves rows up and down by dragging; swiping does nothing. The adapter hears each move and the
 * drop.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press drags any row; the adapters can also start a drag from a row's handle
        // through startDrag.
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // UP and DOWN for dragging and 0 for swiping: rows move only vertically and can never be
        // swiped away.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells the helper the move happened, so the drag carries on from the new
        // position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // super resets the row's appearance first; the drop is reported afterwards.
        super.clearView(recyclerView, viewHolder);
        mAdapter.onItemDropped();
    }
}
