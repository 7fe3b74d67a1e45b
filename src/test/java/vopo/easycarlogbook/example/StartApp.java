package vopo.easycarlogbook.example;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.drive.DriveRestServer;
import vopo.easycarlogbook.MainOverview;
import vopo.easycarlogbook.google.drive.DriveBackup;

/**
 * Not a test: the host's part of starting the app. It starts what the app needs from stubs/: the
 * Drive stand-in on target/drive, with drive.root.url set to it, and a device account to sign in
 * with. Robolectric then launches the launcher activity MainOverview and its window is saved as
 * target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        DriveRestServer drive = new DriveRestServer(new File("target/drive"));
        System.setProperty(DriveBackup.ROOT_URL_PROPERTY, drive.getRootUrl());
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("me@example.com", "com.google"));
        MainOverview activity = Robolectric.buildActivity(MainOverview.class).setup().visible().get();
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/main.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
