/*
 * Screen for backing up the database to Google Drive and restoring it, with a switch for the
 * stored automatic-backup setting and the time of the last backup. Settings are read and written
 * through DBManager, which is opened and closed around each access. Backup and restore go through
 * DriveBackup only when it reports a signed-in account. showResult then disables both buttons
 * until the task completes, shows the outcome and reloads the stored settings.
 */
package vopo.easycarlogbook.google.drive;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.Task;

import vopo.easycarlogbook.R;
import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.databinding.ActivityDriveBinding;
import vopo.easycarlogbook.utils.LocaleHelper;
import vopo.easycarlogbook.utils.ThemeHelper;

/**
 * Google Drive backup: back up and restore the database, switch the automatic backup after each
 * quick-added trip on and off, and see when the last backup was made.
 */
public class DriveActivity extends AppCompatActivity {

    private ActivityDriveBinding binding;
    private DBManager dbManager;
    private DriveBackup backup;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme setting is read before inflation because ThemeHelper.setTheme has to run
        // before setContentView.
        dbManager = new DBManager(this);
        dbManager.open();
        String checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        dbManager.close();

        ThemeHelper.setTheme(this, checkStyle);

        binding = ActivityDriveBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Toolbar toolbar = binding.toolBarWithoutLogo.getRoot();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar().setTitle(R.string.menu_drive);
        toolbar.setNavigationOnClickListener(v -> finish());

        showParameters();
        // Attached after showParameters, so setting the switch from the stored value doesn't write
        // it back; each later change by the user stores "1" or "0".
        binding.driveBackupAuto.setOnCheckedChangeListener((button, checked) -> {
            dbManager.open();
            dbManager.updateParameter("PARAMETER_CHECK_DRIVE_AUTO_BACKUP", checked ? "1" : "0");
            dbManager.close();
        });

        backup = new DriveBackup(this, true);
    }

    /**
     * The automatic backup switch and the last backup time, as stored.
     */
    private void showParameters() {
        // An empty backup time shows the never text in place of a time.
        dbManager.open();
        String autoBackup = dbManager.getParameter("PARAMETER_CHECK_DRIVE_AUTO_BACKUP");
        String backupTime = dbManager.getParameter("PARAMETER_DRIVE_BACKUP_TIME");
        dbManager.close();
        binding.driveBackupAuto.setChecked(autoBackup.equals("1"));
        binding.lastDriveBackupLabel.setText(getString(R.string.drive_last_backup,
                backupTime.isEmpty() ? getString(R.string.drive_never) : backupTime));
    }

    /**
     * Takes a View so it fits a click handler's signature; without a signed-in account only a
     * message is shown.
     */
    public void backupToDrive(View view) {
        if (backup.isSignedIn()) {
            showResult(backup.save(), R.string.drive_backup_done);
        } else {
            binding.tvDispText.setText(R.string.drive_not_signed_in);
        }
    }

    public void restoreFromDrive(View view) {
        if (backup.isSignedIn()) {
            showResult(backup.restore(), R.string.drive_restore_done);
        } else {
            binding.tvDispText.setText(R.string.drive_not_signed_in);
        }
    }

    /**
     * The buttons stay off while the task runs; its outcome then shows in tvDispText.
     */
    private void showResult(Task<Void> task, int doneText) {
        // Disabling both buttons keeps a second backup or restore from starting while this one
        // runs.
        binding.tvDispText.setText(R.string.drive_working);
        binding.driveBackup.setEnabled(false);
        binding.driveRestore.setEnabled(false);
        // Scoped to the activity, so the listener is removed when the activity stops and doesn't
        // touch its views afterwards.
        task.addOnCompleteListener(this, done -> {
            binding.driveBackup.setEnabled(true);
            binding.driveRestore.setEnabled(true);
            // Null when the task succeeded, so it is read only on failure. Example: a failure with
            // no message but with a cause shows the cause's message; with a message, or with no
            // cause, its own message is used, even when that is null.
            Exception failure = done.getException();
            // The client's auth exception has no message of its own: its cause has one.
            binding.tvDispText.setText(done.isSuccessful() ? getString(doneText)
                    : getString(R.string.drive_failed, failure.getMessage() != null || failure.getCause() == null
                    ? failure.getMessage() : failure.getCause().getMessage()));
            // Reloaded so the last backup time shown matches what is now stored.
            showParameters();
        });
    }
}
