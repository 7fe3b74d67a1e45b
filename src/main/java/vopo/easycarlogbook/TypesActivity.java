/*
 * Shows the trip types in a draggable list and keeps their stored order in step with it. getData
 * reads the types through DBManager into mList and hands that same list to TypeAdapter, so the
 * adapter's in-place moves during a drag are what a later tap reads from mList. When a drag ends,
 * onDragFinish writes positions 1, 2, 3 and so on in list order, then reloads. When TypePopup
 * returns an add, update or delete result, the list is reloaded and a snackbar shown. Leaving by
 * back or by the toolbar arrow finishes the screen and asks MainOverview to refresh its list.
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
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import vopo.easycarlogbook.adapters.TypeAdapter;
import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.databinding.ActivityTypesBinding;
import vopo.easycarlogbook.drag.and.drop.helpers.SimpleItemTouchHelperCallback;
import vopo.easycarlogbook.drag.and.drop.listeners.OnStartDragListener;
import vopo.easycarlogbook.drag.and.drop.listeners.OnTypeListChangedListener;
import vopo.easycarlogbook.items.ItemType;
import vopo.easycarlogbook.popups.TypePopup;
import vopo.easycarlogbook.utils.LocaleHelper;
import vopo.easycarlogbook.utils.ThemeHelper;

/**
 * Lists the trip types in their stored order; a drag stores the new order as type positions in
 * the database.
 */
public class TypesActivity extends AppCompatActivity implements OnTypeListChangedListener, OnStartDragListener {

    /**
     * Request code for TypePopup; its result codes choose the snackbar shown after the reload.
     */
    public static final int REQUEST_CODE = 20;
    /**
     * onActivityResult acts only on these three; any other result code, such as a cancel, leaves
     * the list unreloaded and shows no message.
     */
    public static final int RESULT_CODE_ADD = 11;
    public static final int RESULT_CODE_UPDATE = 12;
    public static final int RESULT_CODE_DELETE = 13;

    /**
     * Registered in onCreate with the activity as owner, so a system back press goes through
     * doActionBeforeClosing just as the toolbar arrow does.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            doActionBeforeClosing();
        }
    };

    private ActivityTypesBinding binding;
    /**
     * Replaced by each getData call and passed to the adapter as the same object, so it holds the
     * order the rows currently show, including moves made during a drag.
     */
    private List<ItemType> mList = new ArrayList<>();
    public TypeAdapter mAdapter;
    private DBManager dbManager;
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's resources then resolve through the context that LocaleHelper.onAttach
        // returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        dbManager = new DBManager(this);
        dbManager.open();

        // The theme setting is read before inflation because ThemeHelper.setTheme has to run
        // before setContentView for the views to take the chosen theme.
        String checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        ThemeHelper.setTheme(this, checkStyle);

        binding = ActivityTypesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolBarWithoutLogo.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        binding.toolBarWithoutLogo.getRoot().setNavigationOnClickListener(v -> doActionBeforeClosing());
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_types);

        TypedValue typedValueImage = new TypedValue();
        Resources.Theme themeImage = getTheme();
        // The add icon comes from a theme attribute, so the button matches whichever theme was
        // applied above.
        themeImage.resolveAttribute(R.attr.DrawableImageAdd, typedValueImage, true);
        binding.actionButton.setImageResource(typedValueImage.resourceId);
        binding.actionButton.show();

        // Set before the adapter exists; RecyclerViewEmptySupport checks again when
        // setMainRecyclerView sets the adapter, so the empty view reflects the rows actually
        // loaded.
        binding.recyclerViewTypes.setEmptyView(binding.emptyView);

        setMainRecyclerView();
        addRecordListener();

        dbManager.close();
    }

    /**
     * The trip types as fetchTypes orders them, by position.
     */
    public List<ItemType> getData() {
        // Builds a fresh list on each call, reading the cursor by column name row by row and
        // closing it once copied; a null cursor gives an empty list, which brings up the empty
        // view.
        List<ItemType> list = new ArrayList<>();
        dbManager.open();
        Cursor cursor = dbManager.fetchTypes();
        dbManager.close();

        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                ItemType item = new ItemType();
                item.setTypeId(cursor.getString(cursor.getColumnIndex("type_id")));
                item.setTypeUserId(cursor.getString(cursor.getColumnIndex("type_uid")));
                item.setTypeOrder(cursor.getString(cursor.getColumnIndex("type_order")));
                item.setTypeName(cursor.getString(cursor.getColumnIndex("type_name")));
                item.setTypeBgColor(cursor.getString(cursor.getColumnIndex("type_bg_color")));
                item.setTypeTextColor(cursor.getString(cursor.getColumnIndex("type_text_color")));
                item.setTypeHidden(cursor.getString(cursor.getColumnIndex("type_hidden")));
                list.add(item);
            }
            cursor.close();
        }

        mList = list;
        return list;
    }

    public void setMainRecyclerView() {
        RecyclerView recyclerView = binding.recyclerViewTypes;
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TypeAdapter(getData(), this, this, this);
        // The touch helper and the adapter are linked both ways: the callback reports moves and
        // drops to the adapter, and a touch on the adapter's handle calls onStartDrag here to
        // begin a drag.
        mItemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(mAdapter));
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(mAdapter);
        // Taps go through LocationActivity's touch listener; position is the tapped row's index in
        // the list.
        recyclerView.addOnItemTouchListener(new LocationActivity.RecyclerTouchListener(this, recyclerView, new LocationActivity.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // mList is the list the adapter shows, in the order a drag left it.
                ItemType type = mList.get(position);
                // Every field of the type is passed so the popup can fill its form in Edit mode;
                // the result comes back to onActivityResult under REQUEST_CODE.
                Intent intent = new Intent(getApplicationContext(), TypePopup.class);
                intent.putExtra("dialogType", "Edit");
                intent.putExtra("id", type.getTypeId());
                intent.putExtra("uid", type.getTypeUserId());
                intent.putExtra("order", type.getTypeOrder());
                intent.putExtra("name", type.getTypeName());
                intent.putExtra("bgColor", type.getTypeBgColor());
                intent.putExtra("textColor", type.getTypeTextColor());
                intent.putExtra("hidden", type.getTypeHidden());
                startActivityForResult(intent, REQUEST_CODE);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Each intermediate move has already changed the shared list; nothing is stored until the
     * drop.
     */
    @Override
    public void onListChanged(List<ItemType> types) {
        //Do nothing
    }

    /**
     * Called by the adapter when the row is let go, with the list in its new order.
     */
    @Override
    public void onDragFinish(List<ItemType> types) {
        saveTypesPositions(types);
    }

    /**
     * Stores positions starting at 1 in list order, then reloads the list from the database.
     */
    public void saveTypesPositions(List<ItemType> types) {
        // Example: types with ids 3, 1, 2 in list order are written as type 3 at position 1, type
        // 1 at 2 and type 2 at 3. Long.parseLong throws NumberFormatException on an id that isn't
        // a whole number.
        dbManager.open();
        int order = 0;
        for (ItemType element : types) {
            order = order + 1;
            dbManager.updateTypePosition(Long.parseLong(element.getTypeId()), order);
        }
        dbManager.close();
        // The reload replaces both mList and the adapter's list with the order the database now
        // returns.
        mAdapter.updateData(getData());
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by TypeAdapter when a row's handle is touched; the helper then drags that row
        // just as a long press would.
        mItemTouchHelper.startDrag(viewHolder);
    }

    public void doActionBeforeClosing() {
        // finish comes first; the refresh and the close still run in this call, since finish only
        // schedules the end of the activity.
        finish();
        MainOverview.refreshCurrentList();
        if (dbManager != null) {
            dbManager.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The main list is refreshed here too, so the refresh happens even when the activity ends
        // without passing through doActionBeforeClosing.
        MainOverview.refreshCurrentList();
        if (dbManager != null) {
            dbManager.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from both the add button and a row tap arrive under REQUEST_CODE.
        if (requestCode == REQUEST_CODE) {
            int message;
            if (resultCode == RESULT_CODE_ADD) {
                message = R.string.added_type;
            } else if (resultCode == RESULT_CODE_UPDATE) {
                message = R.string.saved_type;
            } else if (resultCode == RESULT_CODE_DELETE) {
                message = R.string.deleted_type;
            } else {
                return;
            }
            // The list is reloaded before the snackbar, so the change is already visible when the
            // message appears.
            mAdapter.updateData(getData());
            Snackbar.make(binding.contentLayout, message, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Opens TypePopup to add a trip type.
     */
    public void addRecordListener() {
        // Add mode sends no type fields; the popup's result returns to onActivityResult in the
        // same way an edit does.
        binding.actionButton.setOnClickListener(v -> {
            Intent intent = new Intent(TypesActivity.this, TypePopup.class);
            intent.putExtra("dialogType", "Add");
            startActivityForResult(intent, REQUEST_CODE);
        });
    }
}
