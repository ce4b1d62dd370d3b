/*
 * Builds an image picker over the MediaStore images collection: a vertical album list, a grid of
 * the chosen album's images and a horizontal strip of selected images. The constructor binds
 * views, parses the saved URI strings and calls initGallery, which builds the album list off the
 * main thread and, back on it, stores the albums, fills the grid through loadImagesForAlbum and
 * attaches the album and selection adapters. The albums list, selectedAlbumPosition and the layout
 * states are shared with the adapters and the owning activity, which reads them back when saving
 * state. getSelectedUriStrings needs selectedAdapter, which only that completion step creates.
 */
package com.velradex.fancy.keyboard.stylish.photo.gallery;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;

import com.velradex.fancy.keyboard.stylish.photo.R;
import com.velradex.fancy.keyboard.stylish.photo.activities.ActionClickListener;
import com.velradex.fancy.keyboard.stylish.photo.activities.CallbackForwarder;
import com.velradex.fancy.keyboard.stylish.photo.activities.DialogClickListener;
import com.velradex.fancy.keyboard.stylish.photo.adapters.GalleryItemClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

import galleryconfig.GalleryConfig;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public final class GalleryController {
    /**
     * Application context from the activity; the grid and selection adapters load images through
     * it with Glide, and the activity sets it to null in onDestroy.
     */
    public Context context;
    public ImageSelectionListener listener;
    /**
     * Set to true when queryAlbums starts.
     */
    public boolean loading;
    public RecyclerView gridRecyclerView;
    public RecyclerView folderRecyclerView;
    public ConstraintLayout rootLayout;

    public RecyclerView selectedRecyclerView;

    public TextView emptyTextView;
    /**
     * Rebuilt as a new list on every loadImagesForAlbum call; the grid adapter copies it, so later
     * changes here do not reach an existing adapter.
     */
    public ArrayList<Uri> gridUris;
    /**
     * One entry per distinct bucket name, newest first; the album list adapter holds this same
     * list, not a copy.
     */
    public ArrayList<AlbumInfo> albums;
    /**
     * The three layout states start as the constructor's saved values, are restored onto their
     * layout managers before adapters are set, and are overwritten by the activity when it saves
     * state.
     */
    public Parcelable gridLayoutState;
    public Parcelable folderLayoutState;
    public Parcelable selectedLayoutState;
    /**
     * Index into albums that picks which bucket the grid loads and which album row is highlighted.
     */
    public int selectedAlbumPosition;
    public final ArrayList<Uri> initialSelectedUris = new ArrayList<>();
    /**
     * Null until initGallery's completion callback creates it.
     */
    public SelectedImagesAdapter selectedAdapter;
    public int pendingAlbumIndex = -1;

    /**
     * Holds the album-loading observer once it is subscribed.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();


    /**
     * One album row: its display name, the image used as its cover, and the bucket id that
     * loadImagesForAlbum queries.
     */
    public static final class AlbumInfo {
        public String bucketName;
        public Uri coverUri;
        public String bucketId;
    }

    /**
     * Implemented by the activity, which returns the given URI string as its result.
     */
    public interface ImageSelectionListener {
        public void onImageSelected(
                String image);
    }

    /**
     * Lists the images of one bucket, newest first, as content URIs and shows them in the grid, or
     * shows the empty text when there are none.
     */
    public void loadImagesForAlbum(String bucketId) {
        try {
            Cursor imageCursor = null;
            // A null bucket id skips the query, so the grid ends up empty and the empty text is
            // shown.
            if (bucketId != null) {
                imageCursor = rootLayout.getContext().getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.BUCKET_ID + "=?",
                        new String[]{bucketId},
                        MediaStore.Images.Media.DATE_TAKEN + " DESC");
            }
            this.gridUris = new ArrayList<>();
            if (imageCursor != null) {
                try {
                    // Each row's _ID becomes a content URI; an id of 42 gives the images
                    // collection URI with "/42" appended.
                    for (int i = 0; i < imageCursor.getCount(); i++) {
                        imageCursor.moveToPosition(i);
                        int columnIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                        this.gridUris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageCursor.getInt(columnIndex)));
                    }
                    imageCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Visibility is reset first so a previous empty state does not stick when the new
            // album has images.
            emptyTextView.setVisibility(View.GONE);
            gridRecyclerView.setVisibility(View.VISIBLE);
            // With one span the staggered grid is a single vertical column; the cell size comes
            // from the adapter.
            gridRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            // The saved position is applied at the next layout, once the adapter set below
            // supplies the items.
            if (gridLayoutState != null) {
                gridRecyclerView.getLayoutManager().onRestoreInstanceState(gridLayoutState);
            }
            gridRecyclerView.setAdapter(new GridImageAdapter(rootLayout.getContext(), gridUris));
            // gridUris was just created, so only the empty case applies; INVISIBLE keeps the
            // grid's space in the layout while the text shows.
            if (gridUris == null || gridUris.size() <= 0) {
                emptyTextView.setVisibility(View.VISIBLE);
                gridRecyclerView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Queries every image once, newest first, and keeps one AlbumInfo per bucket name; on any
     * exception it returns whatever was collected, possibly nothing.
     */
    public ArrayList<AlbumInfo> queryAlbums() {
        final ArrayList<AlbumInfo> list = new ArrayList<>();
        try {
            loading = true;
            final Cursor cursor = rootLayout.getContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID},
                    null,
                    null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC ");

            // Deduplicates by display name, not bucket id: rows come newest first, so the first
            // row of a name supplies its cover and bucket id. E.g. rows A(id 9), B(id 7), A(id 5)
            // give album A with cover 9 and album B with cover 7.
            final HashSet<String> encountered = new HashSet<>();
            for (int i = 0; i < cursor.getCount(); i++) {
                AlbumInfo albumInfo = new AlbumInfo();
                cursor.moveToPosition(i);
                int bucketNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                String bucketName = cursor.getString(bucketNameIndex);
                albumInfo.bucketName = bucketName;
                int coverIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                albumInfo.coverUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getInt(coverIndex));
                albumInfo.bucketId = cursor.getString(bucketIdIndex);
                if (!encountered.contains(bucketName)) {
                    list.add(albumInfo);
                    encountered.add(bucketName);
                }
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Converts the selection strip's URIs to strings for the activity's saved Bundle; it reads
     * selectedAdapter, so it works only after initGallery has completed.
     */
    public ArrayList<String> getSelectedUriStrings() {
        ArrayList<String> uriStrings = new ArrayList<>();
        for (Uri uri : this.selectedAdapter.selectedUris) {
            uriStrings.add(uri.toString());
        }
        return uriStrings;
    }

    /**
     * selectedUriStrings must be non-null. A null list throws inside the try, after the views are
     * bound, and initGallery is never started.
     */
    public GalleryController(Context context,
                             ConstraintLayout rootLayout,
                             RecyclerView selectedRecyclerView,
                             Parcelable gridLayoutState,
                             Parcelable folderRecyclerViewState,
                             int selectedAlbumPosition,
                             Parcelable selectedLayoutState,
                             final ArrayList<String> selectedUriStrings
    ) {
        try {
            this.rootLayout = rootLayout;
            this.context = context;
            // The folder list, grid and empty text are looked up in rootLayout, while the
            // selection strip is passed in by the caller.
            this.folderRecyclerView = rootLayout.findViewById(R.id.folders_recycler_view);
            this.selectedRecyclerView = selectedRecyclerView;
            this.emptyTextView = rootLayout.findViewById(R.id.textview_no_gallery_image);

            // The selection strip scrolls horizontally.
            this.selectedRecyclerView.setLayoutManager(new LinearLayoutManager(rootLayout.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // The strip is a sixth of the screen height, e.g. 1920 px gives 320 px.
            int height = context.getResources().getDisplayMetrics().heightPixels / 6;
            this.selectedRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
            this.gridRecyclerView = rootLayout.findViewById(R.id.gridGallery);
            this.gridLayoutState = gridLayoutState;
            this.folderLayoutState = folderRecyclerViewState;
            this.selectedAlbumPosition = selectedAlbumPosition;
            this.selectedLayoutState = selectedLayoutState;
            // Parsed up front so the completion callback can hand Uris straight to
            // SelectedImagesAdapter.
            for (String uriString : selectedUriStrings) {
                this.initialSelectedUris.add(Uri.parse(uriString));
            }
            // Called last, after every state field is set, because its completion callback reads
            // them.
            this.initGallery(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the album's images as square cells whose click handler receives this adapter and the
     * holder.
     */
    public final class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.GridImageViewHolder> {
        public final GalleryController controller = GalleryController.this;
        public final ArrayList<Uri> imageUris;
        public Context context;
        public int itemWidth;
        public int itemHeight;

        public GridImageAdapter(final Context context, ArrayList<Uri> uriList) {
            // The list is copied, so reassigning gridUris later does not alter this adapter's
            // items.
            this.imageUris = new ArrayList<>();
            double itemWidth = 0;
            try {
                this.context = context;
                this.imageUris.addAll(uriList);
                itemWidth = context.getResources().getDisplayMetrics().widthPixels;
                // Each cell is the screen width divided by 2.8: 1080 px gives 385.7, cut to 385 by
                // the int cast below, and the height is set equal to make it square. If the
                // context lookup throws, the size stays 0.
                itemWidth /= 2.8;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.itemWidth = (int) itemWidth;
                this.itemHeight = this.itemWidth;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public GridImageViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

            final View itemView = LayoutInflater.from(this.context).inflate(R.layout.grid_collage_row_multiphoto_item, parent, false);
            return new GridImageViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final GridImageViewHolder holder, int position) {
            try {
                // Reads the item at the holder's adapter position rather than the position
                // argument.
                Uri uri = this.imageUris.get(holder.getAdapterPosition());
                // Throws if GalleryConfig.galleryState is null; the outer catch then skips both
                // the image load and the click listener for this cell.
                Objects.requireNonNull(GalleryConfig.galleryState);
                try {
                    // Glide is bound to the controller's context, not the adapter's own.
                    Glide.with(GalleryController.this.context).load(uri).placeholder(R.drawable.loading).into(holder.imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.cardView.setOnClickListener(new ActionClickListener(this, 4, holder));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return this.imageUris.size();
        }

        public final class GridImageViewHolder extends RecyclerView.ViewHolder {
            public final ImageView imageView;
            public final CardView cardView;

            public GridImageViewHolder(final View itemView) {
                super(itemView);
                this.imageView = itemView.findViewById(R.id.imageView1);
                this.cardView = itemView.findViewById(R.id.grid_relative);
                try {
                    // RelativeLayout parameters carry the size computed in the constructor onto
                    // every cell.
                    itemView.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Lists the albums; the row at selectedAlbumPosition gets the selected background.
     */
    public final class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumViewHolder> {
        public final GalleryController controller = GalleryController.this;
        public ArrayList<AlbumInfo> albums;
        public final Context context;

        public AlbumListAdapter(Context context, final ArrayList<AlbumInfo> items) {
            this.context = context;
            this.albums = items;
        }

        @Override
        public AlbumViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

            final View itemView = LayoutInflater.from(this.context).inflate(R.layout.grid_collage_row_album_item, parent, false);
            return new AlbumViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(AlbumViewHolder holder, final int position) {

            try {
                // The data comes from the holder's adapter position, while the highlight test
                // below compares the position argument.
                int holderPosition = holder.getAdapterPosition();
                View backLayout = holder.folderBackLayout;
                TextView textView = holder.albumNameView;
                Uri coverUri = albums.get(holderPosition).coverUri;
                Glide.with(this.context).load(coverUri).into(holder.coverImageView);
                textView.setText(albums.get(holder.getAdapterPosition()).bucketName);
                backLayout.setOnClickListener(new GalleryItemClickListener(this, holder, 1));

                // Both branches set the same text color and image background, so only the row
                // background marks the selected album; a row changes its look only when it is
                // rebound.
                if (selectedAlbumPosition == position) {
                    try {
                        backLayout.setBackgroundResource(R.drawable.selected_folder_background);
                        holder.imageBackLayout.setBackgroundResource(R.drawable.white_background);
                        textView.setTextColor(Color.BLACK);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        backLayout.setBackgroundResource(R.drawable.unselected_folder_background);
                        textView.setTextColor(Color.BLACK);
                        holder.imageBackLayout.setBackgroundResource(R.drawable.white_background);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return this.albums.size();
        }

        public final class AlbumViewHolder extends RecyclerView.ViewHolder {
            public final ImageView coverImageView;
            public final TextView albumNameView;
            public final LinearLayout folderBackLayout;
            public final LinearLayout imageBackLayout;

            public AlbumViewHolder(final View itemView) {
                super(itemView);
                this.coverImageView = itemView.findViewById(R.id.imageView1);
                this.albumNameView = itemView.findViewById(R.id.albumName);
                this.folderBackLayout = itemView.findViewById(R.id.folder_back);
                this.imageBackLayout = itemView.findViewById(R.id.image_back_lay);
            }

        }

    }

    /**
     * Shows the selected images in the horizontal strip, each with a remove button whose handler
     * receives this adapter and the holder.
     */
    public final class SelectedImagesAdapter extends RecyclerView.Adapter<SelectedImagesAdapter.SelectedImageViewHolder> {

        public Context context;
        public final ArrayList<Uri> selectedUris;

        /**
         * The input is copied; a null list throws inside the try and leaves the strip empty.
         */
        public SelectedImagesAdapter(final Context context, final ArrayList<Uri> selectedList) {
            this.selectedUris = new ArrayList<>();
            try {
                this.context = context;
                if (selectedList.size() > 0) {
                    this.selectedUris.addAll(selectedList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public SelectedImageViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

            final View itemView = LayoutInflater.from(this.context).inflate(R.layout.selected_item_layout, parent, false);
            return new SelectedImageViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(SelectedImageViewHolder holder, final int position) {
            try {

                // Unlike the grid, this binding uses the position argument directly.
                Uri uri = this.selectedUris.get(position);
                // As in the grid, a null GalleryConfig.galleryState skips the image load and the
                // remove listener.
                Objects.requireNonNull(GalleryConfig.galleryState);
                try {
                    Glide.with(GalleryController.this.context).load(uri).placeholder(R.drawable.loading).into(holder.imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.removeButton.setOnClickListener(new DialogClickListener(this, 2, holder));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getItemCount() {
            return this.selectedUris.size();
        }

        public final class SelectedImageViewHolder extends RecyclerView.ViewHolder {
            public final ImageView imageView;
            public final ImageView removeButton;

            public SelectedImageViewHolder(final View itemView) {
                super(itemView);
                this.removeButton = itemView.findViewById(R.id.remove);
                this.imageView = itemView.findViewById(R.id.image);
            }

        }

    }

    /**
     * Loads the albums on the io scheduler and hands them over on the main thread. The result
     * callback stores the albums, and the completion callback builds all three lists.
     */
    public void initGallery(final Context context) {
        try {
            // The single TRUE item only triggers the map step, whose result onNext casts to the
            // album list.
            Observable<Object> source = Observable.just(Boolean.TRUE);
            CallbackForwarder albumQuery = new CallbackForwarder(this);
            Observable<Object> albumSource = source.map(albumQuery::apply);
            // subscribeOn moves the map work to the io scheduler, and observeOn delivers onNext
            // and onComplete on the main thread where views may be touched.
            Observable<Object> scheduled = albumSource.subscribeOn(Schedulers.io());
            Observable<Object> observable = scheduled.observeOn(AndroidSchedulers.mainThread());


            DisposableObserver<Object> observer = new DisposableObserver<Object>() {
                @Override
                protected final void onStart() {
                }

                // On an error neither onNext nor onComplete runs, so albums stays unset and no
                // adapters are attached.
                @Override
                public final void onError(Throwable error) {
                }

                @Override
                public final void onNext(Object result) {
                    // Unchecked cast; the map step must produce an ArrayList of AlbumInfo.
                    ArrayList<AlbumInfo> albumInfos = (ArrayList<AlbumInfo>) result;
                    try {
                        // Copied into a fresh list, which later becomes the album adapter's
                        // backing list.
                        GalleryController.this.albums = new ArrayList<>();
                        GalleryController.this.albums.addAll(albumInfos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // With no albums the grid is loaded with no bucket, which shows the empty view. A
                // saved index past the end makes albums.get throw; the catch then skips the rest
                // of this block, so selectedAdapter and the album list are never created.
                @Override
                public final void onComplete() {
                    try {

                        if (folderRecyclerView != null) {
                            loadImagesForAlbum(albums.isEmpty() ? null : albums.get(selectedAlbumPosition).bucketId);
                        }
                        // The adapter shares the albums list rather than copying it.
                        AlbumListAdapter albumListAdapter = new AlbumListAdapter(rootLayout.getContext(), albums);
                        // Restored before the adapter is set, so the saved scroll applies once the
                        // selected items are laid out.
                        if (selectedLayoutState != null) {
                            selectedRecyclerView.getLayoutManager().onRestoreInstanceState(selectedLayoutState);
                        }
                        // Both branches build an adapter over a copy, so the strip starts with the
                        // restored selection or empty.
                        if (initialSelectedUris.size() > 0) {
                            selectedAdapter = new SelectedImagesAdapter(context, initialSelectedUris);
                        } else {
                            selectedAdapter = new SelectedImagesAdapter(context, new ArrayList<>());
                        }
                        selectedRecyclerView.setAdapter(selectedAdapter);
                        folderRecyclerView.setLayoutManager(new LinearLayoutManager(rootLayout.getContext(), LinearLayoutManager.VERTICAL, false));
                        if (folderLayoutState != null) {
                            folderRecyclerView.getLayoutManager().onRestoreInstanceState(folderLayoutState);
                        }

                        folderRecyclerView.setAdapter(albumListAdapter);
                        // Turning off change animations lets a rebound album row swap its
                        // highlight without a crossfade.
                        if (folderRecyclerView.getItemAnimator() != null) {
                            ((SimpleItemAnimator) folderRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };


            observable.subscribe(observer);
            // Added after subscribe so the composite can dispose the observer.
            disposables.add(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
