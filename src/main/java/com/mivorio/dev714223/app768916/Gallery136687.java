/*
 * Shows the gallery's bundled photos as a grid of thumbnails; tapping one opens a content activity
 * at that index, and a long press offers setting it as wallpaper or sharing it. Setting wallpaper
 * first checks storage permission, keeping the chosen position in selectedPosition across the
 * permission callback. Then it either streams the asset straight to WallpaperManager, or copies it
 * to a public Pictures subfolder, finds or inserts its MediaStore row and opens an ATTACH_DATA
 * chooser. wallpaperPending is raised before a direct wallpaper change and cleared by the
 * WALLPAPER_CHANGED receiver, which shows the success toast. Sharing sends a content URI that
 * FileAssetProvider resolves back to the asset.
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

public class Gallery136687 extends MivorioActivity {
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    private boolean shareEnabled = true;
    /**
     * Computed once when the activity is constructed; it gates both the wallpaper menu entry and
     * setAsWallpaper.
     */
    private boolean wallpaperSupported = !DeviceCapabilities.isWallpaperRestricted();
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int unusedPosition = -1;

    /**
     * Set to 2 before a permission request; the rationale dialog passes it on, and
     * onRequestPermissionsResult handles only code 2.
     */
    int permissionRequestCode;
    /**
     * Holds the long-pressed position until permission is granted, when onRequestPermissionsResult
     * uses it again.
     */
    private int selectedPosition;
    PhotoAdapter adapter;

    /**
     * 1 gives a grid of columnCount columns; 0 or any other value gives a single-column list.
     */
    private int layoutMode = 1;
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * -1 means no theme has been resolved yet; onCreate then asks ThemeHelper.
     */
    int themeId = -1;

    private static MivorioActivity.ParentNavigation appUtils = new MivorioActivity.ParentNavigation();
    /**
     * True from just before a direct setStream until the wallpaper-changed broadcast or a failure
     * clears it.
     */
    private boolean wallpaperPending = false;


    private Uri exportPhoto(int position, boolean destinationIsMediaStore) {
        String assetPath = getAssetPath(position);
        // getAssetPath yields "" for a position whose array entry is empty.
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            File file = null;
            Uri fileUri = null;
            if (assetUri != null) {
                String lastPathSegment = assetUri.getLastPathSegment();
                String filename = lastPathSegment;
                // The extension keeps its dot: "sunset.jpg" gives ".jpg", and a segment without a
                // dot gives "".
                String extension = lastPathSegment == null || !lastPathSegment.contains(".") ? "" : lastPathSegment.substring(filename.lastIndexOf("."));
                // For a MediaStore copy the base name becomes "wallpaper" with the original
                // extension, so "sunset.png" is saved as "wallpaper.png", or "wallpaper.jpg" when
                // the segment is empty.
                if (destinationIsMediaStore) {
                    filename = lastPathSegment;
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        filename = "wallpaper";
                        extension = lastPathSegment.contains(".") ? lastPathSegment.substring(lastPathSegment.lastIndexOf(".")) : "";
                    }
                }
                else {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File directory;
                // From API 8 the public Pictures directory comes from the platform; older builds
                // assemble the same path from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory =  new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), (File.separator) + "HITAM");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HITAM");
                }

                if (!directory.exists()) {
                    // mkdirs also creates any missing parent folders.
                    directory.mkdirs();
                }

                String absolutePath = directory.getAbsolutePath();
                String uniqueFileUri = absolutePath != null ? uniqueFileUri(absolutePath, filename, extension) : null;
                if (uniqueFileUri != null) {
                    fileUri = Uri.parse(uniqueFileUri);
                }
                if (fileUri != null) {
                    file = new File(fileUri.getPath());
                }
                // A failed copy is deleted and reported; the computed URI is still returned, and
                // the caller finds no file there.
                if (file != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(assetPath), file);
                        // The media scanner broadcast lets gallery apps and MediaStore pick up the
                        // new file.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Maps an adapter position to an entry of the photo_files array, so that array must line up
     * index by index with the photo_index_files array the adapter shows.
     */
    private String getAssetPath(int position) {
        String[] files = getResources().getStringArray(R.array.Gallery136687_photo_files);
        String photoFile = files[position];
        // For example the entry "a.jpg" gives "Gallery136687/gallery_768916_714223_136687/a.jpg";
        // an empty entry gives "".
        return !"".equals(photoFile) ? ("Gallery136687" + "/" + "gallery_768916_714223_136687" + "/" + photoFile) : "";
    }

    // Appends a counter to the base name until no file with that name exists in the directory
    private static String uniqueFileUri(String directory, String baseName, String extension) {
        String filename = baseName + extension;
        int i = 0;
        File file = new File(directory, filename);
        while (file.exists()) {
            i++;
            filename = baseName + i + extension;
            file = new File(directory, filename);
        }
        return "file://" + directory + File.separator + filename;
    }

    /**
     * Streams the asset into the file in 8 KB chunks until read returns -1. Errors are printed and
     * rethrown so exportPhoto can delete the partial file and report it.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed on success and on failure.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Does nothing unless wallpaper is supported. Below API 9, with the rating prompt off, it
     * streams the asset straight to WallpaperManager; otherwise it goes through a MediaStore copy
     * and a "set as" chooser.
     */
    private void setAsWallpaper(int position) {
        String assetPath;
        Uri uri = null;
        if (wallpaperSupported) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !RatingPrompt.isEnabled()) {
                assetPath = getAssetPath(position);
                if (assetPath != "") {
                    try {
                        // Raised before setStream so the WALLPAPER_CHANGED broadcast shows the
                        // success toast; lowered again if reading the asset fails.
                        wallpaperPending = true;
                        // try-with-resources closes the asset stream whether or not setStream
                        // succeeds.
                        try (InputStream stream = getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(this).setStream(stream);
                        }

                        getActivityTitleForAnalytics();
                        return;
                    } catch (IOException e) {
                        wallpaperPending = false;

                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            } else if (wallpaperSupported) {
                String wallpaperAssetPath = getAssetPath(position);
                if (wallpaperAssetPath != "") {
                    // wallpaperSupported is true on this branch, so the copy is named "wallpaper"
                    // plus the original extension.
                    Uri externalPhotoUri = exportPhoto(position, wallpaperSupported);
                    File file = new File(externalPhotoUri.getPath());
                    String absolutePath = file.getAbsolutePath();

                    // Looks for an existing MediaStore row whose _data is the copy's path, for
                    // example one the media scanner has already created.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex("_id");
                        int id = cursor.getInt(columnIndex);

                        // The row id is appended to the images URI, so id 42 gives
                        // ".../images/media/42".
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_data", absolutePath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (uri != null) {
                        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let the app picked in the chooser open the MediaStore
                        // image.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                            return;
                        } catch (ActivityNotFoundException notFound) {
                            // When no activity takes the chooser, the rating prompt is shown
                            // instead if it is enabled; otherwise the asset is written to the
                            // wallpaper directly.
                            if (RatingPrompt.isEnabled()) {
                                RatingPrompt.show(this);
                                return;
                            }
                            // No app handles the chooser, so set the wallpaper directly
                            try {
                                if (wallpaperAssetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        try (InputStream wallpaperStream = getResources().getAssets().open(wallpaperAssetPath)) {
                                            WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                        }

                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioException) {
                                        wallpaperPending = false;


                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                                return;
                            } catch (NullPointerException ignored) {
                                return;
                            }
                        }

                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery136687_activity_title);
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
        // Parent activity class names come from the activity_000_classes resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return appUtils.hasThemeStyle(this, "material");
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
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position and the group id carries the action, both set
        // in onCreateContextMenu.
        int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
                // Group 1 is "set as wallpaper": the storage write permission is needed first
                // because the image is copied to external storage.
                case 1:
                    if (wallpaperSupported) {
                        permissionRequestCode = 2;
                        selectedPosition = position;
                        // With the permission already granted, the wallpaper is set at once, with
                        // no callback.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            setAsWallpaper(selectedPosition);
                            break;
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String fileSavePermissionRequest = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener rationaleClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    switch (i) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery136687.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                            break;

                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(fileSavePermissionRequest).setPositiveButton(android.R.string.ok, rationaleClickListener).setNegativeButton(android.R.string.cancel, rationaleClickListener).create().show();
                            break;
                        } else {
                            // The literal 2 here matches permissionRequestCode and the case in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            break;
                        }
                    }
                    break;
                // Group 2 is accepted and reported as handled but does nothing.
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String assetPath = getAssetPath(position);
                            if (assetPath != "") {
                                // The path after the authority is exactly the asset path, which
                                // FileAssetProvider recovers by dropping the leading slash.
                                shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev714223.app768916.provider.FileAssetProvider/" + assetPath));
                                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    // Unknown groups, and any position of -1 below, go to the superclass.
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered before anything else so a wallpaper change started from this screen is always
        // caught.
        registerReceiver(wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));


        if (themeId == -1) {
            themeId = com.mivorio.dev714223.app768916.ThemeHelper.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery136687_activity_title);


        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // Size thumbnails so that at least three fit along the shorter screen side
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Worked example at 1000 by 1600: thumbnailSize = min(333, 533) = 333, columnCount =
            // 1000 / 333 = 3, and 3 is below 3.003, so it rises to 4.
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            // The size is recomputed so the columns fill the width: 1000 / 4 = 250; at 1080 by
            // 1920 it stays 3 columns of 360.
            thumbnailSize = display.getWidth() / columnCount;

            // setHasFixedSize tells RecyclerView that content changes do not alter its own size.
            recyclerView.setHasFixedSize(true);

            switch (this.layoutMode) {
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

            if (layoutMode == 1) {
                // The spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        AdBannerLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs the registration in onCreate; leaving it out would leak the receiver past the
        // activity.
        unregisterReceiver(wallpaperReceiver);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty grantResults, which a cancelled request gives, counts as a denial, and
                // a denial ends quietly.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Picks up the position saved before the permission request.
                    setAsWallpaper(selectedPosition);
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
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
        // onCreate looks up R.id.recycler in this layout and skips the list setup when it is
        // absent.
        setContentView(R.layout.photo_index_main);
    }





    /**
     * Shows the success toast only for a change this activity started, then clears the flag so
     * later wallpaper changes show nothing.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }





    /**
     * Lists the entries of the photo_index_files array and binds each one's thumbnail through the
     * CaptionRepository singleton.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {

        private Context context;
        private final LayoutInflater inflater;


        private CaptionRepository imageLoader = null;
        int arrayResId = R.array.Gallery136687_photo_index_files;
        String[] fileNames;
        /**
         * Field initializers run before the constructor body, so resources is already set when the
         * constructor reads the file array.
         */
        Resources resources = getResources();

        public PhotoAdapter(Context context) {
            this.fileNames = this.resources.getStringArray(arrayResId);
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = CaptionRepository.getInstance(context);
        }



        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if (!(photoViewHolder == null || photoViewHolder.thumbnail == null)) {
                // Same folder prefix as getAssetPath, but the file name comes from the index
                // array.
                String path = "Gallery136687" + "/" + "gallery_768916_714223_136687" + "/" + fileNames[i];
                ThumbnailRequest thumbnailRequest = new ThumbnailRequest(photoViewHolder.thumbnail, path);
                // The tag keeps the requested path while the image is pending and is cleared only
                // once a drawable has been applied here.
                photoViewHolder.thumbnail.setTag(path);
                BitmapDrawable drawable = imageLoader.loadDrawable(path, thumbnailRequest);
                // When loadDrawable returns null the image is not set here, and the view keeps the
                // path in its tag.
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false));
        }

        /**
         * Each grid cell opens the content activity on a tap and, when wallpaper or sharing is
         * enabled, offers a context menu on a long press.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                if (wallpaperSupported || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {

                    // Every thumbnail is a square of the size computed in onCreate.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {

                // getAdapterPosition can be RecyclerView.NO_POSITION (-1); that value is passed on
                // unchanged.
                int adapterPosition = getAdapterPosition();

                try {
                    // The content activity is looked up by name at run time; if the class is
                    // missing, the tap does nothing.
                    Class<?> cls = Class.forName("com.mivorio.dev714223.app768916.Gallery136687_Content");
                    Intent intent = new Intent(Gallery136687.this, cls);
                    // CLEAR_TOP reuses an existing content activity on the back stack rather than
                    // stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", adapterPosition);
                    ActivityLauncher.start(Gallery136687.this, intent);
                } catch (ClassNotFoundException e) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                int adapterPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperSupported) {
                    // The item id is the adapter position and group 1 marks wallpaper;
                    // onContextItemSelected reads both back.
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    // Group 3 marks sharing.
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

}
