package vopo.easycarlogbook;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.interfaces.DateFormats;
import vopo.easycarlogbook.items.DBColorAndImage;
import vopo.easycarlogbook.utils.ColorHelper;
import vopo.easycarlogbook.utils.LocaleHelper;
import vopo.easycarlogbook.utils.ThemeHelper;
import vopo.easycarlogbook.utils.ToastCustom;

/**
 * Base of FuelsActivity and ServicesActivity: the records of the active location for one month,
 * paged by month through the flipper like the overview, with the month's total below. The add
 * button and a tap on a row open the record's popup, whose results 11-13 reload the page.
 */
public abstract class MonthRecordsActivity<T> extends AppCompatActivity {

    /**
     * Request code for the popups; their result codes choose the snackbar shown after the reload.
     */
    public static final int REQUEST_CODE = 30;
    public static final int RESULT_CODE_ADD = 11;
    public static final int RESULT_CODE_UPDATE = 12;
    public static final int RESULT_CODE_DELETE = 13;

    protected DBManager dbManager;
    protected String activeLocation;
    protected String saveDateForDB;
    protected final DecimalFormat nfValues = new DecimalFormat("#.##");
    protected final DecimalFormat nfMoney = new DecimalFormat("#,###,##0.00");

    private final Calendar calendar = Calendar.getInstance();
    private View rootView;
    private ViewFlipper flipper;
    private TextView emptyView;
    private TextView monthLabel;
    private TextView summary;
    private TextView summaryLabel;
    private List<T> rows;

    /**
     * The screen's layout (with the ids of activity_fuels), its title and its popup.
     */
    protected abstract int getLayout();

    protected abstract int getTitleText();

    protected abstract Class<?> getPopup();

    /**
     * The snackbar texts after an add, a save and a delete.
     */
    protected abstract int[] getMessages();

    /**
     * The records of the shown month; the month's total goes to showSummary.
     */
    protected abstract List<T> fetchRows();

    protected abstract View getRowView(T row, View convertView, ViewGroup parent);

    /**
     * The car of a record; the newest one shown is preselected when a record is added.
     */
    protected abstract String getCar(T row);

    /**
     * Every extra that the popup's edit mode reads.
     */
    protected abstract void putEditExtras(Intent intent, T row);

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dbManager = new DBManager(this);
        dbManager.open();
        String checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        activeLocation = dbManager.getActiveLocation();
        dbManager.close();

        ThemeHelper.setTheme(this, checkStyle);

        setContentView(getLayout());

        rootView = findViewById(R.id.content_layout);

        Toolbar toolbar = findViewById(R.id.tool_bar_without_logo);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(v -> finish());
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getTitleText());

        flipper = findViewById(R.id.flipper);
        emptyView = findViewById(R.id.empty);
        monthLabel = findViewById(R.id.month_label);
        summary = findViewById(R.id.summary);
        summaryLabel = findViewById(R.id.summary_label);

        TypedValue typedValueImage = new TypedValue();
        getTheme().resolveAttribute(R.attr.DrawableImageAdd, typedValueImage, true);
        FloatingActionButton actionButton = findViewById(R.id.action_button);
        actionButton.setImageResource(typedValueImage.resourceId);
        actionButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, getPopup());
            intent.putExtra("dialogType", "Add");
            intent.putExtra("date", saveDateForDB);
            intent.putExtra("group", rows.isEmpty() ? "" : getCar(rows.get(0)));
            intent.putExtra("location", activeLocation);
            startActivityForResult(intent, REQUEST_CODE);
        });

        ImageButton leftButton = findViewById(R.id.left_button);
        leftButton.setOnClickListener(v -> moveMonth(-1, MainOverview.AnimationStyle.LEFT));
        leftButton.setOnLongClickListener(v -> {
            ToastCustom.getCustomToast(this, R.string.to_left_month);
            return true;
        });
        ImageButton rightButton = findViewById(R.id.right_button);
        rightButton.setOnClickListener(v -> moveMonth(1, MainOverview.AnimationStyle.RIGHT));
        rightButton.setOnLongClickListener(v -> {
            ToastCustom.getCustomToast(this, R.string.to_right_month);
            return true;
        });

        moveMonth(0, null);
    }

    private void moveMonth(int months, MainOverview.AnimationStyle style) {
        calendar.add(Calendar.MONTH, months);
        saveDateForDB = DateFormats.yyyyMMForDB.format(calendar.getTime());
        monthLabel.setText(DateFormats.showingMMyyyy.format(calendar.getTime()));
        changeData(style);
    }

    protected void showSummary(String total, String units) {
        summary.setText(total);
        summaryLabel.setText(units);
    }

    /**
     * Builds the page of the shown month and puts it in the flipper, as the overview does.
     */
    private void changeData(MainOverview.AnimationStyle style) {
        final List<T> pageRows = fetchRows();
        rows = pageRows;
        emptyView.setVisibility(pageRows.isEmpty() ? View.VISIBLE : View.GONE);

        ListView listView = MainOverview.newListPage(this);
        listView.setAdapter(new ArrayAdapter<T>(this, 0, pageRows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getRowView(getItem(position), convertView, parent);
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, getPopup());
            intent.putExtra("dialogType", "Edit");
            putEditExtras(intent, pageRows.get(position));
            startActivityForResult(intent, REQUEST_CODE);
        });

        MainOverview.showPage(this, flipper, listView, style);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode >= RESULT_CODE_ADD && resultCode <= RESULT_CODE_DELETE) {
            changeData(null);
            Snackbar.make(rootView, getMessages()[resultCode - RESULT_CODE_ADD], Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the text, or hides the view when it is off or there is nothing to show.
     */
    protected static void setText(TextView textView, String text, boolean visible) {
        textView.setText(text);
        textView.setVisibility(visible && !noValue(text) ? View.VISIBLE : View.GONE);
    }

    /**
     * A stored yyyy-MM-dd as a date and its weekday.
     */
    protected static void setDate(TextView date, TextView day, String dbDate) {
        try {
            date.setText(DateFormats.showingddMMyyyy.format(DateFormats.yyyyMMddForDB.parse(dbDate)));
            day.setText(DateFormats.eeee.format(DateFormats.yyyyMMddForDB.parse(dbDate)));
        } catch (ParseException e) {
            date.setText(dbDate);
            day.setText("");
        }
    }

    /**
     * Tints a row's image with the car's colour.
     */
    protected static void tintCar(ImageView image, DBColorAndImage carColors) {
        int color = ColorHelper.parseColor(carColors.color, ContextCompat.getColor(image.getContext(), R.color.color01));
        ImageViewCompat.setImageTintList(image, ColorStateList.valueOf(color));
    }

    protected static boolean noValue(String value) {
        return value == null || value.isEmpty();
    }

    protected static double number(String number) {
        try {
            return noValue(number) ? 0 : Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
