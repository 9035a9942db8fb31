/*
 * Shows a grid of photos bundled in the app's assets and lets the user open one, set it as
 * wallpaper or share it. Tapping a thumbnail starts the detail activity with the item's position.
 * A long press builds a context menu whose item id is that position. The wallpaper action first
 * secures storage permission, keeping the position in selectedItemId across the asynchronous
 * request, then applyWallpaper copies the asset to the public pictures folder and offers it
 * through a "set as" chooser or WallpaperManager. The wallpaperInProgress flag links each
 * wallpaper set to the receiver's one-time success toast.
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
import android.support.v7.app.AlertDialog;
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

public class Gallery136695 extends MivorioActivity {

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	/**
	 * Static, so every instance shares it; isParentReachable asks it whether this activity carries
	 * the "material" theme style.
	 */
	private static ThemeHelper parentChecker = new ThemeHelper();

	protected boolean isToolbarEnabled() {
		return true;
	}

	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery136695_activity_title);
	}
	
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private WallpaperReceiver wallpaperChangedReceiver;
    
	/**
	 * -1 marks the id as not yet fetched, so onCreate asks AdSettings for it only once per
	 * instance.
	 */
	int adId = -1;
    
	private int unusedIndex = -1;

	protected boolean isDetailActivity() {
		return false;
	}
    
	/**
	 * Evaluated once when the activity object is built, so it decides both the context menu
	 * entries and whether applyWallpaper does anything.
	 */
	private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperRestricted();
	private boolean canShare = true;
	/**
	 * Set just before WallpaperManager.setStream and cleared again on an IOException, so the
	 * receiver only reports a change this activity began.
	 */
	private boolean wallpaperInProgress = false;
	
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	protected boolean isParentReachable() {
		return parentChecker.hasThemeStyle(this, "material");
	}


	/**
	 * An inner class so it can read and reset the enclosing activity's wallpaperInProgress flag.
	 */
	class WallpaperReceiver extends BroadcastReceiver {
		/**
		 * Send a toast to inform the user when setting
		 * the wallpaper from the gallery is done
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// Clearing the flag after the toast means only the first wallpaper-changed broadcast
			// after a set shows the message.
			if(wallpaperInProgress) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperInProgress = false;
			}
		}
	};
	
	
	// copies the asset to the public pictures folder and returns the uri of the copy
	private Uri copyAssetToPictures(int photo_index, boolean wallpaper) {
	  	
		// Empty when the photo_files entry for this index is empty; in that case nothing is copied
		// and null is returned.
		String assetName = getAssetPath(photo_index);
	  
		if (assetName != "") {
	 	  
			Uri assetLocation = null;
	
			// The asset path is parsed as a relative URI so its last path segment yields the bare
			// file name.
			assetLocation = Uri.parse(assetName);
	 
			if (assetLocation != null) {
				String filename = (assetLocation.getLastPathSegment());
				// The extension runs from the last dot, so "a.b.png" gives ".png"; a name with no
				// dot has none.
				String ext = filename == null || !filename.contains(".") ? "" : filename.substring(filename.lastIndexOf("."));
			 
				// Wallpaper copies are renamed but keep their extension: "sunset.png" becomes
				// "wallpaper" plus ".png", and uniqueFileName may turn that into "wallpaper1.png".
				if (wallpaper == true) {
					if (filename ==  null || filename.equals("")) {
						filename = "wallpaper";
						ext = ".jpg";
					}
					else {
						ext = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
						filename = "wallpaper";
					}
				} else {
					// Non-wallpaper copies keep the asset's own name; only a missing name falls
					// back to "image.jpg".
					if (filename ==  null || filename.equals("")) {
						filename = "image";
						ext = ".jpg";
					}
				}
		    
				// Prepare writing to the pictures directory.
				File pictures;
		    
				// The public pictures directory API exists from FROYO on; older releases build the
				// same path by hand, and both end in the same subfolder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "HITAM");
				} else {
					pictures = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "HITAM");
				}
		    
				// If the folder cannot be made, opening the output file in copyStream throws an
				// IOException and the catch below handles it.
				if(!pictures.exists()) {
					pictures.mkdirs();
				}
			
				String destinationDir = pictures.getAbsolutePath();
				String destinationUri = null;
	
				// Get a unique file name to ensure we don't hose another file
				if (destinationDir != null) {
					destinationUri = uniqueFileName(destinationDir, filename, ext);
				}
	
				Uri destinationFileUri = null;
				File destinationFile = null;
		    
				if (destinationUri != null) {
					destinationFileUri = Uri.parse(destinationUri);
					if (destinationFileUri != null) {
						destinationFile = new File(destinationFileUri.getPath());
					}
				}
	
				// If we're able to validate the destination file, then copy the file and let the media scanner pick it up.
				if (destinationFile != null) {
					try {
						// AssetManager.openFd only succeeds for assets stored uncompressed in the
						// package; otherwise it throws and the catch below runs.
						AssetFileDescriptor asset = getResources().getAssets().openFd(assetName);
						copyStream(asset, destinationFile);
		            
						// The scan broadcast asks the media scanner to index the new file;
						// applyWallpaper then looks the file up in MediaStore by its path.
						Intent mediaScanIntent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationFileUri);
						sendBroadcast(mediaScanIntent);
		            
						return destinationFileUri;
					} catch (IOException e) {
						e.printStackTrace();
						// Removes the partial copy and tells the user the wallpaper could not be
						// set.
						destinationFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return destinationFileUri;
					}
				}
				return destinationFileUri;
			}
		}
		return null;
	}	
		
	
	/**
	 * photo_index indexes the photo_files array directly, so it must be within its bounds.
	 * Thumbnails come from the separate photo_index_files array at the same position.
	 */
	private String getAssetPath(int photo_index) {
		String[] fileNameList = getResources().getStringArray(R.array.Gallery136695_photo_files);

		return "".equals(fileNameList[photo_index]) ? "" : "Gallery136695/gallery_768916_714223_136695/" + fileNameList[photo_index];
		
	}
	
	/**
	 * Tries the plain name first, then appends a counter: if "wallpaper.png" and "wallpaper1.png"
	 * both exist, the result is "wallpaper2.png".
	 */
	private static String uniqueFileName(String directory, String filename, String ext) {
		String destinationFilename = filename + ext;
		File destinationFile = new File(directory, destinationFilename);
		int n = 0;
	    
		while (destinationFile.exists()){
			destinationFilename = filename + (++n) + ext;
			destinationFile = new File(directory, destinationFilename);
		}

		return "file://" + directory + File.separator + destinationFilename;
	}	
		
	private static void copyStream(AssetFileDescriptor afd, File out) throws IOException {
		InputStream is = null;
		OutputStream os = null;
	    
		try {
			byte[] b = new byte[8192];
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(out));

			int r;
			// read returns -1 at end of stream; only r bytes are written because the last chunk is
			// usually shorter than 8 KB.
			while ((r = is.read(b)) != -1) {
				os.write(b, 0, r);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			// Closing the buffered output stream flushes its last bytes, so a failure there is
			// rethrown like a copy failure.
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Sets the photo at photo_index as wallpaper by one of two routes, and does nothing when
	 * canSetWallpaper is false.
	 */
	private void applyWallpaper(int photo_index) {
				
		Uri photoUri = null;
	
		if(canSetWallpaper == true) {
			
			// older Android versions set the wallpaper directly through the wallpaper API
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && RatingPrompt.isEnabled() == false) {
				String wallpaperAssetFile = getAssetPath(photo_index);
					
				if (wallpaperAssetFile != "") {
					try {
						wallpaperInProgress = true;
						// try-with-resources closes the asset stream once setStream has read it.
						try (InputStream wallpaperStream = getResources().getAssets().open(wallpaperAssetFile)) {
							WallpaperManager.getInstance(this).setStream(wallpaperStream);
						}
						this.getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperInProgress = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else if (canSetWallpaper == true) {
						
				String assetName = getAssetPath(photo_index);
					
				if (assetName != "") {
					// canSetWallpaper is true on this branch, so the copy is always named
					// "wallpaper".
					Uri wallpaperUri = copyAssetToPictures(photo_index, canSetWallpaper);

					File myImageFileLocation = new File(wallpaperUri.getPath());
					String myImageFilePath = myImageFileLocation.getAbsolutePath();
					// Finds the MediaStore row whose DATA column equals the copy's absolute path.
					// The scan broadcast may not have run yet, so a row is inserted when the file
					// exists but no row is found.
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
															   new String[] {MediaStore.Images.Media._ID},
															   MediaStore.Images.Media.DATA + "=? ",
															   new String[] {myImageFilePath}, null);
					if(cursor != null && cursor.moveToFirst()){
						int    id     = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						// Builds a content URI for the found row by appending its _ID to the
						// external images URI.
						photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (myImageFileLocation.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, myImageFilePath);
						photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null) {
						cursor.close();
					}
			
					if (photoUri != null ) {
						// ATTACH_DATA offers the image to "set as" handlers. The read and write
						// grant flags let the chosen app open the content URI, and NEW_TASK is
						// added to the chooser intent itself.
						Intent intent = new Intent(android.content.Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(photoUri, "image/*");
						intent.putExtra("mimeType", "image/*");
										    
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										    
						this.getActivityTitleForAnalytics();
				
						try {
							startActivity(chooser);
						} catch (ActivityNotFoundException e) {
							// When no activity can take the chooser, the rating prompt is shown if
							// enabled; otherwise the wallpaper is set directly from the asset.
							if (RatingPrompt.isEnabled()) {
								RatingPrompt.show(this);
							}
							else {
								// no "set as" handler, fall back to setting the wallpaper directly
								try {
									if (assetName != "") {
										try {
											wallpaperInProgress = true;
											try (InputStream wallpaperStream = getResources().getAssets().open(assetName)) {
												WallpaperManager.getInstance(this).setStream(wallpaperStream);
											}
											this.getActivityTitleForAnalytics();
										} catch (IOException e1) {
											wallpaperInProgress = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException ne) {
								}
							}
						}
					}
				}
			}
		}
	}	
	
	/**
	 * Group ids tell onContextItemSelected which action was picked, while the item id carries the
	 * adapter position.
	 */
	private static final int CONTEXT_WALLPAPER_GROUP = 1;
	private static final int CONTEXT_SHARE_GROUP = 3;
	
	/**
	 * Both permission requests use this value, and onRequestPermissionsResult matches it.
	 */
	final int PERMISSION_REQUEST_CODE__FILE_SAVE = 2;
	/**
	 * Holds the chosen position across the asynchronous permission request so the result callback
	 * knows which photo to apply.
	 */
	private int selectedItemId = 0;
	int permissionRequestCode;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position given in onCreateContextMenu; -1 is passed on to the
		// superclass unhandled.
		int index = item.getItemId();
		Intent targetIntent = null;
		int groupId = 0;                	
		
		if (index != -1 ) {
			groupId = item.getGroupId();
			switch (groupId) {
				case CONTEXT_WALLPAPER_GROUP:
					if (canSetWallpaper == true) {

						permissionRequestCode = PERMISSION_REQUEST_CODE__FILE_SAVE;
						selectedItemId = index;

						// With storage permission already granted, control falls through to
						// applyWallpaper right away; otherwise it ends in one of the two request
						// branches.
						if (ContextCompat.checkSelfPermission(Gallery136695.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {

							// Should we show an explanation?
							if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery136695.this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								// Explain the request first, then ask again when the user confirms

								String message = getString(R.string.file_save_permission_request);

								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										switch (id){
											case DialogInterface.BUTTON_POSITIVE :
												ActivityCompat.requestPermissions(Gallery136695.this,
														new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
														permissionRequestCode);
												break;
											default :
												break;
										}
									}
								};

								// Only OK triggers the request; Cancel just closes the dialog, and
								// the break below returns true with no wallpaper set.
								new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
								break;
							}
							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions(this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									PERMISSION_REQUEST_CODE__FILE_SAVE);
							break;
						}

						// Permission has already been granted
						applyWallpaper(selectedItemId);
					}
					break;
				case 2:
					break;
				case CONTEXT_SHARE_GROUP:
					if (canShare == true) {
						
						String imagePath = "";

						targetIntent = null;
						
						if (canShare == true) {
							targetIntent = new Intent(Intent.ACTION_SEND);
							
							targetIntent.setType("image/jpeg");

							// Shares the photo_files entry at this index through the app's asset
							// provider content URI, always typed as image/jpeg; an empty entry
							// shares nothing.
							imagePath = getAssetPath(index);

							if (imagePath != "") {
								targetIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev714223.app768916.provider.FileAssetProvider/" + imagePath));
								
								targetIntent = Intent.createChooser(targetIntent, getString(R.string.share_using));
							} else {
								targetIntent = null;
							}
							
						}
						
						if (targetIntent != null) {
							startActivity(targetIntent); 
						}
					}	
					break;
				default:
					// Groups this activity did not add are handed to the superclass.
					return super.onContextItemSelected(item);
			}
			
			return true;
		}
		else {
			return super.onContextItemSelected(item);
		}
	}

    
	/**
	 * Binds one thumbnail per entry of photo_index_files, so the item count is that array's
	 * length.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;

		int arrayResId = R.array.Gallery136695_photo_index_files;

		private Context context;

		/**
		 * loadDrawable may return a drawable at once, or null, in which case the request passed
		 * with it carries the target view and path.
		 */
		private CaptionRepository imageCache = null;

		Resources resources;

		String[] fileNames;

		public PhotoAdapter(Context context) {
			resources = getResources();
			fileNames = resources.getStringArray(arrayResId);
			this.context = context;
			inflater = LayoutInflater.from(context);
			imageCache = CaptionRepository.getInstance(context);
		}

		@Override
		public final int getItemCount() {
			return fileNames.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
				String imageName = "Gallery136695/gallery_768916_714223_136695/" + fileNames[position];
				BitmapDrawable image;
				ThumbnailRequest request = new ThumbnailRequest(thumbnailHolder.thumbnail, imageName);
				// The tag holds the requested path while the image is pending and is cleared once
				// a drawable is set here.
				thumbnailHolder.thumbnail.setTag(imageName);
				image = imageCache.loadDrawable(imageName, request);

				if (image != null) {
					thumbnailHolder.thumbnail.setImageDrawable(image);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

			ThumbnailHolder itemHolder = new ThumbnailHolder(itemView);

			return itemHolder;
		}

		public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			public ThumbnailHolder(View itemView) {
				super(itemView);

				itemView.setOnClickListener(this);

				// The context menu listener is attached only when at least one menu action is
				// available.
				if (canSetWallpaper || canShare) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);

				if (thumbnail != null) {
					// thumbnailSize is computed in onCreate before the adapter exists, so every
					// holder gets a square cell of that size.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}
			@Override
			public final void onClick(View v) {

				int position = getAdapterPosition(); // gets item position

				Intent gallery_photo = null;
                 
				try {
					// The detail activity is loaded by class name; if it is not found the click is
					// silently ignored.
					gallery_photo = new Intent(Gallery136695.this, Class.forName("com.mivorio.dev714223.app768916.Gallery136695_Content"));
                 
					// Passes the clicked position as "index_position", and CLEAR_TOP reuses an
					// existing detail activity in the task instead of stacking another.
					gallery_photo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					gallery_photo.putExtra("index_position", position);
					ActivityLauncher.start(Gallery136695.this, gallery_photo);
                 
				} catch (ClassNotFoundException e) {
				}
			}
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                	
				// This position becomes the menu item id that onContextItemSelected reads back as
				// the photo index.
				int index = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (canSetWallpaper) {
					menu.add(CONTEXT_WALLPAPER_GROUP, index, 0, R.string.photo_context_menu_wallpaper);
				}

				if (canShare) {
					menu.add(CONTEXT_SHARE_GROUP, index, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		// Only a non-empty result whose first entry is granted goes on to set the remembered
		// photo.
		case PERMISSION_REQUEST_CODE__FILE_SAVE: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				applyWallpaper(selectedItemId);

			}
		}
		break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
 
		// Listens for wallpaper-changed broadcasts so WallpaperReceiver can confirm a successful
		// set.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		wallpaperChangedReceiver = new WallpaperReceiver();
		registerReceiver(wallpaperChangedReceiver, filter);

		if (adId == -1) {
			adId = AdSettings.getAdId(this);
		}

		setToolbarTitle(R.string.Gallery136695_activity_title);

		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {

			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			// find the smallest dimension then divide that by a reasonable item size
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;

			// if the screen width doesn't divide evenly, round the column count up
			if (columnCount < (double) display.getWidth() / thumbnailSize) {
				columnCount++;
			}

			// re-adjust the size of the thumbnails
			thumbnailSize = display.getWidth() / columnCount;

			// setup recycler view
			recyclerView.setHasFixedSize(true); // if height and width are fixed for items

			// layoutMode is 1 here, giving a grid of columnCount columns; 0 or any other value
			// gives a single list.
			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
			}

			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this);

			if (layoutMode == 1) {
				// Spacing is added only in grid mode.
				recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(adapter);
		}

		// ad placement
		LinearLayout adContainer = findViewById(R.id.contentAdLayout);
		AdBannerLoader.load(this, adContainer);
         
	}
    	
	/**
	 * Written in onCreate before the adapter is created and read by each ThumbnailHolder.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	

	private int layoutMode = 1;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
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
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate so the activity is not leaked after it
		// is destroyed.
		unregisterReceiver(wallpaperChangedReceiver);
	}


}
