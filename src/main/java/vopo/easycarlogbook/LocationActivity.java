/*
 * Shows the user's locations in a list that can be reordered, and sends add and edit actions to
 * LocationPopup. onCreate picks a theme from a database parameter, builds the list through
 * setMainRecyclerView and wires the add button. Every load goes through getData and then
 * getSortedData, which reorders the database rows by a JSON id list kept in SharedPreferences.
 * When a drag ends, onDragFinish writes the new order to both the database and that preference,
 * then reloads the adapter. Popup results come back to onActivityResult under REQUEST_CODE and
 * trigger a reload plus a snackbar; closing also calls MainOverview.refreshCurrentList.
 */
package vopo.easycarlogbook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import vopo.easycarlogbook.adapters.LocationAdapter;
import vopo.easycarlogbook.adapters.RecyclerViewEmptySupport;
import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.drag.and.drop.helpers.SimpleItemTouchHelperCallback;
import vopo.easycarlogbook.drag.and.drop.listeners.OnLocationListChangedListener;
import vopo.easycarlogbook.drag.and.drop.listeners.OnStartDragListener;
import vopo.easycarlogbook.items.ItemLocation;
import vopo.easycarlogbook.popups.LocationPopup;
import vopo.easycarlogbook.utils.LocaleHelper;

public class LocationActivity extends AppCompatActivity implements OnLocationListChangedListener, OnStartDragListener {

    /**
     * Preference key, in the "MyPrefsFile" store, for the JSON array of location ids that fixes
     * the display order.
     */
    public static final String LIST_OF_SORTED_DATA_ID = "locations_positions_id";
    /**
     * Request code for every LocationPopup launch; onActivityResult ignores results that carry any
     * other request code. It acts only on the four RESULT_CODE values below, and any other result
     * code leaves the list as it is.
     */
    public static final int REQUEST_CODE = 20;
    public static final int RESULT_CODE_ADD = 11;
    public static final int RESULT_CODE_UPDATE = 12;
    public static final int RESULT_CODE_DELETE = 13;
    public static final int RESULT_CODE_CLEAN = 14;

    /**
     * Enabled from construction, so system back always goes through doActionBeforeClosing instead
     * of the default finish.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            doActionBeforeClosing();
        }
    };

    private RecyclerViewEmptySupport recyclerView;
    private FloatingActionButton actionButton;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Whether the order preference has already been seeded; it is read only in onCreate.
     */
    boolean firstSorted;
    View rootView;
    /**
     * Shared buffer that getData clears, refills and returns on each call, so every caller
     * receives this same list instance.
     */
    private List<ItemLocation> mList = new ArrayList<>();
    public LocationAdapter mAdapter;
    private DBManager dbManager;
    /**
     * Created in setMainRecyclerView; onStartDrag depends on it, so drags can begin only after the
     * list is built.
     */
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by whatever LocaleHelper.onAttach returns before anything
        // else runs, so this activity resolves its resources from that context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // The database stays open through the theme lookup and list setup and is closed at the end
        // of onCreate; getData also opens and closes it on its own.
        dbManager = new DBManager(this);
        dbManager.open();

        String checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        mSharedPreferences = getSharedPreferences("MyPrefsFile", 0);
        // "2" follows the system night mode, "0" is light, anything else is dark
        if (checkStyle.equals("2")) {
            // Only the night bits of uiMode decide the theme, and an undefined night mode falls
            // back to light.
            final int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    setTheme(R.style.DarkActivity);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    setTheme(R.style.LightActivity);
                    break;
                default:
                    setTheme(R.style.LightActivity);
                    break;
            }
        } else if (checkStyle.equals("0")) {
            setTheme(R.style.LightActivity);
        } else {
            setTheme(R.style.DarkActivity);
        }

        // setTheme has to run before setContentView so the inflated views pick up the chosen
        // style.
        setContentView(R.layout.activity_location);

        rootView = findViewById(R.id.content_layout);

        Toolbar toolbar = findViewById(R.id.tool_bar_without_logo);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> doActionBeforeClosing());
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_locations);

        TypedValue typedValueImage = new TypedValue();
        Resources.Theme themeImage = getTheme();
        // Resolved from the theme that was just set, so the add button icon matches the light or
        // dark style.
        themeImage.resolveAttribute(R.attr.DrawableImageAdd, typedValueImage, true);
        int drawableResourceIdImage = typedValueImage.resourceId;

        actionButton = findViewById(R.id.action_button);

        //set action button
        actionButton.setImageResource(drawableResourceIdImage);
        actionButton.show();

        //
        // main screen content
        //
        recyclerView = findViewById(R.id.recycler_view_locations);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setEmptyView(findViewById(R.id.empty_view));

        // On first launch nothing is stored, so the order is seeded with "[1]". getSortedData then
        // puts the location with id 1 first and the rest after it in database order. commit writes
        // synchronously, so the flag and the seed are stored before the list is read.
        firstSorted = mSharedPreferences.getBoolean("firstSortedLocation", false);
        mEditor = mSharedPreferences.edit();
        if (!firstSorted) {
            String json = "[1]";
            mEditor.putString(LIST_OF_SORTED_DATA_ID, json).putBoolean("firstSortedLocation", true).commit();
        }

        setMainRecyclerView();

        addRecordListener();

        dbManager.close();
    }

    /**
     * Reads every location row into mList, one ItemLocation per cursor row, in the order the query
     * returns them; a null cursor yields an empty list.
     */
    public List<ItemLocation> getData() {
        mList.clear();
        dbManager.open();
        Cursor cursor = dbManager.fetchLocations();
        dbManager.close();

        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                ItemLocation item = new ItemLocation();
                item.setLocationId(cursor.getString(cursor.getColumnIndex("location_id")));
                item.setLocationUserId(cursor.getString(cursor.getColumnIndex("location_uid")));
                item.setLocationOrder(cursor.getString(cursor.getColumnIndex("location_order")));
                item.setLocationName(cursor.getString(cursor.getColumnIndex("location_name")));
                item.setLocationNote(cursor.getString(cursor.getColumnIndex("location_note")));
                item.setLocationActive(cursor.getString(cursor.getColumnIndex("location_active")));
                item.setLocationUnitsQuantity(cursor.getString(cursor.getColumnIndex("location_units_quantity")));
                item.setLocationUnitsParameter(cursor.getString(cursor.getColumnIndex("location_units_parameter")));
                item.setLocationUnitsDistance(cursor.getString(cursor.getColumnIndex("location_units_distance")));
                item.setLocationUnitsPriceCurrency(cursor.getString(cursor.getColumnIndex("location_units_price_currency")));
                item.setLocationUnitsPriceQuantity(cursor.getString(cursor.getColumnIndex("location_units_price_quantity")));
                item.setLocationHidden(cursor.getString(cursor.getColumnIndex("location_hidden")));
                mList.add(item);
            }
            cursor.close();
        }

        return mList;
    }

    /**
     * Replaces the layout manager set in onCreate, attaches the drag helper and the click
     * listener, and loads the adapter with sorted data. Each call adds another item touch listener
     * and another helper, so it is called once, from onCreate.
     */
    public void setMainRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LocationActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new LocationAdapter(getSortedData(), this, this, this);
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The list is re-read and re-sorted on each tap, so position indexes the same
                // order the adapter was last given by getSortedData. Every field travels as an
                // extra with dialogType "Edit", and the popup's answer comes back to
                // onActivityResult.
                ItemLocation location = getSortedData().get(position);
                Intent intent = new Intent(getApplicationContext(), LocationPopup.class);
                intent.putExtra("dialogType", "Edit");
                intent.putExtra("id", location.getLocationId());
                intent.putExtra("uid", location.getLocationUserId());
                intent.putExtra("order", location.getLocationOrder());
                intent.putExtra("name", location.getLocationName());
                intent.putExtra("note", location.getLocationNote());
                intent.putExtra("active", location.getLocationActive());
                intent.putExtra("units_quantity", location.getLocationUnitsQuantity());
                intent.putExtra("units_parameter", location.getLocationUnitsParameter());
                intent.putExtra("units_distance", location.getLocationUnitsDistance());
                intent.putExtra("units_price_currency", location.getLocationUnitsPriceCurrency());
                intent.putExtra("units_price_quantity", location.getLocationUnitsPriceQuantity());
                intent.putExtra("hidden", location.getLocationHidden());
                startActivityForResult(intent, REQUEST_CODE);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Turns raw touches into click and long-press callbacks on the child view under the finger,
     * without consuming the events.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {

            this.clickListener = clickListener;
            // Because onSingleTapUp returns true, gestureDetector.onTouchEvent reports true for
            // the up event of a single tap, and that is when onInterceptTouchEvent fires onClick.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses come from the detector's own timer, not from
                    // onInterceptTouchEvent, so the child is looked up again at the press
                    // coordinates.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Always false, so the RecyclerView and its children still get every event and
            // scrolling and dragging keep working alongside click detection.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    @Override
    public void onListChanged(List<ItemLocation> locations) {
        //Do nothing
    }

    @Override
    public void onDragFinish(List<ItemLocation> locations) {
        // Only the end of a drag is persisted; intermediate changes reported through onListChanged
        // are ignored.
        saveLocationsPositions(locations);
    }

    /**
     * Writes the order in two places: each location's position in the database, counted from 1 in
     * list order, and the id list as JSON in preferences. For ids [5, 2, 7] the rows get positions
     * 1, 2 and 3 and the stored string is "[5,2,7]". Each id goes through Long.parseLong, which
     * throws on a non-numeric id.
     */
    public void saveLocationsPositions(List<ItemLocation> locations) {
        List<Long> list = new ArrayList<>();
        Gson gson = new Gson();

        dbManager.open();

        int order = 0;
        for (ItemLocation element : locations) {
            long id = Long.parseLong(element.getLocationId());
            list.add(id);
            order = order + 1;
            dbManager.updateLocationPosition(id, order);
        }

        dbManager.close();

        String json = gson.toJson(list);
        mEditor.putString(LIST_OF_SORTED_DATA_ID, json).commit();

        mEditor.commit();
        // Reloaded from the database so the adapter shows exactly what was just stored.
        mAdapter.updateData(getSortedData());
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Reached through OnStartDragListener; handing the holder to the ItemTouchHelper starts
        // the drag at once, without waiting for a long press.
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Orders the database rows by the stored id list: matched items come first in stored order,
     * then unmatched ones in database order. With stored "[3,1]" and rows 1, 2 and 3 the result is
     * 3, 1, 2, and stored ids that have no row are skipped. An empty preference returns the
     * database order unchanged. Matched items are removed from list, which is mList itself.
     */
    private List<ItemLocation> getSortedData() {
        List<ItemLocation> list = getData();
        List<ItemLocation> sorted = new ArrayList<>();
        String json = mSharedPreferences.getString(LIST_OF_SORTED_DATA_ID, "");
        if (!json.isEmpty()) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Long>>() {
            }.getType();
            List<Long> ids = gson.fromJson(json, type);
            if (ids != null && ids.size() > 0) {
                for (Long id : ids) {
                    for (ItemLocation item : list) {
                        long itemId = Long.parseLong(item.getLocationId());
                        if (itemId == id) {
                            sorted.add(item);
                            list.remove(item);
                            // The break has to follow the remove, because continuing the for-each
                            // over the modified list would throw ConcurrentModificationException.
                            break;
                        }
                    }
                }
            }
            //add the items which are new
            if (list.size() > 0) {
                sorted.addAll(list);
            }
        } else {
            //first init
            return list;
        }

        return sorted;
    }

    public void doActionBeforeClosing() {
        finish();
        // refreshCurrentList is static, so it still runs after finish; onDestroy calls it again
        // when the activity is torn down.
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
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_CODE_ADD) {
                mAdapter.updateData(getSortedData());
                //Show a small message about the adding operation at the bottom of the screen
                Snackbar snackbar = Snackbar.make(rootView, R.string.added_location, Snackbar.LENGTH_LONG);
                snackbar.show();
            } else if (resultCode == RESULT_CODE_UPDATE) {
                mAdapter.updateData(getSortedData());
                //Show a small message about the update operation at the bottom of the screen
                Snackbar snackbar = Snackbar.make(rootView, R.string.saved_location, Snackbar.LENGTH_LONG);
                snackbar.show();
            } else if (resultCode == RESULT_CODE_DELETE) {
                mAdapter.updateData(getSortedData());
                //Show a small message about the delete operation at the bottom of the screen
                Snackbar snackbar = Snackbar.make(rootView, R.string.deleted_location, Snackbar.LENGTH_LONG)
                        .setAction("Action", null);
                snackbar.show();
            } else if (resultCode == RESULT_CODE_CLEAN) {
                mAdapter.updateData(getSortedData());
                //Show a small message about the clean operation at the bottom of the screen
                Snackbar snackbar = Snackbar.make(rootView, R.string.deleted_toasts, Snackbar.LENGTH_LONG)
                        .setAction("Action", null);
                snackbar.show();
            }
        }
    }

    public void addRecordListener() {
        // Launches LocationPopup in "Add" mode with no location extras; the outcome returns to
        // onActivityResult under REQUEST_CODE.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocationActivity.this, LocationPopup.class);
                intent.putExtra("dialogType", "Add");
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    /**
     * Callback used by RecyclerTouchListener; position is the touched child's position as reported
     * by the RecyclerView.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
