/*
 * Binds cars to item_car rows and reorders its list in place as rows are dragged. The list passed
 * in is kept, not copied, so the caller sees every move; onItemMove reports each step and
 * onItemDropped the final order to the OnCarListChangedListener. The show-user-id setting is read
 * once in the constructor, while each bind looks up the car's location name in the database. A
 * touch on a row's handle asks OnStartDragListener to start a drag, and
 * SimpleItemTouchHelperCallback calls the move and drop methods.
 */
package vopo.easycarlogbook.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.maltaisn.icondialog.IconHelper;

import java.util.List;

import vopo.easycarlogbook.R;
import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.databinding.ItemCarBinding;
import vopo.easycarlogbook.drag.and.drop.helpers.ItemTouchHelperAdapter;
import vopo.easycarlogbook.drag.and.drop.listeners.OnCarListChangedListener;
import vopo.easycarlogbook.drag.and.drop.listeners.OnStartDragListener;
import vopo.easycarlogbook.items.ItemCar;
import vopo.easycarlogbook.utils.ColorHelper;

/**
 * item_car rows: the car's icon on its colour, its name, its user id and its location ("group").
 * A row is dragged by its handle or by a long press; the listener hears each move and the drop.
 */
public class CarAdapter extends RecyclerView.Adapter<CarAdapter.CarViewHolder> implements ItemTouchHelperAdapter {

    private List<ItemCar> mList;
    private final Context mContext;
    private final OnStartDragListener mDragStartListener;
    private final OnCarListChangedListener mListChangedListener;
    /**
     * Read once here, so a change to the setting shows only in a new adapter; each bind compares
     * it with "1".
     */
    private final String showUserId;

    public CarAdapter(List<ItemCar> list, Context context, OnStartDragListener dragStartListener,
                      OnCarListChangedListener listChangedListener) {
        mList = list;
        mContext = context;
        mDragStartListener = dragStartListener;
        mListChangedListener = listChangedListener;
        DBManager dbManager = new DBManager(context);
        dbManager.open();
        showUserId = dbManager.getParameter("PARAMETER_SHOW_USER_ID");
        dbManager.close();
    }

    static class CarViewHolder extends RecyclerView.ViewHolder {
        final ItemCarBinding binding;

        CarViewHolder(ItemCarBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public CarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CarViewHolder(ItemCarBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final CarViewHolder holder, int position) {
        ItemCar item = mList.get(position);
        ItemCarBinding row = holder.binding;

        // The database is opened once per bind to turn the car's location user id into the
        // location name shown as the group.
        DBManager dbManager = new DBManager(mContext);
        dbManager.open();
        String group = dbManager.getLocationNameFromUserId(item.getCarLocation());
        dbManager.close();

        row.carName.setText(item.getCarName());
        row.carId.setText(item.getCarUserId());
        // The id is visible only when the setting is "1"; any other value hides it.
        row.carId.setVisibility(showUserId.equals("1") ? View.VISIBLE : View.GONE);
        row.carGroup.setText(group);

        // As the other screens show a car: the icon on a round background of the car's colour,
        // tinted with the icon colour or else the theme's text-on-primary colour.
        TypedValue typedValue = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.ColorTextOnPrimary, typedValue, true);
        int colorForIcon = typedValue.data;
        int background = ColorHelper.parseColor(item.getCarColor(),
                ResourcesCompat.getColor(mContext.getResources(), R.color.color01Transparent, null));
        // mutate gives this row its own drawable state, so setting the colour doesn't change the
        // background of other rows built from the same resource. The drawable's type depends on
        // the layout, hence the three cases; any other type keeps its colour.
        Drawable drawable = row.carImage.getBackground().mutate();
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(background);
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(background);
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(background);
        }

        final String image = item.getCarImage();
        // Cleared first because a recycled row may still hold the previous car's icon; a null,
        // empty or "123456" value leaves the image empty.
        row.carImage.setImageDrawable(null);
        if (image != null && !image.isEmpty() && !image.equals("123456")) {
            // The icon is set in the callback, which waits until IconHelper has its icons loaded;
            // the stored value is parsed as an icon id with Integer.parseInt.
            IconHelper.getInstance(mContext).addLoadCallback(helper ->
                    row.carImage.setImageDrawable(helper.getIcon(Integer.parseInt(image)).getDrawable(mContext)));
        }
        ImageViewCompat.setImageTintList(row.carImage,
                ColorStateList.valueOf(ColorHelper.parseColor(item.getCarImageColor(), colorForIcon)));

        // ACTION_DOWN on the handle starts the drag at once, with no long press needed; returning
        // false leaves the event to other listeners.
        row.itemCarHandle.setOnTouchListener((v, event) -> {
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
        // Remove, then insert at the target. Example: [A, B, C] moved 0 to 2 becomes [B, C] and
        // then [B, C, A]; moved 2 to 0 it gives [C, A, B].
        mList.add(toPosition, mList.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        mListChangedListener.onListChanged(mList);
    }

    @Override
    public void onItemDropped() {
        // Hands over the list in its current order; the listener decides what is stored.
        mListChangedListener.onDragFinish(mList);
    }

    public void updateData(List<ItemCar> list) {
        // Takes over the given list; notifyDataSetChanged rebinds every row, so each bind looks up
        // its location again.
        mList = list;
        notifyDataSetChanged();
    }
}
