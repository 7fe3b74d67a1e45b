/*
 * Drives the Drive backup screen end to end under Robolectric against a local Drive REST server
 * whose files live in a JUnit temporary folder. Before each test a fresh server is started and
 * DriveBackup's root-URL system property is pointed at it. After each test the server is stopped
 * and the property cleared, so no test reaches a real service or sees another test's files. The
 * helpers click a button and pump the main looper until the status text leaves the working
 * message. Each test then checks the status text, the uploaded bytes, or the backup-time parameter
 * read back through DBManager. The last test builds DriveServiceHelper directly to round-trip a
 * text file.
 */
package vopo.easycarlogbook.google.drive;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.util.Pair;

import com.google.android.gms.tasks.Task;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.Callable;

import standin.drive.DriveRestServer;
import vopo.easycarlogbook.AppTest;
import vopo.easycarlogbook.MainOverview;
import vopo.easycarlogbook.R;
import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.databases.DatabaseHelper;
import vopo.easycarlogbook.interfaces.DateFormats;

/**
 * Calls such as openDb, insertTrip and fromDrawer are unqualified and not statically imported, so
 * they come from AppTest.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveActivityTest extends AppTest {

    /**
     * A new empty directory per test is the server's storage, and backupOnServer and
     * withoutAnAccountNothingIsStored count the files in it directly.
     */
    @Rule
    public TemporaryFolder driveFolder = new TemporaryFolder();
    private DriveRestServer server;
    /**
     * Today's date in the database's day format, computed once per test instance, so the trips
     * inserted in restoreBringsTheBackedUpTripsBack carry the current date.
     */
    private final String today = DateFormats.yyyyMMddForDB.format(Calendar.getInstance().getTime());

    @Before
    public void startServer() throws Exception {
        // The server must exist before the property is set, because the property holds its root
        // URL; both are in place before any test body opens a screen.
        server = new DriveRestServer(driveFolder.getRoot());
        System.setProperty(DriveBackup.ROOT_URL_PROPERTY, server.getRootUrl());
    }

    @After
    public void stopServer() {
        // System properties outlive the test, so leaving this set would point later tests at a
        // stopped server.
        server.stop();
        System.clearProperty(DriveBackup.ROOT_URL_PROPERTY);
    }

    /**
     * Robolectric's account-manager shadow gains one Google-type account, and the tests that need
     * a signed-in user call this before opening the screen.
     */
    private static void signIn() {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("driver@example.com", "com.google"));
    }

    /**
     * Lets the main looper run the tasks' continuations until done, for at most 10 s.
     */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        // The condition is checked first, so one that already holds costs no sleep; after 1000
        // rounds of 10 ms the loop just ends without failing, and the caller's assertion reports
        // the timeout. Each round sleeps so background work can progress, then idles the main
        // looper so posted continuations run.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    private static String click(DriveActivity activity, int button) throws Exception {
        // The status view is fetched before the click so the same view is polled while the work
        // runs.
        TextView text = activity.findViewById(R.id.tvDispText);
        activity.findViewById(button).performClick();
        // Waits until the text differs from the working message, so the returned string is the
        // outcome, such as the done or failed message; if the text never showed the working
        // message, the first check already ends the wait.
        idleUntil(() -> !text.getText().toString().equals(activity.getString(R.string.drive_working)));
        return text.getText().toString();
    }

    private static byte[] databaseFile() throws Exception {
        // Raw bytes of the app's database file, compared byte for byte with what the server
        // stored.
        return Files.readAllBytes(RuntimeEnvironment.getApplication().getDatabasePath(DatabaseHelper.DB_NAME).toPath());
    }

    /**
     * The content of the one file on the server that has content.
     */
    private byte[] backupOnServer() throws Exception {
        // Files ending in .json are skipped; exactly one other file must exist, so an upload that
        // left none, or two, fails the test here.
        File[] contents = driveFolder.getRoot().listFiles(file -> !file.getName().endsWith(".json"));
        assertEquals(1, contents.length);
        return Files.readAllBytes(contents[0].toPath());
    }

    private static String parameter(String name) {
        // Opens a DBManager only for this read and closes it again, so the test holds no
        // connection while the activity works.
        DBManager db = openDb();
        String value = db.getParameter(name);
        db.close();
        return value;
    }

    @Test
    public void backupFromTheDrawerUploadsTheDatabaseFile() throws Exception {
        signIn();
        // Reached through the overview's drawer entry rather than started directly.
        DriveActivity activity = fromDrawer(Robolectric.buildActivity(MainOverview.class).setup().get(), DriveActivity.class, R.string.menu_drive);

        assertEquals(activity.getString(R.string.drive_backup_done), click(activity, R.id.drive_backup));
        assertArrayEquals(databaseFile(), backupOnServer());
        // The backup time must be non-empty, and the label must show that same value through the
        // last-backup format string.
        String time = parameter("PARAMETER_DRIVE_BACKUP_TIME");
        assertTrue(time.length() > 0);
        assertEquals(activity.getString(R.string.drive_last_backup, time),
                ((TextView) activity.findViewById(R.id.last_drive_backup_label)).getText().toString());
    }

    @Test
    public void restoreBringsTheBackedUpTripsBack() throws Exception {
        signIn();
        DBManager db = openDb();
        insertTrip(db, today, "120", "1", "1", "1");
        db.close();
        MainOverview overview = Robolectric.buildActivity(MainOverview.class).setup().get();
        DriveActivity activity = fromDrawer(overview, DriveActivity.class, R.string.menu_drive);
        click(activity, R.id.drive_backup);
        db = openDb();
        // Added after the backup, so the summary 120 + 7 = 127 can only fall back to 120 if the
        // restore replaced the database with the uploaded copy.
        insertTrip(db, today, "7", "1", "1", "1");
        db.close();
        // The overview is refreshed explicitly so its summary counts the trip written straight to
        // the database.
        MainOverview.refreshCurrentList();
        assertEquals("127", ((TextView) overview.findViewById(R.id.summary)).getText().toString());

        // The overview checked next is the one that opened the Drive screen, so the restore itself
        // must update its summary without another refresh call.
        assertEquals(activity.getString(R.string.drive_restore_done), click(activity, R.id.drive_restore));
        assertEquals("120", ((TextView) overview.findViewById(R.id.summary)).getText().toString());
        // the backup holds its own time
        assertNotEquals(activity.getString(R.string.drive_last_backup, activity.getString(R.string.drive_never)),
                ((TextView) activity.findViewById(R.id.last_drive_backup_label)).getText().toString());
    }

    @Test
    public void withoutAnAccountNothingIsStored() throws Exception {
        // Started directly with no account registered, so the not-signed-in message comes back,
        // the server folder stays empty and no backup time is written.
        DriveActivity activity = Robolectric.buildActivity(DriveActivity.class).setup().get();

        assertEquals(activity.getString(R.string.drive_not_signed_in), click(activity, R.id.drive_backup));
        assertEquals(0, driveFolder.getRoot().list().length);
        assertEquals("", parameter("PARAMETER_DRIVE_BACKUP_TIME"));

        // an account removed while the screen is open: the failure tells why, the time stays unset
        signIn();
        activity = Robolectric.buildActivity(DriveActivity.class).setup().get();
        // Removing the account after the screen is built but before the click separates this case
        // from the one above, where no account ever existed.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).removeAllAccounts();
        String failed = click(activity, R.id.drive_backup);
        // The message must not carry the literal null as its reason, yet must begin with the
        // failure format filled with an empty string; both hold only when a real reason follows
        // the fixed text.
        assertNotEquals(activity.getString(R.string.drive_failed, "null"), failed);
        assertTrue(failed, failed.startsWith(activity.getString(R.string.drive_failed, "")));
        assertEquals("", parameter("PARAMETER_DRIVE_BACKUP_TIME"));
    }

    @Test
    public void autoBackupCheckboxWritesItsParameter() {
        DriveActivity activity = Robolectric.buildActivity(DriveActivity.class).setup().get();

        // Two clicks turn the checkbox on and then off, and each click must write the parameter at
        // once, as 1 and then 0.
        activity.findViewById(R.id.drive_backup_auto).performClick();
        assertEquals("1", parameter("PARAMETER_CHECK_DRIVE_AUTO_BACKUP"));
        activity.findViewById(R.id.drive_backup_auto).performClick();
        assertEquals("0", parameter("PARAMETER_CHECK_DRIVE_AUTO_BACKUP"));
    }

    @Test
    public void anOlderDatabaseKeepsTheAutomaticBackupSetting() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The setting exists only as the shared preference check_drive; the checkbox being checked
        // later shows it reached the screen once the version-1 file was opened.
        app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putBoolean("check_drive", true).commit();
        // the file as version 1 of the app left it: its first three tables
        File file = app.getDatabasePath(DatabaseHelper.DB_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String table : new String[]{"CREATE_TABLE", "CREATE_TABLE_CARS", "CREATE_TABLE_FUELS"}) {
            // The create statements are private static fields of DatabaseHelper, read by
            // reflection so the old schema matches the helper's own SQL.
            Field create = DatabaseHelper.class.getDeclaredField(table);
            create.setAccessible(true);
            old.execSQL((String) create.get(null));
        }
        // Setting the user version to 1 and closing hands the file over as a version-1 database
        // for the overview to open.
        old.setVersion(1);
        old.close();

        DriveActivity activity = fromDrawer(Robolectric.buildActivity(MainOverview.class).setup().get(), DriveActivity.class, R.string.menu_drive);
        assertTrue(((CheckBox) activity.findViewById(R.id.drive_backup_auto)).isChecked());
    }

    @Test
    public void textFilesAreReadWithTheirLineBreaks() throws Exception {
        // Mixes \n and \r\n and ends with a line break; the readback must equal this string
        // exactly, so any change to line endings fails the test.
        String text = "first line\nsecond line\r\n";
        // A Drive client built by hand with a fixed bearer header and the local server's root URL,
        // so no account sign-in is involved.
        DriveServiceHelper helper = new DriveServiceHelper(new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(),
                request -> request.getHeaders().setAuthorization("Bearer token")).setRootUrl(server.getRootUrl()).build());
        // The file sits in the app's folder on external storage; FileProvider.getUriForFile below
        // throws if the authority cannot serve that path.
        File local = new File(Environment.getExternalStorageDirectory(), "vopo.easycarlogbook/note.txt");
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), text.getBytes(StandardCharsets.UTF_8));

        // Each step runs only after the previous one succeeds: create the folder, create the file
        // in it, upload the local bytes, then read the file back. The pair's second element is the
        // content.
        Task<Pair<String, String>> read = helper.createFolder("notes")
                .onSuccessTask(folderId -> helper.createFile("note.txt", "text/plain", folderId))
                .onSuccessTask(fileId -> helper.saveFile(fileId, "note.txt", "text/plain", local).onSuccessTask(done -> helper.readFile(fileId)));
        // The task continuations run on the main looper, so the test must idle it for the chain to
        // finish.
        idleUntil(read::isComplete);
        assertEquals(text, read.getResult().second);

        // the same file through the document picker's content URI
        Task<Pair<String, String>> opened = helper.openFileUsingStorageAccessFramework(RuntimeEnvironment.getApplication().getContentResolver(),
                FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "vopo.easycarlogbook.fileprovider", local));
        // The content-URI path must give the display name together with the same text, as a pair.
        idleUntil(opened::isComplete);
        assertEquals(Pair.create("note.txt", text), opened.getResult());
    }
}
