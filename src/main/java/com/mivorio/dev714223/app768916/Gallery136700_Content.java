/*
 * Shows a swipeable gallery of photo assets listed in a string-array resource, where the user can
 * toggle captions, share the current photo or set it as wallpaper. PhotoPagerAdapter builds one
 * PhotoViewerFragment per entry from three parallel arrays and keeps a weak reference per
 * position, so a caption toggle can reach fragments that are already live. The wallpaper path runs
 * from the menus through requestWallpaperPermission, and possibly onRequestPermissionsResult, to
 * setAsWallpaper. setAsWallpaper exports the asset to public storage, gets it a MediaStore URI and
 * offers an "attach to" chooser, or writes the wallpaper directly. A direct write sets
 * wallpaperPending, which WallpaperSetReceiver clears when the system reports the change. Caption
 * visibility survives recreation through the "CaptionState" bundle key.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev714223.app768916.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery136700_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
/**
 * Shared by all instances; isParentReachable only asks it whether the "material" theme style
 * applies to this activity.
 */
private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();
PhotoPagerAdapter pagerAdapter;
PhotoViewPager pager;
int selectedIndex = -1;
/**
 * When true, onCreate opens the page given by the "index_position" intent extra instead of the
 * first page.
 */
private boolean restorePosition = true;
/**
 * Computed once per instance; when false, setAsWallpaper does nothing and both menus leave out
 * their wallpaper entries.
 */
private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();
private boolean shareEnabled = true;
/**
 * Initial caption visibility on a fresh start; when false, onCreateOptionsMenu also removes the
 * captions toggle.
 */
private boolean captionsDefault = true;

/**
 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
 */
private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
/**
 * True only between a direct WallpaperManager write and the resulting wallpaper-changed broadcast,
 * so the success toast appears only for changes made here.
 */
private boolean wallpaperPending = false;
private boolean captionsVisible = captionsDefault;

/**
 * Set to 2 by requestWallpaperPermission before the rationale dialog reads it;
 * onRequestPermissionsResult acts only on code 2.
 */
private int permissionRequestCode;

/**
 * Builds a chooser around an image/jpeg ACTION_SEND whose stream is the provider authority plus
 * the asset path, e.g. file "a.jpg" becomes
 * ".../FileAssetProvider/Gallery136700/gallery_768916_714223_136700/a.jpg"; returns null when
 * sharing is off or the index has no file.
 */
private Intent createShareIntent(int index) {
    Intent result = null;
    if (shareEnabled) {
        Intent shareIntent = null;
        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String fileUrl = getPhotoPath(index);
            // getPhotoPath returns its "" literal for a bad index or blank entry, and then no
            // intent is built.
            if (fileUrl != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev714223.app768916.provider.FileAssetProvider/" + fileUrl));
            } else {
                shareIntent = null;
            }
        }
        if (shareIntent != null) {
            result = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
    }
    return result;
}

/**
 * Maps a pager index to the asset path inside the gallery folder. It returns "" when the index
 * falls outside the photo_files array or the entry is blank, e.g. index 3 of a three-entry array.
 */
private String getPhotoPath(int index) {
    Resources res = getResources();
    String result = "";
    String[] photoFileNames = res.getStringArray(R.array.Gallery136700_photo_files);
    if (index >= 0 && index < photoFileNames.length && !"".equals(photoFileNames[index])) {
        result = "Gallery136700/gallery_768916_714223_136700/" + photoFileNames[index];
    }
    return result;
}

/**
 * Does nothing unless wallpaper is enabled. Otherwise it either exports the photo and hands a
 * MediaStore URI to another app, or streams the asset straight into WallpaperManager; each direct
 * write marks wallpaperPending and shows a toast if it fails.
 */
private void setAsWallpaper(int index) {
    if (wallpaperEnabled) {
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        // Either branch runs when RatingPrompt.isEnabled() is true, even on older releases;
        // otherwise the asset is applied directly below.
        if (sdkVersion >= Build.VERSION_CODES.GINGERBREAD || RatingPrompt.isEnabled()) {
            // we need to save the photo to the device using MediaStore so other
            // apps can access it, then launch ACTION_ATTACH_DATA to start the
            // system's default "attach to" dialog.
            String fileUrl = getPhotoPath(index);
            if (fileUrl != "") {
                Uri localFileUri = exportPhoto(index, wallpaperEnabled);
                File localFile = new File(localFileUri.getPath());
                String filePath = localFile.getAbsolutePath();
                Uri imageUri = null;
                ContentResolver cr = getContentResolver();
                String[] imageColumns = { Images.Media._ID };
                // Looks for an existing MediaStore row whose DATA column equals the export path,
                // so an already registered file reuses its content URI.
                Cursor imageQuery = cr.query(Images.Media.EXTERNAL_CONTENT_URI, imageColumns, Images.Media.DATA + "=? ", new String[] { filePath }, null);

                // moveToFirst is false for an empty result, so an unregistered file falls through
                // to the insert branch.
                if (imageQuery != null && imageQuery.moveToFirst()) {
                    // chosen image is in the content provider, build a URI
                    int id = imageQuery.getInt(imageQuery.getColumnIndex(Images.Media._ID));
                    imageUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (localFile.exists()) {
                    // export file wasn't registered with MediaStore, add it now
                    ContentValues values = new ContentValues();
                    values.put(Images.Media.DATA, filePath);
                    imageUri = cr.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                // The cursor is closed here, after both branches, whichever one ran.
                if (imageQuery != null) {
                    imageQuery.close();
                }

                if (imageUri != null) {
                    // launch chooser now that we have a URI
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(imageUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    // The grant flags let the app picked in the chooser read and write the
                    // MediaStore URI.
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException notFound) {
                        // Reached when no app handles ACTION_ATTACH_DATA: the rating prompt is
                        // shown if it is enabled, otherwise the asset is written straight to
                        // WallpaperManager.
                        if (RatingPrompt.isEnabled()) {
                            RatingPrompt.show(this);
                        } else {
                            try {
                                if (fileUrl != "") {
                                    try {
                                        // Set before the write because setStream can cause the
                                        // wallpaper-changed broadcast that WallpaperSetReceiver
                                        // checks for this flag.
                                        wallpaperPending = true;
                                        // try-with-resources closes the asset stream even when
                                        // setStream throws.
                                        try (InputStream is = getResources().getAssets().open(fileUrl)) {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ex) {
                                        // On failure the flag is cleared again, so a later
                                        // wallpaper change made elsewhere shows no success toast.
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        } else {
            // we can load a photo directly from the assets without needing to save it to the filesystem, so do that!
            String fileUrl = getPhotoPath(index);
            if (fileUrl != "") {
                try {
                    // Same pending-flag protocol as the fallback above: set before the write,
                    // cleared on IOException.
                    wallpaperPending = true;
                    try (InputStream is = getResources().getAssets().open(fileUrl)) {
                        WallpaperManager.getInstance(this).setStream(is);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}

@Override
public void onPageScrollStateChanged(int position) {

}

/* These override methods are used to update the caption state of the fragment when it is scrolling offscreen or being paged. */
@Override
public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Pushes the current caption state without animation to the page being left and to the one
    // coming in.
    applyCaptionState(position, captionsVisible, false);
    // For the last page position + 1 is out of range, and applyCaptionState ignores it.
    applyCaptionState(position + 1, captionsVisible, false);
}

@Override
public void onPageSelected(int position) {
    pager.activeItem = null;
    // The newly selected page is forced to the current caption state, since fragments off screen
    // can miss a toggle.
    applyCaptionState(position, captionsVisible, false);
}

@Override
protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery136700_activity_title);
}

@Override
protected String getActivityTypeForAnalytics() {
    return "Photo";
}

/**
 * Replaces the two unpinned detail styles with their pinned versions; any other style id is
 * returned unchanged.
 */
@Override
protected int getDetailOverridesResId() {
    int result = super.getDetailOverridesResId();
    if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
        result = R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
        result = R.style.DetailOverrides_PinnedNoImage;
    }
    return result;
}

@Override
protected boolean getHandleCustomWindowColor() {
    return false;
}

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
    // Up navigation is offered only when themeHelper reports the "material" theme style for this
    // activity.
    return themeHelper.hasThemeStyle(this, "material");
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
    boolean result = false;
    int index = pager.getCurrentItem();
    if (index != -1) {
        switch (item.getGroupId()) {
        case 3:
            if (shareEnabled) {
                Intent shareIntent = createShareIntent(index);
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
            }
            result = true;
            break;
        case 1:
            if (wallpaperEnabled) {
            	requestWallpaperPermission();
            }
            // fall-through
        case 2:
            result = true;
            break;
        default:
            result = super.onContextItemSelected(item);
            break;
        }
    } else {
        result = super.onContextItemSelected(item);
    }
    return result;
}

@SuppressWarnings("deprecation")
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Gallery136700_activity_title);
    // Bundle state wins over captionsDefault; a bundle without the key gives true.
    if (savedInstanceState != null) {
        // destoryed from background, restore state
        captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    } else {
        captionsVisible = captionsDefault;
    }

    // Must run before the adapter is created, because getItem passes captionStore to every
    // fragment it makes.
    captionStore = CaptionRepository.getInstance(this);

    // setup a receiver to handle return from setting the wallpaper in an external application
    IntentFilter itf = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, itf);

    PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager());
    PhotoViewPager pager = findViewById(R.id.pager);
    // 16 dp is converted to pixels for the gap between pages, e.g. 32 px at density 2.0.
    pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
    pager.setAdapter(adapter);
    pager.setOnPageChangeListener(this);
    // The fields are set before setCurrentItem below, because the page-selected callback it can
    // trigger reads this.pager.
    this.pager = pager;
    this.pagerAdapter = adapter;

    if (restorePosition) {
        int position = -1;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extras bundle or key leaves -1, and the pager stays on its first page.
            position = extras.getInt("index_position", -1);
        }
        if (position != -1) {
            pager.setCurrentItem(position, false);
        }
    }

    AdBannerLoader.load(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
}

@Override
public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (wallpaperEnabled) {
        // The group ids 1 (wallpaper) and 3 (share) must match the switch in
        // onContextItemSelected.
        menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (shareEnabled) {
        menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    if (menu != null) {
        if (!captionsDefault) {
            menu.removeItem(R.id.captions);
        }
        if (!wallpaperEnabled) {
            menu.removeItem(R.id.set_as_wallpaper);
        }
    }
    MenuItem shareMenu = null;
    if (shareEnabled) {
        // Added in code with id R.id.share, so onOptionsItemSelected routes it to the same share
        // chooser as the context menu.
        shareMenu = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareMenu != null) {
            shareMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareMenu.setIcon(R.drawable.ic_share_black_24dp);
        }
    }
    return super.onCreateOptionsMenu(menu);
}

@Override
public void onDestroy() {
    super.onDestroy();
    // Balances the registration in onCreate; Android reports a leaked receiver if it is left
    // registered.
    unregisterReceiver(wallpaperReceiver);
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
    case R.id.captions:
    	// Captions menu item toggles the visibility of captions for the selected fragment (offscreen fragments will update when they are activated)
        captionsVisible = !captionsVisible;
        int pagerIndex = pager.getCurrentItem();
        // The visible page changes with animation; the loop below updates the other live pages
        // without it.
        applyCaptionState(pagerIndex, captionsVisible, true);
        // Positions whose weak reference was cleared or collected are skipped; they pick up
        // captionsVisible when getItem recreates them.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
	        WeakReference<Fragment> weakReference = pagerAdapter.references.get(i);
	        PhotoViewerFragment fragment = (weakReference != null) ? (PhotoViewerFragment) weakReference.get() : null;
	        if (i != pagerIndex && fragment != null) {
	            fragment.setCaptionsVisible(captionsVisible, false);
	        }
        }
    	break;
    case R.id.share:
        Intent shareIntent = createShareIntent(pager.getCurrentItem());
        if (shareIntent != null) {
            startActivity(shareIntent);
        }
    	break;
    case R.id.set_as_wallpaper:
    	// The wallpaper is set only after the storage permission is confirmed, either at once or
    	// in onRequestPermissionsResult.
    	requestWallpaperPermission();
        break;
    default:
            result = super.onOptionsItemSelected(item);
    	break;
    }
    return result;
}

@Override
protected void onPause() {
    super.onPause();
}

@Override
public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    switch (requestCode) {
        case 2: {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            	// One permission was requested, so the first result alone decides.
            	setAsWallpaper(pager.getCurrentItem());
            } 
            // Returns so that code 2 is not also handled by the superclass.
            return;
        }
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
    }
}

@Override
protected void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
        // Uses the same key and default (true) as onCreate.
        captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(savedInstanceState);
}

@Override
protected void onResume() {
    super.onResume();
}

@Override
public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
        // Saved under "CaptionState", the key read by onCreate and onRestoreInstanceState.
        outState.putBoolean("CaptionState", captionsVisible);
    }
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
    setContentView(R.layout.photo_main);
}

private Uri exportPhoto(int index, boolean isWallpaper) {
    String photoFileUrl = getPhotoPath(index);
    Uri uri = null;
    if (photoFileUrl != "") {
        uri = Uri.parse(photoFileUrl);
        if (uri != null) {
            String filename = uri.getLastPathSegment();
            // Keeps the last dot onward, e.g. "a.b.jpg" gives ".jpg", and a name without a dot
            // gives "".
            String fileExt = filename == null || !filename.contains(".") ? "" : filename.substring(filename.lastIndexOf("."));
            if (isWallpaper) {
                if (filename != null && !"".equals(filename)) {
                    fileExt = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
                } else {
                    fileExt = ".jpg";
                }
                // With isWallpaper, "x/photo.png" is exported as wallpaper.png, keeping the
                // original extension.
                filename = "wallpaper";
            } else if (filename == null || "".equals(filename)) {
                filename = "image";
                fileExt = ".jpg";
            }

            File exportDir;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                // get the public pictures directory
                exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HITAM");
            } else {
                // this is the same as above, but used on older versions of Android prior to Froyo
                String path = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HITAM";
                exportDir = new File(path);
            }
            if (!exportDir.exists()) {
                // The folder is created on the first export.
                exportDir.mkdirs();
            }

            File destinationFile = null;
            String exportDirURL = exportDir.getAbsolutePath();
            uri = null;
            if (exportDirURL != null) {
                // Never overwrites an earlier export: "wallpaper.png" turns into "wallpaper1.png"
                // if the first name is taken.
                String exportPhotoURL = uniqueFileUrl(exportDirURL, filename, fileExt);
                if (exportPhotoURL != null) {
                    uri = Uri.parse(exportPhotoURL);
                    if (uri != null) {
                        destinationFile = new File(uri.getPath());
                    }
                }
            }
            if (destinationFile != null) {
                boolean errorOcurred = false;
                try {
                    // openFd needs the asset stored uncompressed in the APK; otherwise it throws
                    // and the error branch below runs.
                    AssetFileDescriptor src = getResources().getAssets().openFd(photoFileUrl);
                    copyAssetToFile(src, destinationFile);
                } catch (IOException ex) {
                    errorOcurred = true;
                    ex.printStackTrace();
                    // The partly written file is removed so a broken image is not left behind.
                    destinationFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
                if (!errorOcurred) {
                    // need to broadcast to the media scanner so the image shows up in other applications
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                }
            }
        }
    }
    return uri;
}

private static String uniqueFileUrl(String dirname, String filename, String ext) {
    String destName = filename + ext;
    File file = new File(dirname, destName);
    int nv = 0;
    while (file.exists()) {
        nv++;
        destName = filename + nv + ext;
        file = new File(dirname, destName);
    }
    return "file://" + dirname + File.separator + destName;
}

/**
 * If WRITE_EXTERNAL_STORAGE is granted, the current page is set as wallpaper at once. Otherwise an
 * explanation dialog comes first when the system asks for one, or the request goes straight out;
 * the answer arrives in onRequestPermissionsResult with code 2.
 */
private void requestWallpaperPermission(){

    int permissionCheck = ContextCompat.checkSelfPermission(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);

    permissionRequestCode = 2;
    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (showRationale) {
            String message = getString(R.string.file_save_permission_request);
            DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int selected) {
                    switch (selected) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Only the OK button requests the permission; Cancel closes the dialog
                            // and nothing else happens.
                            ActivityCompat.requestPermissions(Gallery136700_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            // user cancelled
                    }
                }
            };
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setMessage(message)
                    .setPositiveButton(android.R.string.ok, buttonListener)
                    .setNegativeButton(android.R.string.cancel, buttonListener);
            builder.create().show();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }
    } else {
        setAsWallpaper(pager.getCurrentItem());
    }

}

/**
 * Out-of-range positions are ignored. instantiateItem returns the fragment the adapter already
 * holds for the position, or creates one through getItem, and the override also refreshes its weak
 * reference.
 */
private void applyCaptionState(int position, boolean captionsVisible , boolean animated) {
    if (position >= 0 && position < pagerAdapter.getCount()) {
        PhotoViewerFragment captionedFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
        if (captionedFragment != null) {
            captionedFragment.setCaptionsVisible(captionsVisible, animated);
        }
    }
}
/* Adapter class */
public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Maps each position to the fragment last instantiated there; weak references keep destroyed
     * fragments from being held here, and the caption toggle in onOptionsItemSelected reads them.
     */
    Map<Integer, WeakReference<Fragment>> references = new HashMap<Integer, WeakReference<Fragment>>();

    public PhotoPagerAdapter(FragmentManager managerToUse) {
        super(managerToUse);
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The key stays in the map, so a later lookup finds a cleared reference whose get() is
        // null.
        WeakReference<Fragment> reference = references.get(position);
        if (reference != null) {
            reference.clear();
        }
    }

    @Override
    public int getCount() {
        // Reads the array on every call, so the count always matches the photo_files resource.
        return getResources().getStringArray(R.array.Gallery136700_photo_files).length;
    }

    @Override
    public Fragment getItem(int index) {
        Fragment returnItem = null;
        Resources res = getResources();
        if (res != null) {
            String[] photoFiles = res.getStringArray(R.array.Gallery136700_photo_files);
            String[] photoTitles = res.getStringArray(R.array.Gallery136700_photo_titles);
            String[] photoCaptions = res.getStringArray(R.array.Gallery136700_photo_captions);
            if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                // Assumes the titles and captions arrays are at least as long as photo_files. Each
                // new fragment starts with the current captionsVisible, so pages created after a
                // toggle match it.
                returnItem = PhotoViewerFragment.newInstance("Gallery136700/gallery_768916_714223_136700/" + photoFiles[index], photoTitles[index], photoCaptions[index], captionsVisible, captionStore);
            }
        }
        return returnItem;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        if (obj != null) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
            WeakReference<Fragment> reference = references.get(position);
            // Any older reference for this slot is cleared before it is replaced.
            if (reference != null) {
                reference.clear();
            }
            references.put(position, new WeakReference<Fragment>(fragment));
        }
        return obj;
    }

}
/**
 * Copies the asset in 8 KB chunks until read returns -1. Both streams are closed in finally, and
 * any IOException is logged and then rethrown, so exportPhoto can delete the file and show its
 * toast.
 */
private static void copyAssetToFile(AssetFileDescriptor src, File destFile) throws IOException {
    InputStream is = null;
    BufferedOutputStream bos = null;
    try {
        byte[] buff = new byte[8192];
        is = new BufferedInputStream(src.createInputStream());
        int bytesread;
        bos = new BufferedOutputStream(new FileOutputStream(destFile));
        while ((bytesread = is.read(buff)) != -1) {
            bos.write(buff, 0, bytesread);
        }

    } catch (IOException ex) {
        ex.printStackTrace();
        throw ex;
    } finally {
        try {
            if (is != null) is.close();
            if (bos != null) bos.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
    }
}

/**
 * Set in onCreate and handed to every fragment that getItem creates.
 */
private CaptionRepository captionStore = null;

/**
 * Reacts to any wallpaper-changed broadcast but shows the success toast only while
 * wallpaperPending is set, then clears the flag so each write gives at most one toast.
 */
private final class WallpaperSetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (wallpaperPending) {
            int message = R.string.wallpaper_set_successfully;
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            wallpaperPending = false;
        }
    }
}

}
