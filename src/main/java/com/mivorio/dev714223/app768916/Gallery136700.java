/*
 * Shows the bundled gallery photos as a grid of square thumbnails and offers, per photo, a
 * long-press menu to set it as wallpaper or share it, while a tap opens a detail screen with the
 * photo's position. Setting a wallpaper runs from the menu handler through a storage-permission
 * check to setAsWallpaper. That method calls copyPhotoToStorage, which uses buildUniqueFilePath
 * and copyStream to copy the asset into a public Pictures folder. It then finds or creates a media
 * store row and offers the system "set as" chooser, falling back to WallpaperManager. The
 * wallpaperPending flag is shared with a receiver that onCreate registers and onDestroy
 * unregisters, so a success toast shows only after an attempt this screen made.
 */
package com.mivorio.dev714223.app768916;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Screen hooks such as the analytics title, parent classes and toolbar use are supplied by
 * overriding MivorioActivity methods; the screen's own work is in the menu, permission and adapter
 * code below.
 */
public class Gallery136700 extends MivorioActivity {

    // Activity navigation helper
    private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();

    // Layout
    protected RecyclerView recyclerView;
    /**
     * Chosen in onCreate from layoutStyle: a grid for style 1, a linear list otherwise.
     */
    protected RecyclerView.LayoutManager layoutManager;
    Gallery136700.PhotoAdapter adapter;
    /**
     * -1 means no theme has been resolved yet; onCreate fills it from ThemeHelper only while it
     * still holds -1.
     */
    int themeId = -1;
    private int selectedPosition = -1;
    // Feature flags
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();
    private boolean shareEnabled = true;

    // Set as wallpaper
    private boolean wallpaperPending = false;
    /**
     * Set to 2 before a permission request so the rationale dialog asks with the same code that
     * onRequestPermissionsResult matches.
     */
    int permissionRequestCode;
    /**
     * Keeps the chosen photo index across the asynchronous permission request, so
     * onRequestPermissionsResult can finish the job for the same photo.
     */
    private int pendingItemPosition;
    /**
     * Final so the same object that onCreate registers is the one onDestroy unregisters.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    //UI
    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutStyle = 1;

    private Uri copyPhotoToStorage(int itemIndex, boolean forWallpaper) {
        Uri uri = null;
        String assetFileName = getPhotoAssetPath(itemIndex);
        File photoFile = null;
        String path = null;

        if (assetFileName != "") {
            uri = Uri.parse(assetFileName);

            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                // The extension is taken from the last dot, so "sunset.jpg" gives ".jpg" and a
                // name with no dot gives an empty extension.
                String fileExtension = fileName == null || !fileName.contains(".") ? "" : fileName.substring(fileName.lastIndexOf("."));
                String filePrefix = "";
                int index;

                // For a wallpaper the saved name becomes "wallpaper" plus the original extension,
                // e.g. "sunset.jpg" gives "wallpaper.jpg". Otherwise the whole file name is the
                // prefix and the extension is appended again, giving "sunset.jpg.jpg".
                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        index = fileName.lastIndexOf(".");
                        filePrefix = "wallpaper";
                        fileExtension = index < 0 ? "" : fileName.substring(index);
                    }
                    else {
                        filePrefix = "wallpaper";
                        fileExtension = ".jpg";
                    }
                }
                else {
                    if (fileName != null && !"".equals(fileName))
                        filePrefix = fileName;
                    else {
                        filePrefix = "image";
                        fileExtension = ".jpg";
                    }
                }

                File dir;

                // From FROYO on the public Pictures directory comes from the platform; older
                // versions build the same Pictures path by hand. Both put the copy in the "HITAM"
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES) + File.separator + "HITAM");
                }
                else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HITAM");
                }

                // The mkdirs result is not checked, so a folder that cannot be created shows up
                // later as an IOException from the copy, which is caught below.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String picturesDirectory = dir.getAbsolutePath();

                if (picturesDirectory != null)
                    path = buildUniqueFilePath(picturesDirectory, filePrefix, fileExtension);


                if (path != null) {
                    uri = Uri.parse(path);

                    if (uri != null)
                        photoFile = new File(uri.getPath());
                }
                else {
                    uri = null;
                }

                if (photoFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package; a
                        // compressed asset throws an IOException here and takes the
                        // delete-and-toast branch.
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetFileName);
                        copyStream(assetFileDescriptor, photoFile);

                        // Asks the media scanner to index the new file so that gallery apps and
                        // the media store lookup in setAsWallpaper can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        photoFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return uri;
    }

    /**
     * Maps a list position to an asset path through the photo_files array, so its entries must be
     * in the same order as photo_index_files, which the adapter shows. An empty entry yields "",
     * which callers treat as no photo. An index outside the array throws.
     */
    private String getPhotoAssetPath(int index) {
        String photoFile = "";
        String path = "";
        Resources resources = getResources();
        String[] assetArray = resources.getStringArray(R.array.Gallery136700_photo_files);

        photoFile = assetArray[index];

        if (!"".equals(photoFile))
            path = "Gallery136700/gallery_768916_714223_136700/" + photoFile;

        return path;
    }

    /**
     * Tries the plain name first, then numbers from 1 up. For example, if "wallpaper.jpg" and
     * "wallpaper1.jpg" exist, "wallpaper2.jpg" is chosen. The number goes between the base name
     * and the extension.
     */
    private static String buildUniqueFilePath(String directoryPath, String baseName, String fileExtension) {
        StringBuilder uniquePath = new StringBuilder();
        String fileNamePart = baseName + fileExtension;
        File file = new File(directoryPath, fileNamePart);
        int fileNumber = 0;

        // While file already exists, build another filename
        // with the next number in sequence.
        while (file.exists()) {
            fileNumber++;
            fileNamePart = baseName + fileNumber + fileExtension;
            file = new File(directoryPath, fileNamePart);
        }

        uniquePath.append("file://");
        uniquePath.append(directoryPath);
        uniquePath.append(File.separator);
        uniquePath.append(fileNamePart);

        return uniquePath.toString();
    }

    /**
     * Streams the asset into the file through an 8 KB buffer. Both streams are closed in the
     * finally block, and any IOException from the copy or the closes is logged and rethrown to
     * copyPhotoToStorage.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File localFile) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;

        try {
            byte[] buffer = new byte[8192];

            inStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(localFile));
            int n;

            while ((n = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, n);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }

                if (outStream != null) {
                    outStream.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Set the photo in the specified dataset position as the wallpaper.
     * @param position - index in the array of photo index.
     */

    private void setAsWallpaper(int position) {
        // Stays null unless a media store entry is found or inserted; if it is still null, no
        // chooser is shown.
        Uri uri = null;

        if (wallpaperEnabled) {
            // From GINGERBREAD on, or whenever RatingPrompt is enabled, the photo goes through the
            // media store and the system chooser; only older versions without the prompt call
            // WallpaperManager directly in the else branch.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (RatingPrompt.isEnabled())) {
                if (wallpaperEnabled) {
                    String assetFileName = getPhotoAssetPath(position);

                    if (assetFileName != "") {
                        // Save the photo to a publicly accessible location.
                        Uri fileUri = copyPhotoToStorage(position, wallpaperEnabled);
                        // fileUri cannot be null here because the only null case, an empty asset
                        // path, was excluded just above.
                        File photoFile = new File(fileUri.getPath());

                        // Make sure an entry for the photo exists in the system media store.
                        String mediaFilePath = photoFile.getAbsolutePath();
                        // Looks up the image by file path in the DATA column; a hit yields a
                        // content URI built from its id, e.g. id 42 is appended to
                        // EXTERNAL_CONTENT_URI.
                        String[] projection = new String[]{MediaStore.Images.Media._ID};
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                                MediaStore.Images.Media.DATA + "=? ", new String[]{mediaFilePath}, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            int idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                            int imageId = cursor.getInt(idColumnIndex);
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                        }
                        else if (photoFile.exists()) {
                            // With no existing row, one is inserted for the file, but only if the
                            // copy actually exists on disk.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, mediaFilePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null)
                            cursor.close();

                        if (uri != null) {
                            // Create the intent for the system "set as" chooser.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooser;

                            chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // Needed because the chooser may be started in a new task rather than
                            // from this screen's task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // Analytics
                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // With no app able to take the image, the rating prompt is shown
                                // if it is enabled. Otherwise the asset is written straight to
                                // WallpaperManager.
                                if (RatingPrompt.isEnabled()) {
                                    RatingPrompt.show(this);
                                }
                                else {
                                    try {
                                        if (assetFileName != "") {
                                            try {
                                                // Set before setStream so the wallpaper-changed
                                                // broadcast it causes is reported as success by
                                                // WallpaperReceiver; a failure clears it and shows a
                                                // toast instead.
                                                wallpaperPending = true;
                                                // The asset stream is read directly from the
                                                // package, so this fallback does not depend on the
                                                // copy made earlier.
                                                try (InputStream imageStream = getResources().getAssets().open(assetFileName)) {
                                                    WallpaperManager.getInstance(this).setStream(imageStream);
                                                }

                                                // Analytics
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ex) {
                                        // Ignore any NPE thrown while handling the ActivityNotFoundException.
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else {                              // Use legacy wallpaper API for pre-GINGERBREAD
                // Older-version path: no copy or media store entry is made, and the asset stream
                // goes straight to WallpaperManager, with wallpaperPending reported by the
                // receiver as above.
                WallpaperManager manager;
                InputStream imageStream = null;
                String assetFileName = getPhotoAssetPath(position);

                if (assetFileName != "") {
                    try {
                        wallpaperPending = true;
                        imageStream = getResources().getAssets().open(assetFileName);
                        manager = WallpaperManager.getInstance(this);
                        try (InputStream opened = imageStream) {
                            manager.setStream(opened);
                        }

                        // Analytics
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Inner class, so it reads and clears the activity's wallpaperPending flag. The broadcast
     * fires for any wallpaper change, but the toast appears only after an attempt started here.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast intent is received. If we previously attempted to set
            // a wallpaper image, indicate it succeeded.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /*
	 * Activity method overrides
	 */

    @Override
    protected String getActivityTitleForAnalytics() {
        // Also called, with the result discarded, after each wallpaper attempt in setAsWallpaper.
        return getString(R.string.Gallery136700_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        Resources res = getResources();
        // The class names come from a string array resource rather than from code.
        return res.getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Up navigation is offered only when the helper reports the "material" theme style for
        // this activity.
        return navigationHelper.hasThemeStyle(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu and the group id
        // picks the action: 1 sets the wallpaper, 3 shares, 2 does nothing. An id of -1, which is
        // RecyclerView.NO_POSITION, goes to the superclass.
        boolean processed = true;
        int index = item.getItemId();

        if (index != -1) {
            switch (item.getGroupId()) {
                case 1:                // Set as wallpaper
                    if (wallpaperEnabled) {
                        // Both the saved request code and the position must be set before any
                        // permission request, because the result arrives later in
                        // onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        pendingItemPosition = index;

                        // Are we allowed to save the photo to a file on external storage?
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // After an earlier denial the user first sees an explanation; OK then
                            // requests the permission, while Cancel leaves the wallpaper unset
                            // with nothing pending.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which){
                                            case DialogInterface.BUTTON_POSITIVE:
                                                //Yes button clicked
                                                ActivityCompat.requestPermissions(Gallery136700.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };

                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                builder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, dialogClickListener)
                                        .setNegativeButton(android.R.string.cancel, dialogClickListener)
                                        .create()
                                        .show();
                            }
                            else {
                                // Ask for permission now
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        }
                        else {
                            // Permission already held: the wallpaper is set at once without a
                            // request round trip.
                            setAsWallpaper(pendingItemPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:                // Share
                    if (shareEnabled) {
                        Intent shareIntent = null;

                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            final String assetFileName = getPhotoAssetPath(index);

                            if (assetFileName != "") {
                                // The share URI is the provider's authority followed by the asset
                                // path, so the receiving app reads the photo through that provider
                                // and no copy is made.
                                Uri photoFileUri = Uri.parse("content://com.mivorio.dev714223.app768916.provider.FileAssetProvider/"
                                    + assetFileName);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, photoFileUri);
                                // Wrapped in a chooser so the user picks the target app each time,
                                // with the share_using title.
                                shareIntent = Intent.createChooser(shareIntent,
                                    getString(R.string.share_using));
                            }
                            else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            this.startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    // Unknown groups go to the superclass, so menu items added by MivorioActivity
                    // are still handled.
                    processed = super.onContextItemSelected(item);
                    break;
            }
        }
        else {
            processed = super.onContextItemSelected(item);
        }

        return processed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroy keeps the receiver alive for the whole
        // screen, including while the chooser or wallpaper app is in front.
        super.onCreate(savedInstanceState);

        // Ask Android be notified, and our wallpaper broadcast receiver be called,
        // when the wallpaper changes.
        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

        if (themeId == -1) {
            themeId = ThemeHelper.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery136700_activity_title);

        // Layout
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Thumbnails start at a third of the shorter side and the column count is rounded up
            // to fill the width. For a 1000×1800 display: min(333, 600) = 333, 1000/333 = 3
            // columns, rounded up to 4 since 1000/333 is just over 3, so each thumbnail is 1000/4
            // = 250.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize)
                columnCount++;
            thumbnailSize = display.getWidth() / columnCount;

            // Tells RecyclerView that item changes do not alter its own size, which lets it skip a
            // full relayout on updates.
            recyclerView.setHasFixedSize(true);

            // layoutStyle is fixed at 1 in this class, so the grid with columnCount columns is
            // used; other values fall back to a vertical list.
            switch (layoutStyle) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this);

            if (layoutStyle == 1) {
                // Spacing of 4 is applied only to the grid.
                SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(this, 4f);
                recyclerView.addItemDecoration(spacingItemDecoration);
            }

            recyclerView.setAdapter(adapter);
        }

        // Show the banner ad, if one is defined for this screen
        AdBannerLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; leaving the receiver registered after
        // the activity is gone would leak it.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // grantResults is empty when the request is interrupted, so the length check keeps
                // that case from reaching setAsWallpaper. The saved pendingItemPosition names the
                // photo.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Supplies the layout that holds the recycler view with id recycler, which onCreate looks
        // up after super.onCreate.
        setContentView(R.layout.photo_index_main);
    }

    /*
	 * Adapters
	 */

    /*
	 * Adapter for populating the captioned photo index
	 */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * Item count and thumbnail paths come from the photo_index_files array, while the menu
         * actions resolve paths from photo_files by the same position.
         */
        private Context context = null;
        private CaptionRepository imageLoader = null;
        private final LayoutInflater inflater;
        int photoArrayId = R.array.Gallery136700_photo_index_files;
        Resources resources = getResources();
        String[] photoNames = resources.getStringArray(photoArrayId);

        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageLoader = CaptionRepository.getInstance(context);
        }

        @Override
        public int getItemCount() {
            return photoNames.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;

            if (photoViewHolder != null) {
                if (photoViewHolder.thumbnail != null) {
                    // Builds the asset path from the same folder prefix that getPhotoAssetPath
                    // uses.
                    final String assetFileName = "Gallery136700/gallery_768916_714223_136700/" + photoNames[position];
                    ThumbnailRequest thumbnailRequest = new ThumbnailRequest(photoViewHolder.thumbnail, assetFileName);
                    // The path is stored as the view's tag before loading. When loadDrawable
                    // returns a drawable at once it is shown and the tag cleared; when it returns
                    // null the tag stays and the view is left to thumbnailRequest, which holds the
                    // view and path.
                    photoViewHolder.thumbnail.setTag(assetFileName);
                    BitmapDrawable thumbnail = imageLoader.loadDrawable(assetFileName, thumbnailRequest);

                    if (thumbnail != null) {
                        photoViewHolder.thumbnail.setImageDrawable(thumbnail);

                        photoViewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            // Inflated without attaching, since RecyclerView adds the item view itself.
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);

            viewHolder = new PhotoViewHolder(itemView);

            return viewHolder;
        }

        /*
         * ViewHolder for a photo index item.
         */

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                // The long-press menu is attached only when at least one of its features is
                // enabled, so a disabled feature set shows no empty menu.
                itemView.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled)
                    itemView.setOnCreateContextMenuListener(this);

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
            }

            @Override
            public void onClick(View view) {
                // Can be NO_POSITION (-1) if the item is tapped while the adapter is changing; the
                // value is passed on unchanged as the index_position extra.
                int position = getAdapterPosition();

                try {
                    // The detail screen is looked up by name at run time; if the class cannot be
                    // found, the tap is ignored.
                    Class<?> detailActivity = Class.forName("com.mivorio.dev714223.app768916.Gallery136700_Content");
                    Intent intent = new Intent(Gallery136700.this, detailActivity);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);

                    ActivityLauncher.start(Gallery136700.this, intent);
                }
                catch (ClassNotFoundException ex) {
                    // The detail activity class is missing; ignore the click.
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id and the group id names the action (1
                // wallpaper, 3 share), which onContextItemSelected decodes.
                int position = getAdapterPosition();
                // Add menu items for each feature that is enabled.
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                // Share
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
