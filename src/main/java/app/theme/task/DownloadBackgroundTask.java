/*
 * Downloads one background image for an entry of a BgsFragment, stores it as a PNG and then
 * updates that entry. doInBackground decodes the image from the rewritten URL and writes it into
 * the fragment's category directory under the last segment of the URL. It returns the absolute
 * path, or null when any step fails. onPostExecute clears the fragment's downloadTask and
 * dismisses the progress dialog. On success it marks the entry at position as downloaded, both in
 * the fragment's items and in the adapter's backgrounds, and then refreshes that row.
 */
package app.theme.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import backgroundmodels.BackgroundItem;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.adapters.BackgroundsAdapter;
import com.velradex.fancy.keyboard.stylish.photo.fragments.BgsFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import net.UrlRewriter;

import tasks.TaskRunner;

public final class DownloadBackgroundTask extends TaskRunner.BackgroundTask<String> {

    public final BgsFragment fragment;
    public final String url;
    public final int position;

    public DownloadBackgroundTask(BgsFragment fragment, String url, int position) {
        this.fragment = fragment;
        this.url = url;
        this.position = position;
    }

    @Override
    public final String doInBackground() {
        File file = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(new URL(UrlRewriter.rewrite(url)).openStream());
            File internalDirectory = fragment.getCategoryDir();
            internalDirectory.mkdirs();
            // The file name is everything after the last slash: a url ending in /bg/12.png gives
            // 12.png, and a url with no slash gives lastIndexOf -1 and so keeps the whole string.
            file = new File(internalDirectory, url.substring(url.lastIndexOf("/") + 1));
            if (file.exists()) file.delete();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // Quality 100 has no effect for PNG, which is lossless; if decodeStream returned
                // null for data it could not decode, this call throws and takes the failure path
                // below.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
                // The result of the delete marks the download as failed for onPostExecute
                if (file.exists()) fragment.downloadPending = file.delete();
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
            if (file != null && file.exists()) fragment.downloadPending = file.delete();
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final void onPostExecute(String result) {
        try {
            fragment.downloadTask = null;
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing())
                fragment.progressDialog.dismiss();
            // The entry is written twice, once in the fragment's items and once in the adapter's
            // backgrounds, because the two lists are read separately here; if the adapter lookup
            // throws, for example because position is out of range, the fragment's item has
            // already been changed.
            if (!fragment.downloadPending && result != null && fragment.adapter != null) {
                BackgroundItem item = fragment.items.get(position);
                item.downloaded = true;
                item.url = fragment.getString(R.string.empty);
                item.needsDownload = false;
                item.bgName = result;
                BackgroundsAdapter adapter = fragment.adapter;
                try {
                    BackgroundItem adapterItem = adapter.backgrounds.get(position);
                    adapterItem.downloaded = true;
                    adapterItem.url = adapter.context.getString(R.string.empty);
                    adapterItem.needsDownload = false;
                    adapterItem.bgName = result;
                    adapter.notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
