/*
 * Shows the gallery's photos in a swipeable pager, one PhotoViewerFragment per page, built from
 * three parallel string-array resources of file names, titles and captions that point into the
 * app's assets. A single captionsVisible flag is saved and restored with instance state, and is
 * pushed to pages as they scroll, when they are selected and when the captions option toggles it.
 * Both wallpaper actions go through checkStoragePermission, which either asks for write-storage
 * permission (answered in onRequestPermissionsResult under request code 2) or calls setAsWallpaper
 * at once. setAsWallpaper either streams the asset into WallpaperManager or exports it to public
 * Pictures storage, finds or adds it in the media store and offers an attach-data chooser. A
 * receiver registered in onCreate and unregistered in onDestroy shows a toast on a wallpaper
 * change only while wallpaperPending is set.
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
import android.util.DisplayMetrics;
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
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself in onCreate as the pager's page-change listener, so scrolling and selection
 * drive the caption sync.
 */
public class Gallery136687_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	// View helper
	private static MivorioActivity.ThemeHelper activityHelper = new MivorioActivity.ThemeHelper();

	/**
	 * The {@link android.support.v4.view.ViewPager} that will host the section contents.
	 */
	PhotoViewPager viewPager;
	PhotoPagerAdapter pagerAdapter;

	int pendingIndex = -1;
	/**
	 * Nothing shown here sets it to false, so onCreate honours the index_position extra.
	 */
	private boolean useIntentIndex = true;

	/**
	 * Computed once when the instance is built; when false, the wallpaper menu entries are removed
	 * and context group 1 does nothing.
	 */
	private boolean wallpaperEnabled = ! DeviceCapabilities.isWallpaperRestricted();
	private boolean shareEnabled = true;

	private boolean captionsDefault = true;		// Show the caption panes by default?

	// Pager adapter that keeps weak references to the fragments it has instantiated
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Keyed by page position. Entries are cleared but never removed, so a lookup can return a
		 * reference whose get() is null; onOptionsItemSelected treats that the same as a missing
		 * entry.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int position) {
			// Stays null when resources or any of the three arrays are unavailable.
			PhotoViewerFragment ret = null;

			Resources res = getResources();
			if (res != null) {
				String[] fileNames = res.getStringArray(R.array.Gallery136687_photo_files);
				String[] titles = res.getStringArray(R.array.Gallery136687_photo_titles);
				String[] captions = res.getStringArray(R.array.Gallery136687_photo_captions);

				if (fileNames != null && titles != null && captions != null) {
					// Position is bounded only by getCount, which reads the file array, so the
					// title and caption arrays must have at least as many entries.
					String filePath = "Gallery136687/gallery_768916_714223_136687/" + fileNames[position];
					// New pages take the current captionsVisible, so pages created after a toggle
					// already match it.
					ret = PhotoViewerFragment.newInstance(filePath, titles[position], captions[position], captionsVisible, viewerSettings);
				}
			}

			return ret;
		}

		@Override
		public final int getCount() {
			return getResources().getStringArray(R.array.Gallery136687_photo_files).length;
		}

		// Cache a weak reference to each instantiated fragment
		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// FragmentStatePagerAdapter returns the fragment it already holds for this position,
			// or builds one through getItem, so repeated calls from setFragmentCaptions reuse the
			// live page.
			Object ret = super.instantiateItem(container, position);
			if (ret != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) ret;
				WeakReference<Fragment> oldCachedFragment = fragmentCache.get(position);
				if (oldCachedFragment != null) {
					// The previous reference is cleared before being replaced so it stops pointing
					// at a fragment for this slot.
					oldCachedFragment.clear();
				}
				fragmentCache.put(position, new WeakReference<Fragment>(fragment));
			}
			return ret;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			// Only the reference is cleared; the map keeps the key.
			WeakReference<Fragment> oldCachedFragment = fragmentCache.get(position);
			if (oldCachedFragment != null) {
				oldCachedFragment.clear();
			}
		}
	}

	// Wallpaper broadcast receiver to announce that the wallpaper change is complete
	private boolean wallpaperPending = false;

	/**
	 * Reacts to any wallpaper-changed broadcast, but toasts only while a wallpaper request from
	 * this screen is pending.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				// Reset so that a later wallpaper change does not toast again.
				wallpaperPending = false;
			}
		}
	}

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	// Persist state of caption panes
	private boolean captionsVisible = captionsDefault;

	// Settings for the presentation of captions
	private CaptionRepository viewerSettings = null;

	// Update the caption visibility of the fragment at the given position
	private void setFragmentCaptions(int position, boolean visible, boolean animate) {
		// Makes out-of-range positions a no-op: with 5 photos, on the last page onPageScrolled
		// passes 4 and 5, and 5 fails the check.
		if (position >= 0 && position < pagerAdapter.getCount()) {
			// Fetches the page through the adapter, which creates and attaches it if the pager
			// does not hold it yet.
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
			if (fragment != null) {
				fragment.setCaptionsVisible(visible, animate);
			}
		}
	}

	/**
	 * Copies the asset in 8 KB chunks; any IOException is printed and rethrown so exportPhoto can
	 * delete the partly written file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor asset, File destFile) throws IOException {
		InputStream source = null;
		OutputStream destination = null;
		byte[] buffer = new byte[8192];
		int length;

		try {
			source = new BufferedInputStream(asset.createInputStream());
			destination = new BufferedOutputStream(new FileOutputStream(destFile));

			while ((length = source.read(buffer)) != -1) {
				destination.write(buffer, 0, length);
			}

			source.close();
			destination.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (source != null) {
					source.close();
				}
				if (destination != null) {
					destination.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	// Synchronous file system iteration to build a unique file name by numbering any name conflicts
	private static String buildUniqueFileUri(String basePath, String fileName, String extension) {
		// Numbers the base name until no file exists: if wallpaper.jpg exists it tries
		// wallpaper1.jpg, then wallpaper2.jpg, and so on.
		String requestedFileName = fileName + extension;
		File destinationFile = new File(basePath, requestedFileName);
		int totalFileNameConflictsFound = 0;
		while (destinationFile.exists()) {
			totalFileNameConflictsFound++;
			requestedFileName = fileName + totalFileNameConflictsFound + extension;
			destinationFile = new File(basePath, requestedFileName);
		}

		return "file://" + basePath + File.separator + requestedFileName;
	}

	// Export the photo asset to a public folder on disk and return its file URI
	private Uri exportPhoto(int index, boolean isWallpaper) {
		Uri contentUri = null;		// Returned file URI
		File contentFile;			// Destination file

		// Empty when the index is out of range or its file name is empty; the export is then
		// skipped and null returned.
		String wallPaperAssetPath = getPhotoPath(index);

		// Build a suitable path and file name
		// Use the asset file name to derive the filename parts
		if (wallPaperAssetPath != "") {
			Uri wallpaperUri = Uri.parse(wallPaperAssetPath);
			if (wallpaperUri != null) {
				// The asset path's last segment is its file name, such as "sunset.jpg" for a path
				// ending in that name.
				String wallpaperFileName = wallpaperUri.getLastPathSegment();
				// The extension keeps its dot, so "sunset.jpg" gives ".jpg"; "sunset" gives "".
				String wallpaperExtension = wallpaperFileName == null || !wallpaperFileName.contains(".") ? "" : wallpaperFileName.substring(wallpaperFileName.lastIndexOf("."));

				String basePath;
				String fileName;
				String extension;
				// setAsWallpaper only calls this with true, so exports from there are named
				// "wallpaper" plus the asset's extension, such as wallpaper.jpg for sunset.jpg.
				if (isWallpaper) {
					fileName = "wallpaper";
					if (wallpaperFileName != null && !"".equals(wallpaperFileName)) {
						extension = wallpaperFileName.contains(".") ? wallpaperFileName.substring(wallpaperFileName.lastIndexOf(".")) : "";
					} else {
						extension = ".jpg";
					}
				} else {
					if (wallpaperFileName == null || "".equals(wallpaperFileName)) {
						fileName = "image";
						extension = ".jpg";
					} else {
						fileName = wallpaperFileName;
						extension = wallpaperExtension;
					}
				}

				// Use the HITAM folder in the pictures directory, creating it if needed
				File wallpaperFolderBase;
				// getExternalStoragePublicDirectory exists only from API 8, so older devices build
				// the Pictures path from the storage root by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					wallpaperFolderBase = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "HITAM");
				} else {
					wallpaperFolderBase = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HITAM");
				}
				if (!wallpaperFolderBase.exists()) {
					// Created with any missing parents on the first export.
					wallpaperFolderBase.mkdirs();
				}

				basePath = wallpaperFolderBase.getAbsolutePath();

				if (basePath != null) {
					basePath = buildUniqueFileUri(basePath, fileName, extension);
				}

				if (basePath != null) {
					contentUri = Uri.parse(basePath);
					if (contentUri != null) {
						contentFile = new File(contentUri.getPath());
					} else {
						contentFile = null;
					}
				} else {
					contentFile = null;
				}

				// Copy the asset to the destination file
				if (contentFile != null) {
					try {
						AssetManager assets = getResources().getAssets();
						AssetFileDescriptor descriptor = assets.openFd(wallPaperAssetPath);
						copyAssetToFile(descriptor, contentFile);

						// Scan the file to get the media provider to update
						Uri scanUri = contentUri;
						// Asks the media scanner to index the new file so the gallery and media
						// store can see it.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scanUri);
						sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						// Removes whatever part of the file was written before the failure.
						contentFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		// contentUri is set before the copy, so it is returned even when the copy throws, naming
		// no file then. It is null only when the asset path is empty.
		return contentUri;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Keep the caption visibility of the current and the next page in sync while scrolling
		setFragmentCaptions(position, captionsVisible, false);
		// While dragging, the visible pages are position and position + 1, so both are brought in
		// line without animation.
		setFragmentCaptions(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// Not required
	}

	@Override
	public final void onPageSelected(int position) {
		viewPager.activeItem = null;

		setFragmentCaptions(position, captionsVisible, false);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery136687_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected int getDetailOverridesResId() {
		// Swaps either unpinned detail style for its pinned counterpart; any other style passes
		// through unchanged.
		int ret = super.getDetailOverridesResId();

		// Use the pinned variants of the detail styles
		if (ret == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			ret = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (ret == R.style.DetailOverrides_UnpinnedNoImage) {
			ret = R.style.DetailOverrides_PinnedNoImage;
		}

		return ret;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		// Disable custom window color for all detail pages in photo view
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() { return true; }

	@Override
	protected boolean isParentReachable() {
		// The up-to-parent route is offered only when the theme has the "material" style.
		return activityHelper.hasThemeStyle(this, "material");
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
		boolean ret = false;

		int position = viewPager.getCurrentItem();
		if (position != -1) {
			// The group ids match those added in onCreateContextMenu: 1 for wallpaper, 3 for
			// share.
			switch (item.getGroupId()) {
				case 1:
					ret = true;
					if (wallpaperEnabled) {
						checkStoragePermission();
					}
					break;

				case 2:
					ret = true;
					break;

				case 3:
					ret = true;
					if (shareEnabled) {
						Intent shareIntent = createShareIntent(position);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;

				default:
					ret = super.onContextItemSelected(item);
					break;
			}
		} else {
			ret = super.onContextItemSelected(item);
		}

		return ret;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery136687_activity_title);

		// Restore caption pane visibility
		if (savedInstanceState != null) {
			// Falls back to true when the bundle lacks the key.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsDefault;
		}

		// Obtain the viewer settings store
		viewerSettings = CaptionRepository.getInstance(this);

		// Register receiver to notify the user of wallpaper operation complete
		IntentFilter wallpaperSetFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(wallpaperReceiver, wallpaperSetFilter);

		// Initialise pagers
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = findViewById(R.id.pager);

		// Add some padding between pages
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float offsetDp = 16f;
		// Converts 16 dp to pixels for the current density, such as 32 px on a screen with density
		// 2.0.
		int gridOffsetPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetDp, metrics);

		viewPager.setPageMargin(gridOffsetPixels);

		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(this);

		// Start at the position passed in the intent
		if (useIntentIndex) {
			int paramIndex = -1;

			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// A missing extra leaves -1, so the pager stays on its first page; ViewPager
				// clamps an out-of-range index to the valid pages.
				paramIndex = extras.getInt("index_position", -1);
			}

			if (paramIndex != -1) {
				viewPager.setCurrentItem(paramIndex, false);
			}
		}

		// Display ads
		AdBannerLoader.load(this, findViewById(R.id.contentAdLayout),
				AdPlacement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// Group ids 1 and 3 are what onContextItemSelected switches on.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (!captionsDefault) {
				// Without default captions the toggle item is taken out of the inflated menu.
				menu.removeItem(R.id.captions);
			}

			// Hide the set as wallpaper option
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			// Added in code rather than from the menu resource, pinned to the action bar with a
			// share icon.
			MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				if (item != null) {
					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					item.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Remove broadcast receiver
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		boolean result = true;
		// Read once, so every case acts on the page showing when the item was chosen.
		int position = viewPager.getCurrentItem();

		switch (itemId) {
			case R.id.set_as_wallpaper:
				checkStoragePermission();
				break;

			case R.id.share:
				Intent shareIntent = createShareIntent(position);
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				break;

			case R.id.captions:
				captionsVisible = !captionsVisible;

				// Set the current index fragment immediately so that it is animated
				setFragmentCaptions(position, captionsVisible, true);

				// Set captions on all the other pages with no animation
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					// Only cached, still-live fragments are updated; pages created later read
					// captionsVisible in getItem.
					WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentCache.get(i);
					PhotoViewerFragment fragment;
					if (fragmentRef != null) {
						fragment = (PhotoViewerFragment) fragmentRef.get();
					} else {
						fragment = null;
					}

					if (i != position && fragment != null) {
						fragment.setCaptionsVisible(captionsVisible, false);
					}
				}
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

	/**
	 * Set to 2 by checkStoragePermission and used by its rationale dialog; it must match the case
	 * in onRequestPermissionsResult.
	 */
	private int permissionRequestCode;

	@Override
	public void onRequestPermissionsResult(final int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Uses the page showing when the answer arrives, which may differ from the
					// page showing when permission was asked.
					setAsWallpaper(viewPager.getCurrentItem());
				}
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Respond to caption state
		if (savedInstanceState != null) {
			// Reads the same key onSaveInstanceState writes.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		if (savedInstanceState != null) {
			savedInstanceState.putBoolean("CaptionState", captionsVisible);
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

	// Use the photo viewer layout
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	// Returns the asset path of the photo at the given index, or an empty string
	private String getPhotoPath(int index) {
		// Builds the fixed gallery folder prefix plus the file name at the index; an out-of-range
		// index or empty name returns "".
		String photoPath = "";
		String baseFilePath = "Gallery136687/gallery_768916_714223_136687/";
		Resources resources = getResources();
		String[] pictures = resources.getStringArray(R.array.Gallery136687_photo_files);

		if (index >= 0 && index < pictures.length) {
			String pictureFileName = pictures[index];
			if (!"".equals(pictureFileName)) {
				photoPath = baseFilePath + pictureFileName;
			}
		}
		return photoPath;
	}

	/**
	 * Returns a chooser around an ACTION_SEND intent, or null when sharing is off or the index has
	 * no photo path.
	 */
	private Intent createShareIntent(int index) {
		Intent ret = null;

		if (shareEnabled) {
			Intent shareIntent;
			if (shareEnabled) {
				// Share the image through the asset provider
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");

				// Use the wrapped asset provider URI
				String assetPhotoPath = getPhotoPath(index);
				if (assetPhotoPath != "") {
					// The stream URI is the app's asset provider authority followed by the asset
					// path, so the receiving app reads the photo through that provider instead of
					// from a file.
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev714223.app768916.provider.FileAssetProvider/" + assetPhotoPath));
				} else {
					shareIntent = null;
				}
			} else {
				shareIntent = null;
			}

			if (shareIntent != null) {
				String chooserTitle = getString(R.string.share_using);
				ret = Intent.createChooser(shareIntent, chooserTitle);
			}

		}

		return ret;
	}

	/**
	 * Three outcomes: show a rationale dialog, request the permission directly, or set the
	 * wallpaper at once when it is already granted.
	 */
	private void checkStoragePermission() {
		permissionRequestCode = 2;

		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Only the OK button goes on to request the permission; cancel closes the dialog and
			// nothing more happens.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Request external storage permission
				String messageText = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery136687_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								break;

							default:
								break;
						}
					}
				};

				android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this)
						.setMessage(messageText)
						.setPositiveButton(android.R.string.ok, dialogClickListener)
						.setNegativeButton(android.R.string.cancel, dialogClickListener);

				dialogBuilder.create().show();
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}
		} else {
			setAsWallpaper(viewPager.getCurrentItem());
		}
	}

	/**
	 * The labeled block lets a missing path or a failed media-store lookup leave early without
	 * offering the chooser.
	 */
	private void setAsWallpaper(int index) {
		offerChooser:
		{
			Uri contentUri = null;

			// Sets the wallpaper in-process only below API 9 and when the rating prompt is off;
			// every other case goes through export and a chooser.
			if (wallpaperEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !RatingPrompt.isEnabled()) {
				// Set the wallpaper directly from the asset
				String wallPaperAssetPath = getPhotoPath(index);

				if (wallPaperAssetPath != "") {
					try {
						// Set before setStream so the receiver's toast fires for this change;
						// reset if opening or setting the stream fails.
						wallpaperPending = true;
						AssetManager imageManager = getResources().getAssets();
						// try-with-resources closes the asset stream after WallpaperManager has
						// read it.
						try (InputStream imageAsset = imageManager.open(wallPaperAssetPath)) {
							WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
							wallpaperManager.setStream(imageAsset);
						}

						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

			} else {
				// Export the photo and let the user pick an app to set it with
				if (wallpaperEnabled) {
					String wallPaperAssetPath = getPhotoPath(index);
					if (wallPaperAssetPath != "") {
						// Passes wallpaperEnabled, which is true inside this branch, so the export
						// is named as a wallpaper file.
						Uri exportedUri = exportPhoto(index, wallpaperEnabled);
						File wallpaperFile = new File(exportedUri.getPath());
						String wallpaperPath = wallpaperFile.getAbsolutePath();

						// Look up the exported file in the media store
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
								new String[]{wallpaperPath}, null);
						// Reuses the media-store row whose DATA column equals the exported path;
						// otherwise inserts a new row for the file if it exists on disk.
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							// The row id is appended to the images URI, so id 42 gives that
							// collection's URI ending in /42.
							contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (wallpaperFile.exists()) {
							// Add the image to the media store
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, wallpaperPath);
							contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null) {
							cursor.close();
						}

						// Without a media-store URI there is nothing to hand to another app, so no
						// chooser is shown.
						if (contentUri == null) {
							break offerChooser;
						}
					} else {
						break offerChooser;
					}

					String detectedMimeType = "image/*";
					Intent wallpaperActionIntent = new Intent(Intent.ACTION_ATTACH_DATA);

					wallpaperActionIntent.setDataAndType(contentUri, detectedMimeType);
					wallpaperActionIntent.putExtra("mimeType", detectedMimeType);
					// The grant flags let the chosen app open the media-store URI.
					wallpaperActionIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooserIntent = Intent.createChooser(wallpaperActionIntent, getString(R.string.set_as_chooser_title));
					// Needed so the chooser can start as its own task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						// Reached when no app handles ACTION_ATTACH_DATA: the rating prompt is
						// shown if enabled, otherwise the wallpaper is set straight from the
						// asset.
						if (RatingPrompt.isEnabled()) {
							RatingPrompt.show(this);
						} else {
							// Fall back to setting the wallpaper directly from the asset
							try {
								if (wallPaperAssetPath != "") {
									try {
										wallpaperPending = true;
										AssetManager imageManager = getResources().getAssets();
										try (InputStream imageAsset = imageManager.open(wallPaperAssetPath)) {
											WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
											wallpaperManager.setStream(imageAsset);
										}

										getActivityTitleForAnalytics();
									} catch (IOException ex) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException ignored) {
								// Do nothing
							}
						}
					}
				}
			}
		}
	}
}
