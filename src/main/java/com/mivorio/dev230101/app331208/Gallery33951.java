/*
 * Shows a grid of photo thumbnails bundled as app assets, opens a detail screen when one is
 * tapped, and offers wallpaper and share actions from a long-press context menu. onCreate sizes
 * the thumbnails from the display and hands them to PhotoAdapter, whose ThumbnailHolder reports
 * taps back through ValueCallback to onValue and builds context menus whose item ids carry the
 * adapter position. Setting a wallpaper first needs write-external-storage permission. Once it is
 * granted, applyWallpaper either copies the asset to public storage, registers it with MediaStore
 * and offers it to another app through a chooser, or streams the asset straight to
 * WallpaperManager. The wallpaperPending flag links that direct path to the WALLPAPER_CHANGED
 * receiver, which shows a success toast, while sharing hands out a content URI served by a file
 * asset provider.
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

public class Gallery33951 extends MivorioActivity
    implements ValueCallback {
  /**
   * Computed once when the class loads. When false, no wallpaper menu item is added and every
   * wallpaper method returns without acting.
   */
  private static boolean wallpaperEnabled = !LicenseChecker.isRestricted();
  private static boolean shareEnabled = true;

  /**
   * -1 means not yet assigned; onCreate fills it from PageIdProvider only in that case.
   */
  int pageId = -1;

  /**
   * Saved before a permission request so that onRequestPermissionsResult applies the wallpaper to
   * the same photo the user picked.
   */
  private int pendingPosition;
  private int selectedIndex = -1;
  /**
   * Set just before a direct WallpaperManager write and cleared on failure or by the receiver
   * after its toast. A WALLPAPER_CHANGED broadcast that arrives while no set is in progress
   * therefore shows nothing.
   */
  private boolean wallpaperPending = false;
  /**
   * One instance is created here so that the registerReceiver in onCreate and the
   * unregisterReceiver in onDestroy act on the same object.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

  /**
   * Shared by all instances; isParentReachable queries it with the "material" key.
   */
  private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

  PhotoAdapter adapter;
  /**
   * Request code used by the rationale dialog's permission request. It is set to 2 before asking,
   * so the result lands in case 2 of onRequestPermissionsResult.
   */
  int permissionRequestCode;

  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  private int thumbnailSize = 0;
  private int columnCount = 0;
  /**
   * 0 selects a single-column list, 1 a grid of columnCount columns with spacing, and any other
   * value falls back to the list.
   */
  private int layoutStyle = 1;

  private Uri prepareWallpaperUri(int position, boolean enableWallpaper) {
    String path = getPhotoPath(position);
    Uri contentUri = null;
    if (path != "") {
      contentUri = Uri.parse(path);
    }
    if (contentUri != null) {
      String fullFileName = contentUri.getLastPathSegment();
      String namePortion;
      String extensionPortion = fullFileName.substring(fullFileName.lastIndexOf("."));
      if (enableWallpaper) {
        if (fullFileName == null || "".equals(fullFileName)) {
          namePortion = "wallpaper";
          extensionPortion = ".jpg";
        } else {
          extensionPortion = fullFileName.substring(fullFileName.lastIndexOf("."));
          namePortion = "wallpaper";
        }
      } else {
        if (fullFileName == null || "".equals(fullFileName)) {
          namePortion = "image";
          extensionPortion = ".jpg";
        } else {
          namePortion = fullFileName;
        }
      }
      File wallpaperDirectory;
      // Before API 8 there is no public-pictures call, so the same Pictures subfolder is built by
      // hand under the external storage root.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
        wallpaperDirectory =
            new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                File.separator + "Indie Wallpapers");
      } else {
        wallpaperDirectory =
            new File(
                Environment.getExternalStorageDirectory()
                    + File.separator
                    + "Pictures"
                    + File.separator
                    + "Indie Wallpapers");
      }
      // Created on first use so the copy below has a parent folder.
      if (!wallpaperDirectory.exists()) {
        wallpaperDirectory.mkdirs();
      }
      fullFileName = wallpaperDirectory.getAbsolutePath();
      if (fullFileName != null) {
        fullFileName = buildUniqueFilePath(fullFileName, namePortion, extensionPortion);
      }
      if (fullFileName != null) {
        contentUri = Uri.parse(fullFileName);
      } else {
        contentUri = null;
      }
      File destFile = null;
      if (contentUri != null) {
        destFile = new File(contentUri.getPath());
      }
      if (destFile != null) {
        try {
          copyAssetToFile(getResources().getAssets().openFd(path), destFile);
          // Asks the media scanner to index the new file so galleries and the MediaStore lookup
          // can see it.
          Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", contentUri);
          sendBroadcast(mediaScanIntent);
        } catch (IOException e) {
          e.printStackTrace();
          // A partial copy is removed, so that it is not registered and handed on.
          destFile.delete();
        }
      }
    }
    return contentUri;
  }

  /**
   * Looks up the image row whose _data column equals the file's absolute path and returns its
   * content URI; for example, _id 42 gives EXTERNAL_CONTENT_URI + "/42". If there is no row yet
   * but the file exists, it inserts a row holding only that path and returns the new URI;
   * otherwise it returns null. The cursor is closed in finally on every path.
   */
  private static Uri insertImageIntoMediaStore(Context context, File jpg) {
    String jpgPath = jpg.getAbsolutePath();
    Cursor cursor =
        context.getContentResolver()
            .query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID},
                "_data=? ",
                new String[] {jpgPath},
                null);

    try {
      if (cursor != null && cursor.moveToFirst()) {
        final int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
        final int id = cursor.getInt(idIndex);
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
      } else {
        if (jpg.exists()) {
          ContentValues values = new ContentValues();

          values.put(MediaStore.Images.Media.DATA, jpgPath);
          return context
              .getContentResolver()
              .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {

          return null;
        }
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  private static String buildUniqueFilePath(String directory, String namePortion, String extensionPortion) {
    int tryCount = 0;
    String fullFileName = namePortion + extensionPortion;
    File testFile = new File(directory, fullFileName);
    while(testFile.exists()) {
      tryCount++;
      fullFileName = namePortion + tryCount + extensionPortion;
      testFile = new File(directory, fullFileName);
    }
    return "file://" + directory + File.separator + fullFileName;
  }

  /**
   * Streams the asset into destFile in 8 KB chunks until read returns -1. An IOException is
   * printed and rethrown so the caller can delete the partial file. Closing the buffered output in
   * finally flushes its last bytes; without it the tail of the image would be lost.
   */
  private static void copyAssetToFile(AssetFileDescriptor assetFile, File destFile) throws IOException {
    InputStream ins = null;
    OutputStream outs = null;
    try {
      byte[] buffer = new byte[8192];
      ins = new BufferedInputStream(assetFile.createInputStream());
      outs = new BufferedOutputStream(new FileOutputStream(destFile));
      int bytesRead;
      while((bytesRead = ins.read(buffer)) != -1) {
        outs.write(buffer, 0, bytesRead);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try
      {
        if (ins != null) {
          ins.close();
        }
        if (outs != null) {
          outs.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Maps an adapter position to an asset path by indexing the photo_files array; an empty entry
   * yields "", which callers treat as no photo. PhotoAdapter draws thumbnails from
   * photo_index_files with the same positions, so both arrays must list the photos in the same
   * order, or share and wallpaper act on a different image than the one shown.
   */
  private String getPhotoPath(int position) {
    String filePath = "";
    String[] photoFiles = getResources().getStringArray(R.array.Gallery33951_photo_files);
    if (photoFiles[position] != "") {
      filePath = "Gallery33951/gallery_0/" + photoFiles[position];
    }
    return filePath;
  }

  /**
   * From Gingerbread on, and on older versions when WallpaperHelper.isSetAsSupported() is true, it
   * hands off to the chooser path. Only otherwise is the asset streamed to
   * WallpaperManager.setStream, with wallpaperPending set first so the receiver shows its toast;
   * on IOException the flag is reset and a failure toast is shown.
   */
  private void applyWallpaper(int position) {
    if (wallpaperEnabled) {
      boolean useIntent = true;
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
        useIntent = WallpaperHelper.isSetAsSupported();
      }
      if (useIntent) {
        setAsWallpaperViaIntent(position);
        return;
      }
      String path = getPhotoPath(position);
      if (path != "") {
        try {
          wallpaperPending = true;
          InputStream in = getResources().getAssets().open(path);
          WallpaperManager manager = WallpaperManager.getInstance(this);
          try {
            manager.setStream(in);
          } finally {
            in.close();
          }
          getActivityTitleForAnalytics();
        } catch (IOException e) {
          wallpaperPending = false;
          Toast.makeText(
                  this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
              .show();
        }
      }
    }
  }

  /**
   * Copies the asset to public storage, swaps the file URI for a MediaStore content URI and offers
   * it with ATTACH_DATA through a chooser, so the user picks a wallpaper or "set as" app. If no
   * activity handles the chooser, WallpaperHelper's fallback picker is opened when one exists;
   * otherwise the asset is set directly, as in applyWallpaper.
   */
  private void setAsWallpaperViaIntent(int position) {
    if (wallpaperEnabled) {
      String path = getPhotoPath(position);
      if (path != "") {
        Uri contentUri = prepareWallpaperUri(position, wallpaperEnabled);
        contentUri = insertImageIntoMediaStore(this, new File(contentUri.getPath()));
        if (contentUri != null) {
          Intent intent = new Intent("android.intent.action.ATTACH_DATA");
          intent.setDataAndType(contentUri, "image/*");
          intent.putExtra("mimeType", "image/*");
          // The read and write grants let the chosen app open the MediaStore content URI.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooser =
              Intent.createChooser(
                  intent, getString(R.string.set_as_chooser_title));
          // NEW_TASK lets the chooser start in its own task.
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          getActivityTitleForAnalytics();
          try {
            startActivity(chooser);
          } catch (ActivityNotFoundException ex) {
            if (WallpaperHelper.hasFallbackPicker()) {
              WallpaperHelper.openFallbackPicker(this);
            } else {
              // No app handles the chooser: set the wallpaper directly
              try {
                if (path != "") {
                  try {
                    wallpaperPending = true;
                    InputStream in = getResources().getAssets().open(path);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    try {
                      manager.setStream(in);
                    } finally {
                      in.close();
                    }
                    getActivityTitleForAnalytics();
                  } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(
                            this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                        .show();
                  }
                }
              } catch (NullPointerException exNull) {
              }
            }
          }
        }
      }
    }
  }

  /**
   * Called by ThumbnailHolder.onClick with the tapped position. The detail class is looked up by
   * name at run time, so if it cannot be found nothing is started. It is launched with the
   * position as "index_position", and CLEAR_TOP closes any activities above an existing instance
   * of it in the task.
   */
  @Override
  public final void onValue(int value) {
    Class<?> contentClazz = null;
    try {
      contentClazz = Class.forName("com.mivorio.dev230101.app331208.Gallery33951_Content");
    } catch (ClassNotFoundException e) {
    }
    if (contentClazz != null) {
      Intent intent = new Intent(this, contentClazz);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", value);
      ActivityLauncher.start(this, intent);
    }
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery33951_activity_title);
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
    // Parent activity names come from a shared resource array, not from this class.
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean isParentReachable() {
    return Gallery33951.parentChecker.isReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * The item id carries the adapter position set in onCreateContextMenu, and the group id picks
   * the action: 1 = wallpaper, 3 = share, 2 = consumed without action. An id of
   * RecyclerView.NO_POSITION is passed on.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int position = item.getItemId();
    if (position == RecyclerView.NO_POSITION) {
      return super.onContextItemSelected(item);
    }
    Intent selectedIntent = null;
    switch (item.getGroupId()) {
      case 1:
        if (wallpaperEnabled) {
          // Stored first so that a request made later from the rationale dialog uses the code
          // handled in onRequestPermissionsResult.
          permissionRequestCode = 2;
          pendingPosition = position;
          // If permission is already held, the wallpaper is applied at once. Otherwise the request
          // result decides, and onRequestPermissionsResult reads pendingPosition.
          if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
              == PackageManager.PERMISSION_GRANTED) {
            applyWallpaper(pendingPosition);
          } else {
            // The rationale dialog appears when the user has denied before. Only OK requests the
            // permission; Cancel just closes the dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
              final String message =
                  this.getString(R.string.file_save_permission_request);
              DialogInterface.OnClickListener listener =
                  new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                      if (which == DialogInterface.BUTTON_POSITIVE) {
                        ActivityCompat.requestPermissions(
                            Gallery33951.this,
                            new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"},
                            permissionRequestCode);
                      }
                    }
                  };
              new AlertDialog.Builder(this)
                  .setMessage(message)
                  .setPositiveButton(android.R.string.ok, listener)
                  .setNegativeButton(android.R.string.cancel, listener)
                  .create()
                  .show();
            } else {
              // Requested directly with code 2, the same value permissionRequestCode holds.
              ActivityCompat.requestPermissions(
                  this,
                  new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"},
                  2);
            }
          }
        }
        // Consumed even when wallpaper is disabled, so the event does not reach super.
        return true;
      case 2:
        return true;
      case 3:
        break;
      default:
        return super.onContextItemSelected(item);
    }
    // Share cases fall through to here. The stream URI is the FileAssetProvider authority with the
    // asset path appended, and the MIME type is always image/jpeg.
    if (shareEnabled) {
      Intent sendIntent = new Intent("android.intent.action.SEND");
      sendIntent.setType("image/jpeg");
      String path = getPhotoPath(position);
      if (path != "") {
        String strUri = "content://com.mivorio.dev230101.app331208.provider.FileAssetProvider/" + path;
        Uri uri = Uri.parse(strUri);
        sendIntent.putExtra("android.intent.extra.STREAM", uri);
        selectedIntent =
            Intent.createChooser(
                sendIntent, getString(R.string.share_using));
      }
    }
    // With sharing disabled or an empty path nothing starts, but the item is still reported as
    // handled.
    if (selectedIntent != null) {
      startActivity(selectedIntent);
    }
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    IntentFilter wallpaperIntentFilter =
        new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
    // Active for the activity's whole life so a WALLPAPER_CHANGED after a direct set shows the
    // success toast; onDestroy undoes it.
    registerReceiver(wallpaperReceiver, wallpaperIntentFilter);
    if (pageId == -1) {
      pageId = PageIdProvider.getPageId(this);
    }
    setToolbarTitle(R.string.Gallery33951_activity_title);
    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null) {
      WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      // Worked example: on a 1080x1920 display, thumbnailSize = min(360, 640) = 360 and
      // columnCount = 1080/360 = 3. Because 3 is not below 3.0, it stays 3 and the size stays 360.
      // On a 1000x1920 display, size = 333 and 1000/333 = 3, but 3 < 3.003, so there are 4 columns
      // and the size becomes 250. Columns round up and the size then shrinks so they fill the
      // width.
      thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
      columnCount = display.getWidth() / thumbnailSize;
      if (columnCount < (double)display.getWidth() / (double)thumbnailSize) {
        columnCount += 1;
      }
      thumbnailSize = display.getWidth() / columnCount;
      recyclerView.setHasFixedSize(true);
      switch (layoutStyle) {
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
      // The activity passes itself as the ValueCallback so thumbnail taps reach onValue.
      adapter = new PhotoAdapter(this, thumbnailSize, this);
      if (layoutStyle == 1) {
        // The spacing decoration is added only for the grid layout.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
      }
      recyclerView.setAdapter(adapter);
    }
    LinearLayout adContainer = findViewById(R.id.contentAdLayout);
    AdLoader.loadBanner(this, adContainer, AdConfig.Placement.CONTENT);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad() {
    // Repeats the banner load from onCreate for ads that load late.
    super.onDelayedAdLoad();
    LinearLayout adContainer = findViewById(R.id.contentAdLayout);
    AdLoader.loadBanner(this, adContainer, AdConfig.Placement.CONTENT);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Matches the registerReceiver in onCreate; unregistering a receiver that was never registered
    // throws IllegalArgumentException.
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  /**
   * Only code 2 is handled here. A grant applies the wallpaper for pendingPosition, while a denial
   * or an empty result from a cancelled request does nothing.
   */
  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2:
        {
          if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            applyWallpaper(pendingPosition);
          }
          break;
        }
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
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
    setContentView(R.layout.photo_index_main);
  }

  /**
   * Supplies one square thumbnail per entry of photo_index_files, sized to the value computed in
   * onCreate, and passes the listener to every holder it creates.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter {

    private ImageLoader imageLoader = null;
    int filesArrayId = R.array.Gallery33951_photo_index_files;
    private final LayoutInflater inflater;
    Resources resources;
    String[] photoFiles;
    private int thumbnailSize;
    private ValueCallback listener = null;

    public PhotoAdapter(Context context, int desiredTnSize, ValueCallback listener) {
      this.inflater = LayoutInflater.from(context);
      this.imageLoader = ImageLoader.getInstance(context);
      this.resources = context.getResources();
      this.photoFiles = this.resources.getStringArray(filesArrayId);
      this.thumbnailSize = desiredTnSize;
      this.listener = listener;
    }

    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }

    /**
     * The view's tag is set to the path it expects while a load may be pending. If loadDrawable
     * returns a drawable right away, it is shown and the tag is cleared; otherwise the
     * ImageLoadTask holds the view and path.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      PhotoAdapter.ThumbnailHolder thumbnailHolder = (PhotoAdapter.ThumbnailHolder) viewHolder;
      if (thumbnailHolder == null || thumbnailHolder.thumbnail == null) {
        return;
      }
      String imagePath = "Gallery33951/gallery_0/" + photoFiles[position];
      ImageLoadTask imageLoadTask =
          new ImageLoadTask(thumbnailHolder.thumbnail, imagePath);
      thumbnailHolder.thumbnail.setTag(imagePath);
      BitmapDrawable drawable = imageLoader.loadDrawable(imagePath, imageLoadTask);
      if (drawable != null) {
        thumbnailHolder.thumbnail.setImageDrawable(drawable);
        thumbnailHolder.thumbnail.setTag(null);
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
        ViewGroup viewGroup, int viewType) {
      View gridEntry =
          LayoutInflater.from(viewGroup.getContext())
              .inflate(R.layout.index_grid_entry, viewGroup, false);
      return new ThumbnailHolder(gridEntry, thumbnailSize, listener);
    }

    /**
     * Listens for the context menu only when wallpaper or share is enabled, so a holder never
     * opens a menu with no actions.
     */
    public static final class ThumbnailHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      private ValueCallback listener = null;

      /**
       * The LinearLayout params force a square thumbnailSize by thumbnailSize view.
       */
      public ThumbnailHolder(View itemView, int thumbnailSize, ValueCallback listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(this);
        if (wallpaperEnabled || shareEnabled) {
          itemView.setOnCreateContextMenuListener(this);
        }
        thumbnail = itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          LinearLayout.LayoutParams layoutParams =
              new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
          this.thumbnail.setLayoutParams(layoutParams);
        }
      }

      @Override
      public final void onClick(View view) {
        if (this.listener != null) {
          int position = getAdapterPosition();
          this.listener.onValue(position);
        }
      }

      @Override
      public final void onCreateContextMenu(
          ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Each item's id is the adapter position and its group id is the action, 1 for wallpaper
        // and 3 for share, which onContextItemSelected decodes.
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
          menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }

  /**
   * An inner class, so it can read and clear the activity's wallpaperPending; the toast appears
   * once per pending direct set.
   */
  final class WallpaperSetReceiver extends BroadcastReceiver {
    private WallpaperSetReceiver() {}

    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(
                context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
            .show();
        wallpaperPending = false;
      }
    }
  }
}
