package vopo.easycarlogbook.google.drive;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import vopo.easycarlogbook.MainOverview;
import vopo.easycarlogbook.R;
import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.databases.DatabaseHelper;
import vopo.easycarlogbook.utils.ToastCustom;

/**
 * Backs the database file up to the signed-in account's Google Drive, as the file DB_NAME in the
 * folder FOLDER_NAME, and restores it from there. The Drive calls run on DriveServiceHelper's
 * background thread; the database is touched only on the main thread, in the tasks' continuations.
 * Only the application context is kept, so a backup goes on when the activity that started it
 * finishes.
 */
public class DriveBackup {

    /**
     * System property with the Drive client's root URL, e.g. "http://127.0.0.1:40123/" for the
     * stand-in server; unset, the client's own is used.
     */
    public static final String ROOT_URL_PROPERTY = "drive.root.url";
    private static final String FOLDER_NAME = "vopo.easycarlogbook";
    private static final String FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";
    private static final String DB_MIME_TYPE = "application/x-sqlite3";

    private final Context context;
    /**
     * Null when no account is signed in.
     */
    private final DriveServiceHelper driveServiceHelper;

    /**
     * showMessages says whether this may show anything; without a signed-in account it then says
     * so.
     */
    public DriveBackup(Activity activity, boolean showMessages) {
        context = activity.getApplicationContext();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null) {
            driveServiceHelper = null;
            if (showMessages) {
                ToastCustom.getCustomToast(activity, R.string.drive_not_signed_in);
            }
            return;
        }
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context, Collections.singleton(DriveScopes.DRIVE_FILE));
        credential.setSelectedAccount(account.getAccount());
        Drive drive = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
                .setRootUrl(System.getProperty(ROOT_URL_PROPERTY, Drive.DEFAULT_ROOT_URL))
                .setApplicationName(context.getString(R.string.app_name))
                .build();
        driveServiceHelper = new DriveServiceHelper(drive);
    }

    public boolean isSignedIn() {
        return driveServiceHelper != null;
    }

    /**
     * Uploads the database file over the earlier backup, making the folder and the file the first
     * time. The time goes into PARAMETER_DRIVE_BACKUP_TIME before the upload, so that the backup
     * holds it; a failed upload puts the old value back.
     */
    public Task<Void> save() {
        java.io.File database = context.getDatabasePath(DatabaseHelper.DB_NAME);
        Date now = new Date();
        String backupTime = DateFormat.getDateFormat(context).format(now) + " " + DateFormat.getTimeFormat(context).format(now);
        DBManager dbManager = new DBManager(context).open();
        String oldBackupTime = dbManager.getParameter("PARAMETER_DRIVE_BACKUP_TIME");
        dbManager.updateParameter("PARAMETER_DRIVE_BACKUP_TIME", backupTime);
        dbManager.close();
        return findBackup(true)
                .onSuccessTask(fileId -> driveServiceHelper.saveFile(fileId, DatabaseHelper.DB_NAME, DB_MIME_TYPE, database))
                .addOnFailureListener(e -> {
                    DBManager failedDbManager = new DBManager(context).open();
                    failedDbManager.updateParameter("PARAMETER_DRIVE_BACKUP_TIME", oldBackupTime);
                    failedDbManager.close();
                });
    }

    /**
     * save() without any UI, for the automatic backup; does nothing when no account is signed in.
     */
    public void saveSilently() {
        if (isSignedIn()) {
            save().addOnFailureListener(Throwable::printStackTrace);
        }
    }

    /**
     * Writes the backup over the database file, reopens the database and refreshes the overview.
     */
    public Task<Void> restore() {
        return findBackup(false)
                .onSuccessTask(fileId -> {
                    if (fileId == null) {
                        throw new FileNotFoundException(context.getString(R.string.drive_no_backup));
                    }
                    return driveServiceHelper.readFileAsByteArray(fileId);
                })
                .onSuccessTask(file -> {
                    try (FileOutputStream out = new FileOutputStream(context.getDatabasePath(DatabaseHelper.DB_NAME))) {
                        out.write(file.second);
                    }
                    DBManager dbManager = new DBManager(context).open();
                    dbManager.upgradeDatabase();
                    dbManager.close();
                    MainOverview.refreshCurrentList();
                    return Tasks.forResult(null);
                });
    }

    /**
     * The id of the backup file, null when there is none; with create, the folder and the file
     * are made when missing.
     */
    private Task<String> findBackup(boolean create) {
        return driveServiceHelper.queryFiles("name = '" + FOLDER_NAME + "' and mimeType = '" + FOLDER_MIME_TYPE + "' and trashed = false")
                .onSuccessTask(folders -> {
                    List<File> found = folders.getFiles();
                    if (!found.isEmpty()) {
                        return Tasks.forResult(found.get(0).getId());
                    }
                    return create ? driveServiceHelper.createFolder(FOLDER_NAME) : Tasks.forResult(null);
                })
                .onSuccessTask(folderId -> {
                    if (folderId == null) {
                        return Tasks.forResult(null);
                    }
                    return driveServiceHelper.queryFiles("name = '" + DatabaseHelper.DB_NAME + "' and '" + folderId + "' in parents and trashed = false")
                            .onSuccessTask(files -> {
                                List<File> found = files.getFiles();
                                if (!found.isEmpty()) {
                                    return Tasks.forResult(found.get(0).getId());
                                }
                                return create ? driveServiceHelper.createFile(DatabaseHelper.DB_NAME, DB_MIME_TYPE, folderId) : Tasks.<String>forResult(null);
                            });
                });
    }
}
