/*
 * Shows the cars of the active location in a reorderable RecyclerView and lets the user add, edit
 * and reorder them. getData reads the cars through DBManager, replaces mList with the result and
 * hands that same list to the adapter. A tap looks the car up in mList and opens CarPopup in edit
 * mode, while the add button opens it in add mode; when CarPopup returns a known result code,
 * onActivityResult reloads the list and shows a snackbar. The ItemTouchHelper moves rows, and
 * onDragFinish writes the new order back as positions 1 to n before reloading. Each database use
 * opens and closes the shared DBManager around itself, and closing the screen asks MainOverview to
 * reload.
 */
package vopo.easycarlogbook;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import vopo.easycarlogbook.adapters.CarAdapter;
import vopo.easycarlogbook.adapters.RecyclerViewEmptySupport;
import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.drag.and.drop.helpers.SimpleItemTouchHelperCallback;
import vopo.easycarlogbook.drag.and.drop.listeners.OnCarListChangedListener;
import vopo.easycarlogbook.drag.and.drop.listeners.OnStartDragListener;
import vopo.easycarlogbook.items.ItemCar;
import vopo.easycarlogbook.popups.CarPopup;
import vopo.easycarlogbook.utils.LocaleHelper;
import vopo.easycarlogbook.utils.ThemeHelper;

/**
 * Lists the cars of the active location in their stored order; a drag stores the new order as
 * car positions in the database.
 */
public class CarsActivity extends AppCompatActivity implements OnCarListChangedListener, OnStartDragListener {

    /**
     * Request code for CarPopup; its result codes choose the snackbar shown after the reload.
     */
    public static final int REQUEST_CODE = 20;
    /**
     * Result codes CarPopup may return; onActivityResult maps each to its own message and returns
     * without a reload for any other code, such as a cancel.
     */
    public static final int RESULT_CODE_ADD = 11;
    public static final int RESULT_CODE_UPDATE = 12;
    public static final int RESULT_CODE_DELETE = 13;
    public static final int RESULT_CODE_CLEAN = 14;

    /**
     * Enabled from the start, so the system back gesture also goes through doActionBeforeClosing
     * and the overview gets refreshed, just as with the toolbar arrow.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            doActionBeforeClosing();
        }
    };

    private RecyclerViewEmptySupport recyclerView;
    private FloatingActionButton actionButton;
    View rootView;
    /**
     * Replaced on every getData call; the tap handler indexes it by adapter position, so it has to
     * be the list last given to the adapter.
     */
    private List<ItemCar> mList = new ArrayList<>();
    public CarAdapter mAdapter;
    private DBManager dbManager;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Read once in onCreate; both the car query and new cars from the add button use this value
     * for as long as the screen lives.
     */
    private String activeLocation;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        dbManager = new DBManager(this);
        dbManager.open();

        // The theme has to be applied before setContentView, otherwise the layout and the theme
        // attribute resolved below would come from the default theme.
        String checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        activeLocation = dbManager.getActiveLocation();
        ThemeHelper.setTheme(this, checkStyle);

        setContentView(R.layout.activity_cars);

        rootView = findViewById(R.id.content_layout);

        Toolbar toolbar = findViewById(R.id.tool_bar_without_logo);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> doActionBeforeClosing());
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_cars);

        // The add icon is a theme attribute, so the dark and light themes each get their own
        // drawable.
        TypedValue typedValueImage = new TypedValue();
        Resources.Theme themeImage = getTheme();
        themeImage.resolveAttribute(R.attr.DrawableImageAdd, typedValueImage, true);
        actionButton = findViewById(R.id.action_button);
        actionButton.setImageResource(typedValueImage.resourceId);
        actionButton.show();

        recyclerView = findViewById(R.id.recycler_view_cars);
        recyclerView.setEmptyView(findViewById(R.id.empty_view));

        // Builds the list, which reads the cars through getData, before the add button gets its
        // listener.
        setMainRecyclerView();
        addRecordListener();

        dbManager.close();
    }

    /**
     * The cars of the active location as fetchCars orders them, by position.
     */
    public List<ItemCar> getData() {
        List<ItemCar> list = new ArrayList<>();
        dbManager.open();
        Cursor cursor = dbManager.fetchCars(activeLocation);
        dbManager.close();

        // A null cursor leaves the list empty, so the screen falls back to its empty view.
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                ItemCar item = new ItemCar();
                item.setCarId(cursor.getString(cursor.getColumnIndex("car_id")));
                item.setCarName(cursor.getString(cursor.getColumnIndex("car_name")));
                // The car_ico column fills the user id, which the edit intent later sends under
                // "car".
                item.setCarUserId(cursor.getString(cursor.getColumnIndex("car_ico")));
                item.setCarColor(cursor.getString(cursor.getColumnIndex("car_color")));
                item.setCarCapacity(cursor.getString(cursor.getColumnIndex("car_capacity")));
                item.setCarTraveled(cursor.getString(cursor.getColumnIndex("car_traveled")));
                item.setCarFuel(cursor.getString(cursor.getColumnIndex("car_fuel")));
                item.setCarOrder(cursor.getString(cursor.getColumnIndex("car_order")));
                item.setCarImage(cursor.getString(cursor.getColumnIndex("car_image")));
                item.setCarLocation(cursor.getString(cursor.getColumnIndex("car_location")));
                item.setCarTraveledFirst(cursor.getString(cursor.getColumnIndex("car_traveled_first")));
                item.setCarFuelVolume(cursor.getString(cursor.getColumnIndex("car_fuel_volume")));
                item.setCarImageColor(cursor.getString(cursor.getColumnIndex("car_image_color")));
                item.setCarHidden(cursor.getString(cursor.getColumnIndex("car_hidden")));
                list.add(item);
            }
            cursor.close();
        }

        mList = list;
        return list;
    }

    public void setMainRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // getData both fills the adapter and sets mList, which the tap handler below reads.
        mAdapter = new CarAdapter(getData(), this, this, this);
        mItemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(mAdapter));
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(mAdapter);
        // Reuses the touch listener from LocationActivity; only a short tap does something here.
        recyclerView.addOnItemTouchListener(new LocationActivity.RecyclerTouchListener(this, recyclerView, new LocationActivity.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // mList is the list the adapter shows, in the order a drag left it.
                ItemCar car = mList.get(position);
                Intent intent = new Intent(getApplicationContext(), CarPopup.class);
                // dialogType selects the popup's edit mode, and every field of the car goes along
                // so the popup can show it.
                intent.putExtra("dialogType", "Edit");
                intent.putExtra("id", car.getCarId());
                intent.putExtra("car", car.getCarUserId());
                intent.putExtra("title", car.getCarName());
                intent.putExtra("image", car.getCarImage());
                intent.putExtra("capacity", car.getCarCapacity());
                intent.putExtra("traveled", car.getCarTraveled());
                intent.putExtra("traveledFirst", car.getCarTraveledFirst());
                intent.putExtra("fuel", car.getCarFuel());
                intent.putExtra("order", car.getCarOrder());
                intent.putExtra("fuelVolume", car.getCarFuelVolume());
                intent.putExtra("color", car.getCarColor());
                intent.putExtra("imageColor", car.getCarImageColor());
                intent.putExtra("hidden", car.getCarHidden());
                intent.putExtra("location", car.getCarLocation());
                // Started for a result so that onActivityResult can reload and show what CarPopup
                // did.
                startActivityForResult(intent, REQUEST_CODE);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Moves during a drag are not stored; the order is written only once, in onDragFinish.
     */
    @Override
    public void onListChanged(List<ItemCar> cars) {
        //Do nothing
    }

    @Override
    public void onDragFinish(List<ItemCar> cars) {
        saveCarsPositions(cars);
    }

    /**
     * Stores positions starting at 1 in list order, then reloads the list from the database.
     */
    public void saveCarsPositions(List<ItemCar> cars) {
        // Example: after dragging to [C, A, B], C gets 1, A 2 and B 3; every car in the list is
        // rewritten, not only the moved one. Each id must parse as a long, or parseLong throws.
        dbManager.open();
        int order = 0;
        for (ItemCar element : cars) {
            order = order + 1;
            dbManager.updateCarPosition(Long.parseLong(element.getCarId()), order);
        }
        dbManager.close();
        // Reloading through getData also refreshes mList, so later taps use the stored order.
        mAdapter.updateData(getData());
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called through OnStartDragListener to start a drag on the given row right away.
        mItemTouchHelper.startDrag(viewHolder);
    }

    public void doActionBeforeClosing() {
        // finish only schedules the close, so the overview reload below still runs; onDestroy
        // refreshes the overview once more and also covers closes that bypass this method.
        finish();
        MainOverview.refreshCurrentList();
        if (dbManager != null) {
            dbManager.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainOverview.refreshCurrentList();
        if (dbManager != null) {
            dbManager.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of CarPopup are handled here; a cancel or any other result code returns
        // before the reload.
        if (requestCode == REQUEST_CODE) {
            int message;
            if (resultCode == RESULT_CODE_ADD) {
                message = R.string.added_car;
            } else if (resultCode == RESULT_CODE_UPDATE) {
                message = R.string.saved_car;
            } else if (resultCode == RESULT_CODE_DELETE) {
                message = R.string.deleted_car;
            } else if (resultCode == RESULT_CODE_CLEAN) {
                message = R.string.cleaned_car;
            } else {
                return;
            }
            // The list is reloaded before the snackbar so the change is already visible when the
            // message appears.
            mAdapter.updateData(getData());
            Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Opens CarPopup to add a car to the active location.
     */
    public void addRecordListener() {
        actionButton.setOnClickListener(v -> {
            Intent intent = new Intent(CarsActivity.this, CarPopup.class);
            intent.putExtra("dialogType", "Add");
            // A new car is created in the location this screen lists, so it shows after the
            // reload.
            intent.putExtra("location", activeLocation);
            startActivityForResult(intent, REQUEST_CODE);
        });
    }
}
