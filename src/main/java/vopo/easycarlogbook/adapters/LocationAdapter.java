package vopo.easycarlogbook.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.databinding.ItemLocationBinding;
import vopo.easycarlogbook.drag.and.drop.helpers.ItemTouchHelperAdapter;
import vopo.easycarlogbook.drag.and.drop.listeners.OnLocationListChangedListener;
import vopo.easycarlogbook.drag.and.drop.listeners.OnStartDragListener;
import vopo.easycarlogbook.items.ItemLocation;

/**
 * Rows of the location list on item_location. Taps are left to the activity's touch listener; a
 * touch on the handle starts a drag, each move reorders the list and the drop hands the new order
 * to the listener.
 */
public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationViewHolder> implements ItemTouchHelperAdapter {

    private List<ItemLocation> mList;
    private final OnStartDragListener mDragStartListener;
    private final OnLocationListChangedListener mListChangedListener;
    /**
     * The user ID is shown only when PARAMETER_SHOW_USER_ID is "1", as in the location popup.
     */
    private final boolean showUserId;

    public LocationAdapter(List<ItemLocation> list, Context context, OnStartDragListener dragStartListener,
                           OnLocationListChangedListener listChangedListener) {
        mList = list;
        mDragStartListener = dragStartListener;
        mListChangedListener = listChangedListener;

        DBManager dbManager = new DBManager(context);
        dbManager.open();
        showUserId = dbManager.getParameter("PARAMETER_SHOW_USER_ID").equals("1");
        dbManager.close();
    }

    /**
     * Shows the given list. It is taken over, not copied, because the caller may hand in a list it
     * refills later.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateData(List<ItemLocation> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LocationViewHolder(ItemLocationBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull LocationViewHolder holder, int position) {
        ItemLocation item = mList.get(position);
        holder.binding.locationId.setText(item.getLocationUserId());
        holder.binding.locationId.setVisibility(showUserId ? View.VISIBLE : View.GONE);
        holder.binding.locationName.setText(item.getLocationName());
        String note = item.getLocationNote();
        holder.binding.locationNote.setText(note);
        holder.binding.locationNote.setVisibility(note == null || note.isEmpty() ? View.GONE : View.VISIBLE);
        // The active location is marked; hidden ones are dimmed.
        holder.binding.checked.setVisibility("1".equals(item.getLocationActive()) ? View.VISIBLE : View.INVISIBLE);
        holder.binding.locationTextsLayout.setAlpha("1".equals(item.getLocationHidden()) ? 0.5f : 1f);

        holder.binding.itemLocationHandle.setOnTouchListener((v, event) -> {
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
        mList.add(toPosition, mList.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        mListChangedListener.onListChanged(mList);
    }

    @Override
    public void onItemDropped() {
        mListChangedListener.onDragFinish(mList);
    }

    public static class LocationViewHolder extends RecyclerView.ViewHolder {

        final ItemLocationBinding binding;

        LocationViewHolder(ItemLocationBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
