package vopo.easycarlogbook.drag.and.drop.helpers;

/**
 * What SimpleItemTouchHelperCallback asks of a list adapter whose rows can be dragged.
 */
public interface ItemTouchHelperAdapter {

    /**
     * A dragged row passed another: the row at fromPosition now stands at toPosition.
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * The user let the dragged row go.
     */
    void onItemDropped();
}
