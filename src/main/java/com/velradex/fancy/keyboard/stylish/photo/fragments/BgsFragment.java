/*
 * Shows one background category as a two-column grid and lets the user download remote
 * backgrounds. onCreateView reads the saved selection from preferences and takes the category name
 * from restored state, else from the arguments. It maps that name to a storage folder and a set of
 * image ids, then calls loadImageList before setupAdapter, because the adapter is built on the
 * items list that loadImageList fills. items combines id-based entries, files already downloaded
 * into the category folder, and remote entries still to fetch. startDownload keeps one
 * DownloadBackgroundTask in downloadTask behind a non-cancelable progress dialog, and onDestroy
 * cancels it.
 */
package com.velradex.fancy.keyboard.stylish.photo.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import preferenceutils.AppPreferences;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.adapters.BackgroundsAdapter;

import app.keyboard.themes.ThemeCatalog;
import app.theme.task.DownloadBackgroundTask;
import app.theme.task.JpgFileFilter;
import backgroundmodels.BackgroundItem;
import network.NetworkUtils;
import tasks.TaskRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * setupAdapter registers this fragment as the adapter's listener, so grid events come back here;
 * the host Activity is held as listener only when it implements BackgroundSelectListener.
 */
public class BgsFragment extends Fragment implements BackgroundsAdapter.BackgroundListener {
	public static final int DEFAULT_POSITION = 0;
	/**
	 * Display names parallel to imageUrls by index; undownloaded entries take their bgName from
	 * here, so it must be at least as long as imageUrls.
	 */
	public final ArrayList<String> nameList = new ArrayList<>();
	public BackgroundsAdapter adapter;
	/**
	 * Ids for the entries listed first, each stored as its decimal string in bgName with an empty
	 * URL; it stays null for a category with no case in onCreateView.
	 */
	public int[] imageIds;
	/**
	 * Overwritten by getCategoryDir on every loadImageList call, so it always reflects the last
	 * resolved category.
	 */
	public File categoryDir;
	public BackgroundSelectListener listener;
	public RecyclerView recyclerView;
	public SharedPreferences prefs;
	/**
	 * -1 means no saved selection; setupAdapter re-reads it from preferences before building the
	 * adapter.
	 */
	public int selectedPosition;
	public String selectedCategory;
	public String categoryName;
	public boolean downloadPending = false;
	public ProgressDialog progressDialog;
	/**
	 * Remote image URLs for the current category, index-aligned with nameList; if the category
	 * matches no case in loadImageList, the previous value is kept.
	 */
	public String[] imageUrls;
	/**
	 * Held across calls so startDownload reuses an existing task instead of creating a second one;
	 * onDestroy cancels it.
	 */
	public TaskRunner.BackgroundTask<String> downloadTask;
	/**
	 * Passed directly to BackgroundsAdapter, so the adapter shows the same list loadImageList
	 * rebuilds.
	 */
	public final ArrayList<BackgroundItem> items = new ArrayList<>();

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.bgs_themes_fragment_layout, container, false);
		try {
			recyclerView = view.findViewById(R.id.bgs_recycle_view);
			prefs = AppPreferences.get(recyclerView.getContext().getApplicationContext());
			// Falls back to -1 when nothing was saved, which setupAdapter turns into the adapter's
			// "no selection" flag.
			selectedPosition = prefs.getInt("keyboard_bg_position", -1);
			selectedCategory = prefs.getString("selected_background_category", recyclerView.getContext().getString(R.string.empty));
			// A restored bundle takes precedence over the arguments, so the category written in
			// onSaveInstanceState survives recreation.
			if (bundle != null) {
				categoryName = bundle.getString("background_category_name");
			} else if (getArguments() != null) {
				categoryName = getArguments().getString("background_category_name");
			}
			// The result is discarded; the call only throws IllegalStateException when no activity
			// is attached, which the catch below swallows, leaving the grid without an adapter.
			requireActivity();
			recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				progressDialog = new ProgressDialog(requireContext(), R.style.AppCompatAlertDialogStyle);
				progressDialog.setMessage("Downloading image .....");
				progressDialog.setCancelable(false);
				// mutate() gives this drawable its own state, so the color filter does not tint
				// other progress bars that share the same drawable.
				Drawable icon = new ProgressBar(requireContext()).getIndeterminateDrawable().mutate();
				icon.setColorFilter(ContextCompat.getColor(recyclerView.getContext().getApplicationContext(), R.color.clickColor), PorterDuff.Mode.SRC_IN);
				progressDialog.setIndeterminateDrawable(icon);
			} else {
				progressDialog = new ProgressDialog(requireContext(), R.style.AppCompatAlertDialogStyle2);
				progressDialog.setMessage("Downloading image .....");
				progressDialog.setCancelable(false);
			}
			// A null categoryName throws NullPointerException here, caught below. "Allah" has no
			// case, so for it imageIds stays null and no id-based entries are listed.
			switch (categoryName) {
				case "Animal":
					// Every case builds the same path: storage root, a fixed app folder, then a
					// dot-prefixed localized category name. The folder is created if missing, and
					// the result of mkdirs is ignored.
					categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.animal) + "/");
					imageIds = ThemeCatalog.animalsBackgrounds;
					if (!categoryDir.exists()) {
						categoryDir.mkdirs();
					}
					break;
				case "Flower":
					categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.flower) + "/");
					imageIds = ThemeCatalog.flowerBackgrounds;
					if (!categoryDir.exists()) {
						categoryDir.mkdirs();
					}
					break;
				case "Fruits":
					categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.fruits) + "/");
					imageIds = ThemeCatalog.fruitBackgrounds;
					if (!categoryDir.exists()) {
						categoryDir.mkdirs();
					}
					break;
				case "Nature":
					categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.nature) + "/");
					imageIds = ThemeCatalog.natureBackgrounds;
					if (!categoryDir.exists()) {
						categoryDir.mkdirs();
					}
					break;
				case "Pink":
					categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.pink) + "/");
					imageIds = ThemeCatalog.pinkBackgrounds;
					if (!categoryDir.exists()) {
						categoryDir.mkdirs();
					}
					break;
				case "Car":
					categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.car) + "/");
					imageIds = ThemeCatalog.carBackgrounds;
					if (!categoryDir.exists()) {
						categoryDir.mkdirs();
					}
					break;
				case "Night":
					categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.night) + "/");
					imageIds = ThemeCatalog.nightBackgrounds;
					if (!categoryDir.exists()) {
						categoryDir.mkdirs();
					}
					break;
				case "Glitter":
					categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.glitter) + "/");
					imageIds = ThemeCatalog.glitterBackgrounds;
					if (!categoryDir.exists()) {
						categoryDir.mkdirs();
					}
					break;
				case "Birds":
					categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.birds) + "/");
					imageIds = ThemeCatalog.birdsBackgrounds;
					if (!categoryDir.exists()) {
						categoryDir.mkdirs();
					}
					break;
				case "Hindu":
					categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.hindu) + "/");
					// An empty array makes loadImageList skip the id-based entries, so this
					// category lists only downloaded and remote images.
					imageIds = new int[0];
					if (!categoryDir.exists()) {
						categoryDir.mkdirs();
					}
					break;
				case "Jesus":
					categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.jesus) + "/");
					imageIds = new int[0];
					if (!categoryDir.exists()) {
						categoryDir.mkdirs();
					}
					break;
				case "Skull":
					categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.skull) + "/");
					imageIds = ThemeCatalog.skullBackgrounds;
					if (!categoryDir.exists()) {
						categoryDir.mkdirs();
					}
					break;
			}

			// Must run before setupAdapter, since the adapter takes the items list this fills.
			loadImageList();
			setupAdapter(categoryName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returned even when setup threw, in which case the grid has no adapter.
		return view;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		try {
			// Cancels only a task that is not already cancelled; clearing the field drops the
			// fragment's reference to it.
			if (downloadTask != null && !downloadTask.isCancelled()) {
				downloadTask.cancel();
				downloadTask = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Resolves the storage folder of the current category; unknown categories fall back to the allah folder.
	public final File getCategoryDir() {
		File file;
		// A null categoryName throws NullPointerException here, which propagates to the caller.
		switch (categoryName) {
			case "Animal": {
				file = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.animal) + "/");
				break;
			}
			case "Hindu": {
				file = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.hindu) + "/");
				break;
			}
			case "Jesus": {
				file = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.jesus) + "/");
				break;
			}
			case "Flower": {
				file = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.flower) + "/");
				break;
			}
			case "Fruits": {
				file = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.fruits) + "/");
				break;
			}
			case "Nature": {
				file = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.nature) + "/");
				break;
			}
			case "Pink": {
				file = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.pink) + "/");
				break;
			}
			case "Car": {
				file = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.car) + "/");
				break;
			}
			case "Night": {
				file = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.night) + "/");
				break;
			}
			case "Glitter": {
				file = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.glitter) + "/");
				break;
			}
			case "Skull": {
				file = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.skull) + "/");
				break;
			}
			case "Birds": {
				file = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.birds) + "/");
				break;
			}
			default: {
				file = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.allah) + "/");
				break;
			}
		}
		// Also updates the field, so callers of loadImageList see the folder it resolved.
		categoryDir = file;
		return categoryDir;
	}

	public final void startDownload(int position) {
		try {
			if (NetworkUtils.isNetworkAvailable(recyclerView.getContext().getApplicationContext())) {
				// position indexes items; an out-of-range value throws and is caught by the outer
				// catch, so no dialog appears.
				String url = items.get(position).url;
				try {
					// Only when no task is held are the dialog shown and a new task created;
					// otherwise the held task is handed to TaskRunner again.
					if (downloadTask == null) {
						if (progressDialog != null && !progressDialog.isShowing()) {
							progressDialog.show();
						}

						// The task receives this fragment, the entry's URL and its position in
						// items.
						downloadTask = new DownloadBackgroundTask(this, url, position);
					}
					TaskRunner.execute(downloadTask);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Dialog dialog = new Dialog(recyclerView.getContext());
				// It must be requested before setContentView, or the call throws.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View dialogView = getLayoutInflater().inflate(R.layout.check_internet_dialog_layout, null);
				dialog.setContentView(dialogView);
				// A transparent window background lets the inflated layout's own shape show
				// instead of the default dialog frame.
				dialog.getWindow().setBackgroundDrawableResource(R.color.Transparent);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void loadImageList() {
		// Cleared first so repeated calls do not append duplicate names.
		nameList.clear();

		// Unmatched names resolve to the allah folder here; the cases below then reassign the same
		// paths getCategoryDir already built.
		File categoryDir = getCategoryDir();

		// For Allah, Hindu and Jesus the URL array also fills nameList, so their undownloaded
		// entries use the URL as bgName.
		switch (categoryName) {
			case "Animal": {
				imageUrls = ThemeCatalog.animalsUrls;
				Collections.addAll(nameList, ThemeCatalog.animalsIconUrls);
				categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.animal) + "/");
				break;
			}
			case "Flower": {
				imageUrls = ThemeCatalog.flowerUrls;
				Collections.addAll(nameList, ThemeCatalog.flowerIconUrls);
				categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.flower) + "/");
				break;
			}
			case "Allah": {
				imageUrls = ThemeCatalog.allahUrls;
				Collections.addAll(nameList, ThemeCatalog.allahUrls);
				categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.allah) + "/");
				break;
			}
			case "Fruits": {
				imageUrls = ThemeCatalog.fruitUrls;
				Collections.addAll(nameList, ThemeCatalog.fruitIconUrls);
				categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.fruits) + "/");
				break;
			}
			case "Nature": {
				imageUrls = ThemeCatalog.natureUrls;
				Collections.addAll(nameList, ThemeCatalog.natureIconUrls);
				categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.nature) + "/");
				break;
			}
			case "Pink": {
				imageUrls = ThemeCatalog.pinkUrls;
				Collections.addAll(nameList, ThemeCatalog.pinkIconUrls);
				categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.pink) + "/");
				break;
			}
			case "Car": {
				imageUrls = ThemeCatalog.carUrls;
				Collections.addAll(nameList, ThemeCatalog.carIconUrls);
				categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.car) + "/");
				break;
			}
			case "Hindu": {
				imageUrls = ThemeCatalog.hinduUrls;
				Collections.addAll(nameList, ThemeCatalog.hinduUrls);
				categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.hindu) + "/");
				break;
			}
			case "Jesus": {
				imageUrls = ThemeCatalog.jesusUrls;
				Collections.addAll(nameList, ThemeCatalog.jesusUrls);
				categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.jesus) + "/");
				break;
			}
			case "Night": {
				imageUrls = ThemeCatalog.nightUrls;
				Collections.addAll(nameList, ThemeCatalog.nightIconUrls);
				categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.night) + "/");
				break;
			}
			case "Glitter": {
				imageUrls = ThemeCatalog.glitterUrls;
				Collections.addAll(nameList, ThemeCatalog.glitterIconUrls);
				categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.glitter) + "/");
				break;
			}
			case "Skull": {
				imageUrls = ThemeCatalog.skullUrls;
				Collections.addAll(nameList, ThemeCatalog.skullIconUrls);
				categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.skull) + "/");
				break;
			}
			case "Birds": {
				imageUrls = ThemeCatalog.birdsUrls;
				Collections.addAll(nameList, ThemeCatalog.birdsIconUrls);
				categoryDir = new File(ThemeCatalog.getStoragePath(recyclerView.getContext()) + "/FANCY KEYBOARD-STYLISH & PHOTO/." + recyclerView.getContext().getString(R.string.birds) + "/");
				break;
			}
		}
		// Example: 3 ids and 5 URLs with 2 matching local files give 8 items. The 3 id entries
		// come first, then 5 entries in URL order, of which 3 are marked needsDownload.
		items.clear();
		if (categoryDir != null && imageUrls != null && imageIds != null && imageIds.length > 0) {
			for (int imageId : imageIds) {
				BackgroundItem item = new BackgroundItem();
				item.bgName = Integer.toString(imageId);
				item.url = getString(R.string.empty);
				item.needsDownload = false;
				items.add(item);
			}
		}
		if (categoryDir != null && imageUrls != null) {
			// File.list returns null when the path is not a directory or cannot be read; that
			// case, like an empty folder, lists every URL as a remote entry.
			String[] localFiles = categoryDir.list(new JpgFileFilter());
			if (localFiles == null || localFiles.length == 0) {
				for (int i = 0; i < imageUrls.length; i++) {
					BackgroundItem item = new BackgroundItem();
					// nameList must hold at least as many entries as imageUrls. Otherwise get(i)
					// throws IndexOutOfBoundsException.
					item.bgName = nameList.get(i);
					item.url = imageUrls[i];
					item.needsDownload = true;
					items.add(item);
				}
				return;
			}
			// A downloaded file whose name ends the URL's path segment replaces the remote entry.
			boolean found = false;
			// For each URL, only the first local file that matches is used, and at most one entry
			// is added per URL.
			for (int i = 0; i < imageUrls.length; i++) {
				int length = localFiles.length;
				int j = 0;
				while (true) {
					if (j < length) {
						String fileName = localFiles[j];
						if (imageUrls[i].split("/")[5].endsWith(fileName)) {
							BackgroundItem item = new BackgroundItem();
							item.bgName = categoryDir.getAbsolutePath() + "/" + fileName;
							item.url = getString(R.string.empty);
							item.needsDownload = false;
							items.add(item);
							found = true;
							break;
						}
						j++;
					} else {
						break;
					}
				}
				// The flag is reset after a match, so each URL is checked independently of the
				// previous one.
				if (!found) {
					BackgroundItem item = new BackgroundItem();
					item.bgName = nameList.get(i);
					item.url = imageUrls[i];
					item.needsDownload = true;
					items.add(item);
				} else {
					found = false;
				}
			}
		}
	}

	public final void setupAdapter(String category) {
		try {
			// Re-read so an adapter rebuilt later reflects the latest saved position, not the one
			// read in onCreateView.
			selectedPosition = prefs.getInt("keyboard_bg_position", -1);
			// The boolean tells the adapter whether any saved selection exists, derived from the
			// -1 sentinel.
			adapter = new BackgroundsAdapter(recyclerView.getContext(), items, category, selectedCategory, selectedPosition != -1, selectedPosition);
			// Set before attaching the adapter, so no bound item can report to a null listener.
			adapter.listener = this;
			recyclerView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		try {
			if (context instanceof Activity) {
				// An Activity that does not implement the interface throws ClassCastException,
				// which is caught, leaving listener null.
				listener = (BackgroundSelectListener) context;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		// The key is written only when a category is known. A later restore with no key falls back
		// to the arguments.
		if (categoryName != null) {
			bundle.putString("background_category_name", categoryName);
		}
	}

	/**
	 * Implemented by the host Activity, which onAttach stores as listener; it receives the
	 * position, image and category of a chosen background.
	 */
	public interface BackgroundSelectListener {
		void onBackgroundSelected(int position, String image, String category);
	}
}
