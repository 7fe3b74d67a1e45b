/*
 * Wraps a Drive client so each call runs on a background thread and returns a Play services Task
 * instead of blocking the caller. Every Drive method hands its work to one single-thread executor,
 * so those calls run one at a time in the order they were made. An exception thrown inside a call
 * fails its Task rather than reaching the caller. The create methods complete with new IDs, the
 * read methods pair a file's name with its content, and the picker intent and the Storage Access
 * Framework reader handle local documents.
 */
package vopo.easycarlogbook.google.drive;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.util.Pair;

import com.google.android.gms.common.util.IOUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A utility for performing read/write operations on Drive files via the REST API and opening a
 * file picker UI via Storage Access Framework.
 */
public class DriveServiceHelper {
    /**
     * One worker thread is shared by every call on this instance, so a later request waits until
     * all earlier ones have finished.
     */
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    private final Drive mDriveService;

    public DriveServiceHelper(Drive driveService) {
        mDriveService = driveService;
    }

    /**
     * Creates a file with no content inside the folder folderId and completes with its ID; only id
     * and parents are requested back. A null response becomes an IOException so that the Task
     * fails.
     */
    public Task<String> createFile(String fileName, String mimeType, String folderId) {
        return Tasks.call(mExecutor, () -> {
            File metadata = new File()
                    .setParents(Collections.singletonList(folderId))
                    .setMimeType(mimeType)
                    .setName(fileName);
            File googleFile = mDriveService.files().create(metadata).setFields("id, parents").execute();
            if (googleFile == null) {
                 throw new IOException("Null result when requesting file creation.");
            }
            return googleFile.getId();
        });
    }

    /**
     * No parent is set on the metadata. The folder MIME type makes Drive create a folder rather
     * than a file, and only its id is requested back.
     */
    public Task<String> createFolder(String folderName) {
        return Tasks.call(mExecutor, () -> {
            File metadata = new File();
            metadata.setName(folderName);
            metadata.setMimeType("application/vnd.google-apps.folder");
            File googleFile = mDriveService.files().create(metadata).setFields("id").execute();
            return googleFile.getId();
        });
    }

    /**
     * Makes two requests for the same ID, first for metadata to get the name and then a media
     * download for the content, and completes with the pair (name, text).
     */
    public Task<Pair<String, String>> readFile(String fileId) {
        return Tasks.call(mExecutor, () -> {
            File metadata = mDriveService.files().get(fileId).execute();
            String name = metadata.getName();
            try (InputStream is = mDriveService.files().get(fileId).executeMediaAsInputStream();
                 BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                StringBuilder stringBuilder = new StringBuilder();
                int c;
                // Read character by character, so line terminators are kept as stored. The reader
                // decodes with the platform default charset.
                while ((c = reader.read()) != -1) {
                    stringBuilder.append((char) c);
                }
                return Pair.create(name, stringBuilder.toString());
            }
        });
    }

    /**
     * Follows the same two-request flow as readFile but keeps the raw bytes, so no charset
     * decoding happens and binary content is not altered.
     */
    public Task<Pair<String, byte[]>> readFileAsByteArray(String fileId) {
        return Tasks.call(mExecutor, () -> {
            File metadata = mDriveService.files().get(fileId).execute();
            String name = metadata.getName();
            try (InputStream is = mDriveService.files().get(fileId).executeMediaAsInputStream()) {
                return Pair.create(name, IOUtils.readInputStreamFully(is));
            }
        });
    }

    /**
     * Replaces the content of the existing Drive file fileId with the bytes of the local file and
     * sets its name. The whole local file is loaded into memory before upload, and the Task
     * completes with null because its type is Void.
     */
    public Task<Void> saveFile(String fileId, String name, String mimeType, java.io.File content) {
    return Tasks.call(mExecutor, () -> {
            File metadata = new File().setName(name);
            FileInputStream inputStream=new FileInputStream(content);
            ByteArrayContent byteArrayContent = new ByteArrayContent(mimeType, IOUtils.toByteArray(inputStream));
        IOUtils.closeQuietly(inputStream);
            mDriveService.files().update(fileId, metadata, byteArrayContent).execute();
            return null;
        });
    }

    /**
     * Passes q unchanged as the Drive search query, limited to the drive space, and completes with
     * the FileList from that single list request.
     */
    public Task<FileList> queryFiles(String q) {
        return Tasks.call(mExecutor, () ->
                mDriveService.files().list().setSpaces("drive").setQ(q).execute());
    }

    /**
     * Builds an intent for the system document picker. CATEGORY_OPENABLE limits it to documents
     * that can be opened as a stream, and the type limits choices to plain text.
     */
    public Intent createFilePickerIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain");

        return intent;
    }

    /**
     * Reads the display name first, then the content, with its line breaks, the same as in
     * readFile.
     */
    public Task<Pair<String, String>> openFileUsingStorageAccessFramework(
            ContentResolver contentResolver, Uri uri) {
        return Tasks.call(mExecutor, () -> {
            String name;
            // The cursor is closed by try-with-resources. A null or empty cursor fails the Task
            // with an IOException before any content is read.
            try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                } else {
                    throw new IOException("Empty cursor returned for file.");
                }
            }
            String contents;
            try (InputStream is = contentResolver.openInputStream(uri);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                StringBuilder stringBuilder = new StringBuilder();
                int c;
                while ((c = reader.read()) != -1) {
                    stringBuilder.append((char) c);
                }
                contents = stringBuilder.toString();
            }

            return Pair.create(name, contents);
        });
    }
}
