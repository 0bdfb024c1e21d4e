/*
 * Shows a swipeable pager of photos bundled as assets and listed by the Gallery33951 string
 * arrays, and lets the user toggle captions, share the current photo or set it as wallpaper. The
 * pager adapter builds one viewer fragment per position and keeps weak references to them. The
 * activity uses these to push the shared caption flag to live pages when it is toggled, on scroll
 * and on selection. Wallpaper requests pass a storage-permission check, then either stream the
 * asset to WallpaperManager or copy it to the public Pictures folder, register it with MediaStore
 * and offer an ATTACH_DATA chooser. Sharing copies the asset into internal files and sends a
 * file-provider URI.
 */
package com.mivorio.dev230101.app331208;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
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

public class Gallery33951_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
   /**
    * Request code that the rationale dialog's listener passes to requestPermissions.
    * checkStoragePermission sets it to 2, the one case onRequestPermissionsResult handles.
    */
   private int permissionRequestCode;

   PhotoPagerAdapter pagerAdapter;

   PhotoViewPager viewPager;
   /**
    * Static, so one checker is shared by every instance of this activity.
    */
   private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

   int pendingIndex = -1;
      /**
       * When true, onCreate opens the pager at the position given by the launching intent's
       * "index_position" extra.
       */
      private boolean useIndexExtra = true;
      /**
       * Fixed when the activity is constructed. When false, the wallpaper menu entries are left
       * out, and applyWallpaper and setAsWallpaperViaIntent do nothing.
       */
      private boolean wallpaperEnabled = !LicenseChecker.isRestricted();
      private boolean shareEnabled = true;
      /**
       * When false, the captions toggle is removed from the options menu and a fresh start shows
       * captions hidden.
       */
      private boolean captionsEnabled = false;
      private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
      /**
       * Set just before a direct WallpaperManager.setStream call. It is cleared on failure, or by
       * the receiver after one success toast, so wallpaper changes made elsewhere show no toast.
       */
      private boolean wallpaperPending = false;
      /**
       * Caption state shared by all pages. It survives recreation under the "CaptionState" key.
       */
      private boolean captionsVisible;
      private ImageLoader imageLoader = null;

      @Override
      public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         this.setToolbarTitle(R.string.Gallery33951_activity_title);
         // A saved state wins, defaulting to true if the key is absent; a fresh start uses
         // captionsEnabled. This and imageLoader must be set before the adapter exists, because
         // getItem passes both to every new page.
         this.captionsVisible = savedInstanceState != null?savedInstanceState.getBoolean("CaptionState", true):this.captionsEnabled;
         this.imageLoader = ImageLoader.getInstance(this);
         // The receiver is registered for the whole activity lifetime and unregistered in
         // onDestroy.
         IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
         this.registerReceiver(this.wallpaperReceiver, intentFilter);
         this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
         this.viewPager = this.findViewById(R.id.pager);
         // The gap between pages is 16dp: 32 px at density 2.0, 48 px at 3.0.
         this.viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics()));
         this.viewPager.setAdapter(this.pagerAdapter);
         this.viewPager.setOnPageChangeListener(this);
         // The extra defaults to -1, so a missing bundle or key leaves the pager at position 0.
         // Passing false to setCurrentItem jumps straight to the page without animating through
         // the earlier ones.
         if(this.useIndexExtra) {
            Bundle extras = this.getIntent().getExtras();
            int startPosition = -1;
            if(extras != null) {
               startPosition = extras.getInt("index_position", -1);
            }

            if(startPosition != -1) {
               this.viewPager.setCurrentItem(startPosition, false);
            }
         }

         // The same banner load is repeated in onDelayedAdLoad.
         AdLoader.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
      }

      @Override
      protected String getActivityTitleForAnalytics() {
         return this.getString(R.string.Gallery33951_activity_title);
      }

      @Override
      protected String getActivityTypeForAnalytics() {
         return "Photo";
      }

      @Override
      protected int getDetailOverridesResId() {
         // Each of the two unpinned detail styles becomes its pinned counterpart and keeps its
         // background-image choice. Any other style is returned unchanged.
         int resId = super.getDetailOverridesResId();
         if(resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
         } else if(resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
         }

         return resId;
      }

      @Override
      protected boolean getHandleCustomWindowColor() {
         return false;
      }

      @Override
      public String[] getParentClassNamesArray() {
         return this.getResources().getStringArray(R.array.activity_000_classes);
      }

      @Override
      protected boolean isDetailActivity() {
         return true;
      }

      @Override
      protected boolean isParentReachable() {
         return parentChecker.isReachable(this, "material");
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
         int currentItem = this.viewPager.getCurrentItem();
         if(currentItem == -1) {
            return super.onContextItemSelected(item);
         } else {
            // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
            // Group 2 is consumed with no action, and any other group goes to the superclass.
            switch(item.getGroupId()) {
            case 1:
               if(this.wallpaperEnabled) {
                  this.checkStoragePermission();
               }
               break;
            case 2:
               break;
            default:
               return super.onContextItemSelected(item);
            case 3:
               if(this.shareEnabled) {
                  Intent shareIntent = this.createShareChooser(currentItem);
                  if(shareIntent != null) {
                     this.startActivity(shareIntent);
                  }
               }
            }

            return true;
         }
      }

      @Override
      public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
         super.onCreateContextMenu(menu, v, menuInfo);
         menu.setHeaderTitle(R.string.photo_context_menu_title);
         if(this.wallpaperEnabled) {
            // All entries use item id 0, so only the group id tells them apart when one is
            // selected.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
         }

         if(this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
         }

      }

      @Override
      public boolean onCreateOptionsMenu(Menu menu) {
         this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
         if(menu != null) {
            // Items declared in the menu resource for disabled features are removed after
            // inflating.
            if(!this.captionsEnabled) {
               menu.removeItem(R.id.captions);
            }

            if(!this.wallpaperEnabled) {
               menu.removeItem(R.id.set_as_wallpaper);
            }
         }

         // Share is added here rather than from the menu XML, so it exists only when shareEnabled.
         // SHOW_AS_ACTION_ALWAYS keeps the icon in the toolbar.
         if(this.shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(shareItem != null) {
               shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
               shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
         }

         return super.onCreateOptionsMenu(menu);
      }

      @Override
      public void onDelayedAdLoad() {
         super.onDelayedAdLoad();
         AdLoader.loadBanner(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
      }

      @Override
      public void onDestroy() {
         super.onDestroy();
         // Pairs with registerReceiver in onCreate.
         this.unregisterReceiver(this.wallpaperReceiver);
      }

      @Override
      public boolean onOptionsItemSelected(MenuItem item) {
         switch(item.getItemId()) {
         case R.id.captions:
            // Only the visible page animates the change; the loop below updates the rest.
            this.captionsVisible = !this.captionsVisible;
            int currentItem = this.viewPager.getCurrentItem();
            this.refreshFragment(currentItem, this.captionsVisible, true);

            // Update the other cached pages without animating them
            for(int i = 0; i < this.pagerAdapter.getCount(); ++i) {
               PhotoViewerFragment fragment = null;
               // Reads the weak map directly instead of calling instantiateItem, so positions with
               // no live fragment are skipped rather than created. A cleared or collected
               // reference yields null.
               WeakReference<Fragment> reference = this.pagerAdapter.fragments.get(i);
               if(reference != null) {
                  fragment = (PhotoViewerFragment)reference.get();
               }

               if(i != currentItem && fragment != null) {
                  fragment.setCaptionsVisible(this.captionsVisible, false);
               }
            }

            return true;
         case R.id.set_as_wallpaper:
            // Only reachable when wallpaper is enabled, because onCreateOptionsMenu removes this
            // item otherwise.
            this.checkStoragePermission();
            return true;
         case R.id.share:
            Intent shareIntent = this.createShareChooser(this.viewPager.getCurrentItem());
            if(shareIntent != null) {
               this.startActivity(shareIntent);
            }
            return true;
         default:
            return super.onOptionsItemSelected(item);
         }
      }

      @Override
      public final void onPageScrollStateChanged(int state) {}

      @Override
      public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
         // While dragging, the page at position and the one to its right are both partly visible,
         // so both get the caption state without animation. With 5 photos, a drag starting from
         // position 4 also asks for 5, which refreshFragment ignores.
         this.refreshFragment(position, this.captionsVisible, false);
         this.refreshFragment(position + 1, this.captionsVisible, false);
      }

      @Override
      public final void onPageSelected(int position) {
         this.viewPager.activeView = null;
         this.refreshFragment(position, this.captionsVisible, false);
      }

      @Override
      public void onPause() {
         super.onPause();
      }

      @Override
      public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
         switch(requestCode) {
         case 2:
            // Code 2 is the one checkStoragePermission uses. An empty grantResults means the
            // request was cancelled; a denial does nothing.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               this.applyWallpaper(this.viewPager.getCurrentItem());
            }
            break;
         default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
         }

      }

      @Override
      protected void onRestoreInstanceState(Bundle savedInstanceState) {
         if(savedInstanceState != null) {
            // Runs before the superclass restores views. A missing key defaults to true, the same
            // as in onCreate.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
         }

         super.onRestoreInstanceState(savedInstanceState);
      }

      @Override
      public void onResume() {
         super.onResume();
      }

      @Override
      public void onSaveInstanceState(Bundle outState) {
         super.onSaveInstanceState(outState);
         if(outState != null) {
            // Read back in both onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", this.captionsVisible);
         }

      }

      @Override
      public void onStart() {
         super.onStart();
      }

      @Override
      public void onStop() {
         super.onStop();
      }

      @Override
      protected void setContentView() {
         this.setContentView(R.layout.photo_main);
      }

      private void checkStoragePermission() {
         this.permissionRequestCode = 2;
         // There are three outcomes. If the permission is already granted, the wallpaper is
         // applied at once. If it was denied before, a rationale dialog is shown and the request
         // is made only on OK. Otherwise the request goes out directly with code 2. Results arrive
         // in onRequestPermissionsResult.
         if(ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
               this.showPermissionRationale(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                  @Override
                  public final void onClick(DialogInterface dialog, int which) {
                     // Any button other than the positive one leaves the permission unrequested.
                     if(which == DialogInterface.BUTTON_POSITIVE) {
                        ActivityCompat.requestPermissions(Gallery33951_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery33951_Content.this.permissionRequestCode);
                     }

                  }
               });
            } else {
               ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            }
         } else {
            this.applyWallpaper(this.viewPager.getCurrentItem());
         }

      }

      private void refreshFragment(int position, boolean captionsVisible, boolean animate) {
         // Positions outside 0 to count-1 are ignored, such as -1 or the position just past the
         // last page.
         if(position >= 0 && position < this.pagerAdapter.getCount()) {
            // The adapter's instantiateItem returns the existing fragment for the position or
            // creates one, and refreshes its weak-map entry.
            PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.viewPager, position);
            if(fragment != null) {
               fragment.setCaptionsVisible(captionsVisible, animate);
            }
         }

      }

      // Copies the photo asset into the public pictures folder under a unique name
      private Uri saveImageToGallery(int selectedPageIndex, boolean isWallpaper) {
         // getPhotoPath returns an empty string for an index outside the photo array.
         String photoPath = this.getPhotoPath(selectedPageIndex);
         File destFile = null;
         if(photoPath != "") {
            Uri fileUri = Uri.parse(photoPath);
            if(fileUri != null) {
               // The extension is taken from the last dot of the asset's file name, so
               // "sunset.jpg" gives ".jpg".
               String filename = fileUri.getLastPathSegment();
               String extension = filename.substring(filename.lastIndexOf("."));
               // For wallpaper, the base name becomes "wallpaper" and the asset's extension is
               // kept, so "sunset.png" becomes "wallpaper.png" before the uniqueness step.
               if(isWallpaper) {
                  if(filename != null && !"".equals(filename)) {
                     extension = filename.substring(filename.lastIndexOf("."));
                     filename = "wallpaper";
                  } else {
                     filename = "wallpaper";
                     extension = ".jpg";
                  }
               } else if(filename == null || "".equals(filename)) {
                  filename = "image";
                  extension = ".jpg";
               }

               File wallpaperDirectory;
               // From API 8, the public Pictures directory is used; before that, the path is built
               // from the external storage root. Both end in the same subfolder.
               if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                  wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory("Pictures"), File.separator + "Indie Wallpapers");
               } else {
                  wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Indie Wallpapers");
               }

               if(!wallpaperDirectory.exists()) {
                  wallpaperDirectory.mkdirs();
               }

               String folderPath = wallpaperDirectory.getAbsolutePath();
               if(folderPath != null) {
                  folderPath = buildUniqueFilePath(folderPath, filename, extension);
               }

               Uri newImageUri;
               if(folderPath != null) {
                  newImageUri = Uri.parse(folderPath);
                  if(newImageUri != null) {
                     destFile = new File(newImageUri.getPath());
                  }
               } else {
                  newImageUri = null;
               }

               if(destFile != null) {
                  try {
                     AssetFileDescriptor descriptor = this.getResources().getAssets().openFd(photoPath);
                     copyAssetToFile(descriptor, destFile);
                     // Asks the media scanner to index the new file so it appears in gallery apps.
                     sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", newImageUri));
                  } catch (IOException e) {
                     e.printStackTrace();
                     // A partial copy is removed, so that it is not registered and handed on.
                     destFile.delete();
                  }
               }

               // The URI is returned whether or not the copy succeeded. It is null only when no
               // destination path was built.
               return newImageUri;
            }
         }

         return null;
      }

      private static Uri insertImageIntoMediaStore(Context context, File newImage) {
         String imagePath = newImage.getAbsolutePath();
         // Looks up an existing MediaStore row by its _data path. If one is found, the content URI
         // is returned with the row id appended, so id 42 gives ".../images/media/42". Otherwise,
         // if the file exists, a row holding only _data is inserted; if neither applies, null is
         // returned.
         Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{imagePath}, null);
         try {
            if(cursor != null && cursor.moveToFirst()) {
               int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
               return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
            } else if(newImage.exists()) {
               ContentValues values = new ContentValues();
               values.put("_data", imagePath);
               return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
               return null;
            }
         } finally {
            // Runs on every return path, including the insert branch.
            if(cursor != null) {
               cursor.close();
            }
         }
      }

      private static void copyAssetToFile(AssetFileDescriptor assetFile, File outputFile) throws IOException {
         BufferedInputStream in = null;
         BufferedOutputStream out = null;

         try {
            // The copy works in 8 KB chunks, and read returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            int bytesRead;
            while((bytesRead = in.read(buffer)) != -1) {
               out.write(buffer, 0, bytesRead);
            }
         } catch (IOException ioe) {
            // Rethrown after logging, so saveImageToGallery can delete the partial file.
            ioe.printStackTrace();
            throw ioe;
         } finally {
            try {
               if(in != null) {
                  in.close();
               }

               // Closing the buffered output flushes it, so the last chunk reaches the file only
               // here.
               if(out != null) {
                  out.close();
               }
            } catch (IOException closeError) {
               closeError.printStackTrace();
               throw closeError;
            }

         }

      }

      private static String buildUniqueFilePath(String folder, String baseName, String fileExt) {
         String fileName = baseName + fileExt;

         // Tries the plain name first, then appends 1, 2, and so on. If "wallpaper.jpg" exists, it
         // tries "wallpaper1.jpg", then "wallpaper2.jpg", until one is free.
         for(int i = 0; (new File(folder, fileName)).exists(); fileName = baseName + i + fileExt) {
            ++i;
         }

         return "file://" + folder + File.separator + fileName;
      }

      /**
       * The same listener receives both buttons and tells them apart by its which argument.
       */
      private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
         (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
      }

      // Copies the asset into internal storage so it can be shared through the file provider
      private Intent buildShareIntent(int selectedPageIndex) {
         if(this.shareEnabled) {
            Intent i = new Intent("android.intent.action.SEND");
            i.setType("image/*");
            String photoPath = this.getPhotoPath(selectedPageIndex);
            if(photoPath != "") {
               // The file is named by the current time in milliseconds plus the asset's extension,
               // so each share writes a new file in getFilesDir.
               String extension = photoPath.substring(photoPath.lastIndexOf("."));
               String filename = System.currentTimeMillis() + extension;
               File shareFile = new File(this.getFilesDir(), filename);

               try {
                  InputStream in = this.getAssets().open(photoPath);
                  byte[] buf = new byte[1024];
                  FileOutputStream out = null;

                  try {
                     out = new FileOutputStream(shareFile);
                     int bytesRead;
                     // Each read returns at most 1024 bytes, and the loop ends when read returns 0
                     // or -1.
                     while((bytesRead = in.read(buf, 0, 1024)) > 0) {
                        out.write(buf, 0, bytesRead);
                     }
                  } finally {
                     if(out != null) {
                        out.close();
                     }
                     in.close();
                  }
                  Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", shareFile);
                  // Lets the receiving app read the provider URI.
                  i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                  i.putExtra("android.intent.extra.STREAM", uri);
                  return i;
               } catch (Exception e) {
                  return null;
               }
            }
         }

         return null;
      }

      private Intent createShareChooser(int selectedPageIndex) {
         if(this.shareEnabled) {
            Intent shareIntent = this.buildShareIntent(selectedPageIndex);
            // A null share intent gives a null chooser, which both callers check before starting
            // an activity.
            return shareIntent != null?Intent.createChooser(shareIntent, this.getString(R.string.share_using)):null;
         } else {
            return null;
         }
      }

      private String getPhotoPath(int selectedPageIndex) {
         Resources resources = this.getResources();
         String[] photos = resources.getStringArray(R.array.Gallery33951_photo_files);
         // The asset path is the folder prefix plus the array entry: index 2 with entry "c.jpg"
         // gives "Gallery33951/gallery_0/c.jpg". An index outside the array gives an empty string.
         return selectedPageIndex >= 0 && selectedPageIndex < photos.length && photos[selectedPageIndex] != ""?"Gallery33951/gallery_0/" + photos[selectedPageIndex]:"";
      }

      private void applyWallpaper(int selectedPageIndex) {
         if(this.wallpaperEnabled) {
            // The wallpaper is streamed directly only below Gingerbread and when
            // WallpaperHelper.isSetAsSupported() is false. Every other case goes through
            // setAsWallpaperViaIntent.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSetAsSupported()) {
               String photoPath = this.getPhotoPath(selectedPageIndex);
               if(photoPath != "") {
                  try {
                     // Set before the call so the WALLPAPER_CHANGED broadcast shows the success
                     // toast.
                     this.wallpaperPending = true;
                     InputStream stream = this.getResources().getAssets().open(photoPath);
                     WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                     try {
                        wallpaperManager.setStream(stream);
                     } finally {
                        stream.close();
                     }
                     this.getActivityTitleForAnalytics();
                  } catch (IOException e) {
                     this.wallpaperPending = false;
                     Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }

               }
            } else {
               this.setAsWallpaperViaIntent(selectedPageIndex);
            }
         }
      }

      private void setAsWallpaperViaIntent(int selectedPageIndex) {
         if(this.wallpaperEnabled) {
            String photoPath = this.getPhotoPath(selectedPageIndex);
            if(photoPath != "") {
               // wallpaperEnabled is true here because of the guard above, so the copy is named
               // "wallpaper" plus the asset's extension.
               Uri uri = this.saveImageToGallery(selectedPageIndex, this.wallpaperEnabled);
               // The saved file's path is registered with MediaStore so the ATTACH_DATA target
               // receives a content URI.
               uri = insertImageIntoMediaStore(this, new File(uri.getPath()));
               if(uri != null) {
                  Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                  intent.setDataAndType(uri, "image/*");
                  intent.putExtra("mimeType", "image/*");
                  // Gives the chosen app read and write access to the content URI. The chooser
                  // itself is started in a new task.
                  intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                  Intent chooserIntent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                  chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  this.getActivityTitleForAnalytics();

                  try {
                     this.startActivity(chooserIntent);
                  } catch (ActivityNotFoundException notFound) {
                     // Reached when no activity can handle the chooser. A fallback picker is used
                     // if WallpaperHelper reports one; otherwise the asset is streamed straight to
                     // WallpaperManager.
                     if(WallpaperHelper.hasFallbackPicker()) {
                        WallpaperHelper.openFallbackPicker(this);
                     } else {
                        // No "set as" handler: set the wallpaper directly
                        try {
                           if(photoPath != "") {
                              try {
                                 // Same direct path as in applyWallpaper: the flag is set first so
                                 // the change broadcast shows the success toast.
                                 this.wallpaperPending = true;
                                 InputStream stream = this.getResources().getAssets().open(photoPath);
                                 WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                 try {
                                    wallpaperManager.setStream(stream);
                                 } finally {
                                    stream.close();
                                 }
                                 this.getActivityTitleForAnalytics();
                              } catch (IOException e) {
                                 this.wallpaperPending = false;
                                 Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                              }
                           }
                        } catch (NullPointerException e) {
                           return;
                        }
                     }
                  }
               }

            }
         }
      }

      /**
       * Receives WALLPAPER_CHANGED broadcasts. It shows one toast for each pending direct set,
       * then clears the flag.
       */
      final class WallpaperChangedReceiver extends BroadcastReceiver {
              private WallpaperChangedReceiver() {
              }

              @Override
              public final void onReceive(Context context, Intent intent) {
                  if (Gallery33951_Content.this.wallpaperPending) {
                      Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                      Gallery33951_Content.this.wallpaperPending = false;
                  }

              }
          }

         /**
          * Each pager position maps to the same index in the photo arrays.
          * FragmentStatePagerAdapter destroys offscreen fragments and recreates them when needed.
          */
         public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
              /**
               * Weak references keep this map from holding destroyed fragments alive. Entries are
               * filled in instantiateItem and cleared in destroyItem, but keys stay in the map.
               */
              Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

              public PhotoPagerAdapter( FragmentManager fm) {
                  super(fm);
              }

              @Override
              public final Fragment getItem(int position) {
                  Resources resources = Gallery33951_Content.this.getResources();
                  if (resources != null) {
                      String[] photoFiles = resources.getStringArray(R.array.Gallery33951_photo_files);
                      String[] photoTitlesArray= resources.getStringArray(R.array.Gallery33951_photo_titles);
                      String[] photoCaptionsArray = resources.getStringArray(R.array.Gallery33951_photo_captions);
                      if (photoFiles != null && photoTitlesArray != null && photoCaptionsArray != null) {
                          // Titles and captions use the same index, so each array needs at least
                          // as many entries as the files array, whose length getCount returns. The
                          // caption state and image loader are fixed into each page when it is
                          // created.
                          return PhotoViewerFragment.newInstance("Gallery33951/gallery_0/" + photoFiles[position], photoTitlesArray[position], photoCaptionsArray[position], Gallery33951_Content.this.captionsVisible, Gallery33951_Content.this.imageLoader);
                      }
                  }

                  return null;
              }

              @Override
              public final int getCount() {
                  // The count is read from resources on every call.
                  return Gallery33951_Content.this.getResources().getStringArray(R.array.Gallery33951_photo_files).length;
              }

              @Override
              public final Object instantiateItem(ViewGroup container, int position) {
                  Object fragment = super.instantiateItem(container, position);
                  if (fragment != null) {
                      // The previous reference for this position is cleared before it is replaced.
                      WeakReference<Fragment> ref = this.fragments.get(position);
                      if (ref != null) {
                          ref.clear();
                      }

                      this.fragments.put(position, new WeakReference<Fragment>((Fragment)fragment));
                  }

                  return fragment;
              }

              @Override
              public final void destroyItem(ViewGroup container, int position, Object object) {
                  super.destroyItem(container, position, object);
                  // The reference is cleared but the key is kept, so the caption loop in
                  // onOptionsItemSelected finds null and skips that position.
                  WeakReference<Fragment> reference = this.fragments.get(position);
                  if (reference != null) {
                      reference.clear();
                  }

              }
          }
}
