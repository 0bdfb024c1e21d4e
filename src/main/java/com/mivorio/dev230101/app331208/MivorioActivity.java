/*
 * Subclasses answer the abstract questions (whether this is a detail screen, whether the toolbar
 * shows, whether a parent is reachable, and the parent class names) and supply setContentView.
 * onCreate applies these answers in a fixed order and posts onDelayedAdLoad to run after the
 * current main-thread work. Up navigation resolves the parent by class name at tap time, restarts
 * it with CLEAR_TOP and finishes this screen.
 */
package com.mivorio.dev230101.app331208;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: detail theme, action bar with Up to the parent named in
 * getParentClassNamesArray(), and a delayed ad load once the window is up.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Applied before super.onCreate and setContentView so that the overriding style is
            // already in the theme before any view is inflated.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (!isToolbarEnabled()) {
                actionBar.hide();
            }
            // Up shows only when the subclass reports a reachable parent.
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
        // Posting to the decor view delays ad loading until the main-thread work queued after
        // onCreate has run.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                onDelayedAdLoad();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Class<?> parent = findParentClass(this);
            if (parent != null) {
                Intent intent = new Intent(this, parent);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finishing this screen as well means Up never leaves it on the back stack.
                finish();
                return true;
            }
        }
        // Reached when the item is not Up, or when no parent class resolves.
        return super.onOptionsItemSelected(item);
    }

    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    /**
     * Subclasses may override this; the viewer returns the pinned variant.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    /** The first class named in the parent array that loads and is not the activity's own. */
    private static Class<?> findParentClass(MivorioActivity activity) {
        // Names that fail to load are skipped. The own-class check lets a screen list itself
        // without getting an Up that leads back to itself.
        for (String name : activity.getParentClassNamesArray()) {
            try {
                Class<?> clazz = Class.forName(name);
                if (clazz != activity.getClass()) {
                    return clazz;
                }
            } catch (ClassNotFoundException ignore) {
            }
        }
        return null;
    }

    public static class ParentChecker {
        public boolean isReachable(MivorioActivity activity, String style) {
            // The style argument is not consulted.
            return findParentClass(activity) != null;
        }
    }
}
