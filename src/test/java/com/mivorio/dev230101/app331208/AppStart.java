/*
 * Builds whichever activity the manifest names as the launcher and waits until every laid-out grid
 * cell has its thumbnail. It then draws the decor view into a bitmap, saves it as a PNG and prints
 * the activity, title, cell count and file location. Native graphics mode makes the drawing
 * produce real pixels.
 */
package com.mivorio.dev230101.app331208;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the manifest's launcher activity under Robolectric, prints what it shows
 * and writes a screenshot to target/start.png. Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent's component, and setup() takes the activity
        // through create, start, resume and becoming visible, so the grid is laid out.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        Await.until(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            // An empty grid is not ready, so the wait cannot pass before any cells are laid out.
            return grid.getChildCount() > 0;
        });
        View root = activity.getWindow().getDecorView();
        // Sized from the decor view's laid-out width and height.
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Closed by try-with-resources even if compress fails.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("title: " + activity.getTitle());
        System.out.println("grid cells: " + grid.getChildCount());
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
