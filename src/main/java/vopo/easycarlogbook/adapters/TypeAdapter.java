/*
 * Binds trip types to item_type rows and reorders its list in place while rows are dragged. The
 * caller's list is kept, not copied, so TypesActivity's mList follows each move; onItemMove
 * reports every step and onItemDropped the final order to the OnTypeListChangedListener. The
 * show-user-id setting is read once in the constructor. A touch on a row's handle asks
 * OnStartDragListener to start a drag, and SimpleItemTouchHelperCallback calls the move and drop
 * methods.
 */
package vopo.easycarlogbook.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import vopo.easycarlogbook.R;
import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.databinding.ItemTypeBinding;
import vopo.easycarlogbook.drag.and.drop.helpers.ItemTouchHelperAdapter;
import vopo.easycarlogbook.drag.and.drop.listeners.OnStartDragListener;
import vopo.easycarlogbook.drag.and.drop.listeners.OnTypeListChangedListener;
import vopo.easycarlogbook.items.ItemType;
import vopo.easycarlogbook.utils.ColorHelper;

/**
 * item_type rows: the type's name in its text colour on its background colour, and its user id.
 * A row is dragged by its handle or by a long press; the listener hears each move and the drop.
 */
public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.TypeViewHolder> implements ItemTouchHelperAdapter {

    private List<ItemType> mList;
    private final Context mContext;
    private final OnStartDragListener mDragStartListener;
    private final OnTypeListChangedListener mListChangedListener;
    /**
     * Read once; each bind compares it with "1", and any other value hides the id.
     */
    private final String showUserId;

    public TypeAdapter(List<ItemType> list, Context context, OnStartDragListener dragStartListener,
                       OnTypeListChangedListener listChangedListener) {
        mList = list;
        mContext = context;
        mDragStartListener = dragStartListener;
        mListChangedListener = listChangedListener;
        DBManager dbManager = new DBManager(context);
        dbManager.open();
        showUserId = dbManager.getParameter("PARAMETER_SHOW_USER_ID");
        dbManager.close();
    }

    static class TypeViewHolder extends RecyclerView.ViewHolder {
        final ItemTypeBinding binding;

        TypeViewHolder(ItemTypeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypeViewHolder(ItemTypeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final TypeViewHolder holder, int position) {
        ItemType item = mList.get(position);
        ItemTypeBinding row = holder.binding;

        row.typeName.setText(item.getTypeName());
        row.typeId.setText(item.getTypeUserId());
        row.typeId.setVisibility(showUserId.equals("1") ? View.VISIBLE : View.GONE);
        // Shown as on the trip rows: no background colour is transparent, no text colour the
        // default one.
        row.paymentTypeLayout.setBackgroundColor(ColorHelper.parseColor(item.getTypeBgColor(), Color.TRANSPARENT));
        row.typeName.setTextColor(ColorHelper.parseColor(item.getTypeTextColor(),
                ResourcesCompat.getColor(mContext.getResources(), R.color.color01Default, null)));

        // ACTION_DOWN starts the drag straight away; returning false leaves the event unconsumed.
        row.itemTypeHandle.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDragStartListener.onStartDrag(holder);
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Example: [A, B, C, D] moved 1 to 3 removes B to give [A, C, D], then inserts it at 3 to
        // give [A, C, D, B]. The change lands in the caller's list too.
        mList.add(toPosition, mList.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        mListChangedListener.onListChanged(mList);
    }

    @Override
    public void onItemDropped() {
        // Called after every drag that ends, so TypesActivity rewrites all positions even when the
        // row was put back where it started.
        mListChangedListener.onDragFinish(mList);
    }

    public void updateData(List<ItemType> list) {
        // Used after each reload; the new list replaces the old one and every row is rebound.
        mList = list;
        notifyDataSetChanged();
    }
}
