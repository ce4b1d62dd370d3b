/*
 * A Runnable that puts the content layout back to wrap_content and shows the strip container
 * again; it touches views, so it must run on the UI thread.
 */
package panel;

import android.view.View;
import android.view.ViewGroup;

import binding.KeyboardImageCache;

/**
 * Ends the number-row reload animation (posted by NumberRowClickListener): the content layout
 * wraps the rebuilt keyboard again and the strip container, hidden while it ran, shows again.
 */
public final class RestoreContainerTask implements Runnable {
    public final KeyboardImageCache imageCache;

    public RestoreContainerTask(KeyboardImageCache imageCache) {
        this.imageCache = imageCache;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = imageCache.contentLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The params object is changed in place and then set again, because only setLayoutParams
        // makes the view lay itself out with the new height.
        imageCache.contentLayout.setLayoutParams(params);
        imageCache.stripContainer.setVisibility(View.VISIBLE);
    }
}
