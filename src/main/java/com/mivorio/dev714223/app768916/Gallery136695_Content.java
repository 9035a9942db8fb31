/*
 * Pages through a fixed list of bundled photo assets in a ViewPager, one PhotoViewerFragment per
 * entry, built from parallel file, title and caption string arrays. A single captionsVisible flag
 * is kept across recreation through the saved state and pushed to fragments on scroll, on
 * selection and when the user toggles it; the adapter holds weak references to created fragments
 * so the toggle can reach pages off screen. Share builds a chooser around an ACTION_SEND intent
 * whose stream URI carries the asset path. Set-as-wallpaper first goes through a storage
 * permission check, then copies the asset to public Pictures storage, resolves or inserts its
 * MediaStore row and offers an attach-data chooser, or writes the asset straight through
 * WallpaperManager on the other branches. A receiver registered in onCreate and unregistered in
 * onDestroy shows a success toast only while a direct wallpaper write is pending.
 */
package com.mivorio.dev714223.app768916;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity to show photo items.
 */
public class Gallery136695_Content extends MivorioActivity
        implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this activity shares one helper; here it is only used to decide
     * whether parent navigation is offered.
     */
    private static MivorioActivity.ThemeHelper navHelper = new MivorioActivity.ThemeHelper();

    /**
     * Assigned in onCreate; every menu, page and permission callback below reads it and so assumes
     * onCreate has run.
     */
    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    int selectedIndex = -1;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Computed once when the activity object is built; it gates the context menu entry, the
     * options menu item and the body of setAsWallpaper.
     */
    private boolean wallpaperEnabled =
            !DeviceCapabilities.isWallpaperRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Final, so the same receiver object that onCreate registers is the one onDestroy unregisters.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set true just before a direct WallpaperManager write and cleared on IOException or by the
     * receiver, so wallpaper changes made while it is false show no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Only a starting value; onCreate and onRestoreInstanceState overwrite it from the
     * "CaptionState" key or from captionsEnabled.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Fetched in onCreate and handed to every fragment the adapter creates.
     */
    private CaptionRepository captionStore = null;
    /**
     * Set to 2 by checkStoragePermission before the rationale dialog can use it;
     * onRequestPermissionsResult matches the literal 2, so the two must stay equal.
     */
    private int permissionRequestCode; //the permission code for requestPermission.

    @Override
    protected String getActivityTitleForAnalytics() {
        // The same string resource is used for the toolbar title in onCreate.
        return getString(R.string.Gallery136695_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Swaps the two unpinned detail styles for their pinned counterparts and passes any other
        // style through unchanged; for example DetailOverrides_UnpinnedNoImage becomes
        // DetailOverrides_PinnedNoImage.
        int overrides = super.getDetailOverridesResId();
        switch (overrides) {
            case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
                overrides = R.style.DetailOverrides_PinnedWithBackgroundImage;
                break;
            case R.style.DetailOverrides_UnpinnedNoImage:
                overrides = R.style.DetailOverrides_PinnedNoImage;
                break;
            default:
                break;
        }
        return overrides;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * @return the nav drawer class names string array
     * corresponding to the navigation drawer this activity hosts.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Parent navigation is offered only when the helper reports the "material" theme style for
        // this activity.
        return navHelper.hasThemeStyle(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Falls back to true when the key is absent; this applies the same value onCreate
            // already read from the bundle.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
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
        // The layout must provide R.id.pager and R.id.contentAdLayout, which onCreate looks up.
        setContentView(R.layout.photo_main);
    }

    /**
     * Inner class so it can read and clear the activity's wallpaperPending flag.
     */
    private class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every ACTION_WALLPAPER_CHANGED broadcast arrives here, but only the first one after
            // a direct write shows the toast, because the flag is cleared right after.
            if (wallpaperPending) {
                Toast.makeText(
                        context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG
                ).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery136695_activity_title);
        // A saved bundle wins over the default, so a toggle made before rotation survives it.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }

        captionStore = CaptionRepository.getInstance(this);

        // register to listen to wallpaper change broadcasts
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must be balanced by the unregisterReceiver call in onDestroy.
        registerReceiver(wallpaperReceiver, filter);

        // Create an adapter that knows which fragment should be shown on each page
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        // Set up ViewPager and backing adapter
        viewPager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages; at a density of 2.0 that gives 32
        // px.
        viewPager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        // The listener drives the caption updates in onPageScrolled and onPageSelected.
        viewPager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            // A missing extra and a missing extras bundle both yield -1, which leaves the pager on
            // page 0; ViewPager clamps a too-large index to the last page.
            int index = (extras != null) ? extras.getInt("index_position", -1) : -1;
            if (index != -1) {
                viewPager.setCurrentItem(index, false);
            }
        }

        final LinearLayout contentAdLayout =
                findViewById(R.id.contentAdLayout);
        // Fills the banner container below the pager with an ad using the content placement.
        AdBannerLoader.load(this, contentAdLayout, com.mivorio.dev714223.app768916.ads.AdPlacement.CONTENT);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Updates both the page leaving and the page sliding in, so the incoming page already
        // shows the current caption state; position + 1 past the last page is dropped by the
        // bounds check in setFragmentCaptions.
        setFragmentCaptions(position, captionsVisible, false);
        setFragmentCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        // Resets the pager's activeItem field on every page change before the newly selected page
        // gets the caption state without animation.
        viewPager.activeItem = null;
        setFragmentCaptions(position, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // not used
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The group id, not the item id, identifies each entry: 1 is wallpaper and 3 is share, and
        // onContextItemSelected switches on these same numbers.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        // The action always applies to the page currently showing, not to the view the menu was
        // opened on.
        int pos = viewPager.getCurrentItem();
        if (pos != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // The wallpaper is set only once the storage permission check passes,
                        // either right away or from onRequestPermissionsResult.
                        checkStoragePermission();
                    }
                    handled = true;
                    break;
                // Group 2 is consumed without any action; no entry in that group is added above.
                case 2:
                    handled = true;
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareIntent(pos);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    handled = true;
                    break;
                default:
                    // Unknown groups fall through to the base activity.
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are inflated first and then removed when their feature is off, so the menu
        // resource has to declare both ids.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // The share item is added in code under R.id.share so that onOptionsItemSelected handles
        // it; it shows in the action bar only when there is room.
        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Written under the key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.captions:
                // Only the current page animates the change; every other live fragment is switched
                // without animation.
                captionsVisible = !captionsVisible;
                int currentPosition = viewPager.getCurrentItem();
                setFragmentCaptions(currentPosition, captionsVisible, true);
                // Reaches only fragments still held by their weak reference; pages created later
                // pick up the flag in getItem, which reads captionsVisible at creation time.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    WeakReference<Fragment> frWeakRef = pagerAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment fragment = (PhotoViewerFragment) ((frWeakRef != null) ? frWeakRef.get() : null);
                    if (i != currentPosition && fragment != null) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                handled = true;
                break;
            case R.id.share:
                // Same share flow as the context menu, but not gated by shareEnabled, because the
                // item only exists when sharing is enabled.
                int pos = viewPager.getCurrentItem();
                Intent shareIntent = createShareIntent(pos);
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                handled = true;
                break;
            case R.id.set_as_wallpaper:
                // Goes through the permission check; the wallpaper is set from there once access
                // is granted.
                checkStoragePermission();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * instantiateItem returns the existing fragment for the position or creates one through
     * getItem, so this call can build a page; positions outside 0 to count - 1 are ignored. The
     * parameter shadows the field of the same name.
     */
    private void setFragmentCaptions(
            int position, boolean captionsVisible, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            Object f = pagerAdapter.instantiateItem(viewPager, position);
            if (f != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) f;
                fragment.setCaptionsVisible(captionsVisible, animate);
            }
        }
    }

    /**
     * Returns null when the position has no file, otherwise a chooser wrapping an ACTION_SEND
     * intent of type image/jpeg whose EXTRA_STREAM is a content URI ending in the asset path, for
     * example ".../Gallery136695/gallery_768916_714223_136695/a.jpg" when files[pos] is "a.jpg".
     */
    private Intent createShareIntent(int pos) {
        Intent shareIntent = null;
        Intent chooserIntent = null;
        if (shareEnabled) {
            if (shareEnabled) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                String assetFile = getPhotoPath(pos);
                if (assetFile != "") {
                    Uri uri = Uri.parse("content://com.mivorio.dev714223.app768916.provider.FileAssetProvider/" + assetFile);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    shareIntent = null;
                }
            }
            chooserIntent = shareIntent;
            if (chooserIntent != null) {
                chooserIntent = Intent.createChooser(chooserIntent, getString(R.string.share_using));
            }
        }
        return chooserIntent;
    }

    /**
     * Maps a page index to its asset path by prefixing the gallery folder; an out-of-range index
     * or an empty array entry yields "", which callers treat as no photo; with 3 files, pos 5
     * gives "".
     */
    private String getPhotoPath(int pos) {
        Resources res = getResources();
        String[] files = res.getStringArray(R.array.Gallery136695_photo_files);
        String path = (pos >= 0 && pos < files.length && !"".equals(files[pos])) ?
                "Gallery136695/gallery_768916_714223_136695/" + files[pos] : "";
        return path;
    }

    /**
     * Keeps a position-keyed map of weak references so the caption toggle can find live fragments
     * without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs =
                new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count comes from the file array alone, so the title and caption arrays need
            // at least as many entries or getItem will index past their end.
            Resources res = getResources();
            return res.getStringArray(R.array.Gallery136695_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Resources res = getResources();
            Fragment fragment = null;

            if (res != null) {
                String[] photos = res.getStringArray(R.array.Gallery136695_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery136695_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery136695_photo_captions);

                if ((photos != null) && (titles != null) && (captions != null)) {
                    // Each fragment starts with the caption state current at the moment it is
                    // created.
                    fragment = PhotoViewerFragment.newInstance(
                            "Gallery136695/gallery_768916_714223_136695/" + photos[position],
                            titles[position], captions[position], captionsVisible,
                            captionStore);
                }
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class either restores a saved fragment or calls getItem; any old reference
            // for this position is cleared and replaced by one to the returned fragment.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> fRef = fragmentRefs.get(position);
                if (fRef != null) {
                    fRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the weak reference is cleared; the map entry stays, so the caption toggle loop
            // reads a null fragment for this position.
            super.destroyItem(container, position, object);

            WeakReference<Fragment> fReference =
                    fragmentRefs.get(position);
            if (fReference != null) {
                fReference.clear();
            }
        }
    }

    private void setAsWallpaper(int pos) {
        // Resolves the asset path up front so the direct-write branch at the end can use it.
        String path = getPhotoPath(pos);

        if (wallpaperEnabled) {
            WallpaperManager wallpaperManager;
            // On GINGERBREAD and newer, or whenever RatingPrompt is enabled, the photo is copied
            // out and offered to other apps through a chooser; otherwise the asset is written
            // straight through WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || RatingPrompt.isEnabled()) {
                if (wallpaperEnabled) {
                    path = getPhotoPath(pos);

                    if (path != "") {
                        Uri uri = null;
                        Uri localUri = copyImageToStorage(pos, wallpaperEnabled);
                        File file = new File(localUri.getPath());
                        String filePath = file.getAbsolutePath();
                        String[] projection = {MediaStore.Images.Media._ID};
                        ContentResolver cr = getContentResolver();

                        // Looks for an existing image row whose DATA column equals the copied
                        // file's absolute path.
                        String selection = MediaStore.Images.Media.DATA + "=? ";
                        String[] selArgs = {filePath};
                        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                projection, selection, selArgs, null);
                        if (c != null && c.moveToFirst()) {
                            int idIndex = c.getColumnIndex(MediaStore.Images.Media._ID);
                            int id = c.getInt(idIndex);
                            // Builds the content URI from the row id; id 42 gives
                            // EXTERNAL_CONTENT_URI followed by "/42".
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(id));
                        } else {
                            //create a new entry in the MediaStore in case the file cannot be located by its filename.
                            if (file.exists()) {
                                // A new row is inserted when the file exists on disk but has not
                                // been indexed yet; the scanner broadcast sent during the copy may
                                // not have finished by now.
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, filePath);
                                uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (c != null) {
                            c.close();
                        }

                        // Without a content URI nothing is offered and the call ends silently.
                        if (uri != null) {
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            String mimeType = "image/*";
                            wallpaperIntent.setDataAndType(uri, mimeType);
                            wallpaperIntent.putExtra("mimeType", mimeType);
                            // Lets the receiving app read and write the content URI it is handed.
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            String title = getString(R.string.set_as_chooser_title);
                            Intent chooserIntent = Intent.createChooser(wallpaperIntent, title);
                            // NEW_TASK starts the chosen app in its own task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();
                            {
                                try {
                                    startActivity(chooserIntent);
                                } catch (ActivityNotFoundException anf) {
                                    // When no activity can take the attach-data intent, either the
                                    // rating prompt is shown or the asset is written directly as
                                    // the wallpaper.
                                    if (RatingPrompt.isEnabled()) {
                                        RatingPrompt.show(this);
                                    } else {
                                        try {
                                            if (path != "") {
                                                try {
                                                    // Set before setStream so the wallpaper-changed
                                                    // broadcast that follows produces the success toast.
                                                    wallpaperPending = true;
                                                    // Try-with-resources closes the asset stream once
                                                    // setStream returns or throws.
                                                    try (InputStream inputStream = getResources().getAssets().open(path)) {
                                                        wallpaperManager = WallpaperManager.getInstance(this);
                                                        wallpaperManager.setStream(inputStream);
                                                    }
                                                    getActivityTitleForAnalytics();
                                                } catch (IOException e) {
                                                    wallpaperPending = false;
                                                    Toast.makeText(
                                                            this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG
                                                    ).show();
                                                }
                                            }
                                        } catch (NullPointerException npe) {
                                            // setting the wallpaper directly is only a fallback
                                        }
                                    }

                                }
                            }
                        }

                    }
                }

            } else {
                // Direct-write branch, used below GINGERBREAD when RatingPrompt is disabled; an
                // empty path does nothing.
                if (path != "") {
                    try {
                        wallpaperPending = true;
                        try (InputStream inputStream = getResources().getAssets().open(path)) {
                            wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(inputStream);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(
                                this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG
                        ).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset for pos into the public Pictures folder under "HITAM" and asks the media
     * scanner to index it. With isWallpaper the base name is always "wallpaper", so every call
     * writes a new numbered file rather than overwriting. The returned URI is computed before the
     * copy and is still returned when the copy throws; the partial copy is then deleted and a
     * toast tells the user.
     */
    private Uri copyImageToStorage(int pos, boolean isWallpaper) {
        Uri saveImageUri = null;
        File imageFile = null;
        String assetFile = getPhotoPath(pos);
        if (assetFile != "") {
            // Parses the relative asset path only to take its last segment;
            // "Gallery136695/gallery_768916_714223_136695/photo_01.jpg" gives "photo_01.jpg".
            Uri uri = Uri.parse(assetFile);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                // Keeps the extension with its dot: "photo_01.jpg" gives ".jpg", "photo_01" gives "".
                String ext = fileName == null || !fileName.contains(".") ? "" : fileName.substring(fileName.lastIndexOf("."));
                // For wallpapers the name becomes "wallpaper" with the original extension, so
                // "photo_01.jpg" is saved as "wallpaper.jpg", or as "wallpaper1.jpg" when that
                // file already exists.
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        ext = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    ext = ".jpg";
                }

                File photoFolder = null;
                // From FROYO on, the public Pictures directory comes from the platform; older
                // builds assemble the same folder from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    photoFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HITAM");
                } else {
                    photoFolder = new File((Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures" + File.separator
                            + "HITAM"));
                }

                // mkdirs also creates any missing parent folders.
                if (!photoFolder.exists()) {
                    photoFolder.mkdirs();
                }
                String imagePath = photoFolder.getAbsolutePath();
                if (imagePath != null) {
                    imagePath = uniqueFileUri(imagePath, fileName, ext);
                }
                saveImageUri = imagePath != null ? Uri.parse(imagePath) : null;
                imageFile = (saveImageUri != null) ? new File(saveImageUri.getPath()) : null;
                if (imageFile != null) {
                    AssetFileDescriptor afd = null;
                    try {
                        AssetManager am = getResources().getAssets();
                        // openFd throws an IOException (FileNotFoundException) for an asset stored
                        // compressed in the package, which lands in the catch below.
                        afd = am.openFd(assetFile);
                        copyAsset(afd, imageFile);

                        // Asks the media scanner to index the new file so it appears in MediaStore
                        // queries.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveImageUri);
                        sendBroadcast(intent);
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        imageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return saveImageUri;
    }

    /**
     * Streams the asset into the file in 8 KB chunks until read returns -1; the input is closed
     * before the output in the finally block, and any IOException is logged and rethrown so the
     * caller can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor afd, File savePath) throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            byte[] buffer = new byte[8192];
            int length;
            bis = new BufferedInputStream(afd.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(savePath));
            while ((length = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, length);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    private static String uniqueFileUri(String path, String name, String ext) {
        int count = 0;
        String fileUri = name + ext;
        File saveFile = new File(path, fileUri);
        while (saveFile.exists()) {
            count++;
            fileUri = name + count + ext;
            saveFile = new File(path, fileUri);
        }
        return "file://" + path + File.separator + fileUri;
    }

    private void checkStoragePermission() {
        // The rationale dialog's listener reads this field when the user confirms.
        permissionRequestCode = 2;

        //check permission for marshmallow
        int hasWriteStoragePermission = android.support.v4.content.ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without the permission, either an explanation dialog or the system request is shown, and
        // the wallpaper waits for onRequestPermissionsResult; with it, the current page is set
        // right away.
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener onClickListener =
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button asks for the permission; cancel just
                                // closes the dialog.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(
                                                Gallery136695_Content.this,
                                                new String[]{Manifest.permission
                                                        .WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode
                                        );
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message)
                        .setPositiveButton(android.R.string.ok, onClickListener)
                        .setNegativeButton(android.R.string.cancel, onClickListener)
                        .create().show();
            } else {
                // Uses the literal request code 2, the same value onRequestPermissionsResult
                // checks.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                }, 2);
            }
        } else {
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty result array, as when the request is interrupted, or a denial leaves
                // the wallpaper unset; the page used is whichever is current when the result
                // arrives.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(viewPager.getCurrentItem());
                }
                break;
            }
            default: {
                // Request codes other than 2 go to the base activity.
                super.onRequestPermissionsResult(
                        requestCode,
                        permissions,
                        grantResults);
            }
        }
    }
}
