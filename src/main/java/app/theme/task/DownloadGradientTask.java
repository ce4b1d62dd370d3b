/*
 * Downloads the preview image of one gradient entry for a GradientsFragment, saves it as a JPEG
 * and then selects that entry. doInBackground decodes the item's previewPath URL and writes the
 * bitmap into the gradient preview directory under the last path segment of that URL. It returns
 * the absolute path, or null if decoding, directory setup or writing fails. onPostExecute clears
 * pendingDownload and dismisses the progress dialog. On success it points the item at the local
 * file, parses backgroundSource as an integer colour, reports both to the selection listener and
 * moves the adapter's selection to position.
 */
package app.theme.task;

import android.graphics.Bitmap;

import app.keyboard.themes.ThemeCatalog;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.adapters.GradientsAdapter;
import com.velradex.fancy.keyboard.stylish.photo.fragments.GradientsFragment;

import imaging.BitmapUtils;

import models.ThemeItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import net.UrlRewriter;

import tasks.TaskRunner;

public final class DownloadGradientTask extends TaskRunner.BackgroundTask<String> {

    public final GradientsFragment fragment;
    public final ThemeItem item;
    public final int position;

    public DownloadGradientTask(GradientsFragment fragment, ThemeItem item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public final String doInBackground() {
        Bitmap bitmap;
        File internalDirectory;
        File file;
        try {
            String previewPath = item.previewPath;
            bitmap = BitmapUtils.decodeStream(new URL(UrlRewriter.rewrite(previewPath)).openStream(), previewPath);
            StringBuilder sb = new StringBuilder();
            // The directory is the storage path, then /FANCY KEYBOARD-STYLISH & PHOTO/., then the
            // gradient_theme_preview_bg string, then a slash; LoadGradientsTask builds the same
            // string as the fragment's previewDir.
            sb.append(ThemeCatalog.getStoragePath(fragment.recyclerView.getContext().getApplicationContext()));
            sb.append("/FANCY KEYBOARD-STYLISH & PHOTO/.");
            sb.append(fragment.getString(R.string.gradient_theme_preview_bg));
            sb.append("/");
            internalDirectory = new File(sb.toString());
            internalDirectory.mkdirs();
            file = new File(internalDirectory, previewPath.substring(previewPath.lastIndexOf("/") + 1));
            if (file.exists()) file.delete();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // bitmap and file are assigned whenever execution reaches this point, because any failure
        // in the block above has already returned null.
        FileOutputStream out = null;
        try {
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
                // The file that was partly written is deleted, so no truncated image is left
                // behind in the preview directory.
                file.delete();
                return null;
            } finally {
                try {
                    if (out != null) out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final void onPostExecute(String result) {
        try {
            fragment.pendingDownload = null;
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
                fragment.progressDialog.dismiss();
            // A null result leaves the item exactly as it was, including its needsDownload value.
            if (result != null && fragment.gradientsAdapter != null) {
                item.downloaded = true;
                // previewPath changes from the remote URL to the local file path, so the same
                // field serves both states.
                item.previewPath = result;
                item.needsDownload = false;
                fragment.gradientsAdapter.notifyItemChanged(position);
                // A backgroundSource that is not an integer throws here, after the item is already marked
                // downloaded, so the listener and selection steps are skipped.
                Integer backgroundColor = Integer.parseInt(item.backgroundSource);
                GradientsFragment.GradientSelectionListener listener = fragment.selectionListener;
                if (listener != null) {
                    listener.onGradientSelected(position, backgroundColor, result);
                }
                GradientsAdapter adapter = fragment.gradientsAdapter;
                // The old selection is saved before it is overwritten so that notifyItemChanged is called for both
                // the old and the new position.
                adapter.previousPosition = adapter.selectedPosition;
                adapter.selectedPosition = position;
                adapter.viewMode = 1;
                adapter.notifyItemChanged(adapter.previousPosition);
                adapter.notifyItemChanged(adapter.selectedPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
