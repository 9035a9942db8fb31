/*
 * Serves files packed in the app's assets through content URIs: the URI path without its leading
 * slash is the asset path handed to AssetManager.openFd. The two open methods return an asset
 * descriptor or a FileNotFoundException. query answers with a single row whose name and _data come
 * from the URI's last segment. Every file is reported as image/jpeg. onCreate caches the
 * AssetManager that the open and query methods read, and insert, delete and update change nothing.
 */
package com.mivorio.dev714223.app768916;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assets;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Fixed type whatever the URI points at, and it matches the MIME column that query
        // reports.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // The cached manager is what every open and query call below uses, so those calls rely on
        // onCreate having run.
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the first character, for example "/Gallery136687/a.jpg" becomes the asset path
        // "Gallery136687/a.jpg".
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                return assets.openFd(path);
            } catch (IOException e) {
                // Any IOException from openFd, such as an asset that is not in the package,
                // reaches the caller as FileNotFoundException with a localized message.
                throw new FileNotFoundException(errorMessage(uri));
            }
        }
        throw new FileNotFoundException(errorMessage(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Reads are served by the overridden openAssetFile and openTypedAssetFile, not by this
        // method.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Same lookup as openAssetFile; the MIME filter and options are not consulted.
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                return assets.openFd(path);
            } catch (IOException e) {
                throw new FileNotFoundException(errorMessage(uri));
            }
        }
        throw new FileNotFoundException(errorMessage(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath().substring(1);
        // Stays 0 when the asset cannot be opened, which switches the cursor to its three-column
        // form.
        long length = 0;
        if (path != null) {
            try {
                AssetFileDescriptor descriptor = assets.openFd(path);
                length = descriptor != null ? descriptor.getLength() : 0;
                if (descriptor != null) {
                    // The descriptor is opened only to learn the length and is closed at once.
                    descriptor.close();
                }
            } catch (IOException e) {
            }
        }
        // The size column is only reported when the asset length is known
        String[] columns = length == 0 ? new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, "_data"} : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, "_data"};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (length == 0) {
            // Values follow the column order chosen above: name, MIME type and _data, with the
            // size inserted second when known.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private static String errorMessage(Uri uri) {
        // Formats the unable_to_open_file string with the URI, through the application singleton.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
