/*
 * Shows MediaItemData entries as rows, each with a title and an image that GlideHelper loads, with
 * a placeholder drawable until the image arrives. The shared MediaItemData DIFF_CALLBACK works out
 * the changes between lists. Each view holder keeps the item last bound to it. Its two click
 * listeners are set once, when the holder is created, and read that item at click time. A tap on
 * the row goes to the item callback, and a tap on the play control goes to the play callback.
 */
package net.raltenix.airsonicplayer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import net.raltenix.airsonicplayer.GlideHelper;
import net.raltenix.airsonicplayer.R;
import net.raltenix.airsonicplayer.media.MediaItemData;

/**
 * {@link RecyclerView} {@link ListAdapter} for {@link MediaItemData} objects.
 */
public final class ArtistAdapter extends ListAdapter<MediaItemData, ArtistAdapter.ArtistViewHolder> {
    private final Function1<MediaItemData, Unit> onItemClick;
    private final Function1<MediaItemData, Unit> onPlayClick;

    public ArtistAdapter(Function1<? super MediaItemData, Unit> onItemClick, Function1<? super MediaItemData, Unit> onPlayClick) {
        super(MediaItemData.Companion.getDIFF_CALLBACK());
        // These are unchecked casts from the wildcard types. A function that accepts a supertype
        // of MediaItemData also accepts a MediaItemData, and the holders only ever invoke it with
        // one.
        this.onItemClick = (Function1<MediaItemData, Unit>) onItemClick;
        this.onPlayClick = (Function1<MediaItemData, Unit>) onPlayClick;
    }

    @Override
    public void onBindViewHolder(ArtistViewHolder holder, int position) {
        // Delegates to the payload version with an empty list, so both bind paths do the same full
        // rebind. Payloads are never read.
        this.onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(ArtistViewHolder holder, int position, List<Object> payloads) {
        MediaItemData mediaItem = this.getItem(position);
        // The item must be stored on the holder because its listeners were created once in the
        // constructor. They act on whatever item the recycled holder shows at the moment of the
        // click.
        holder.setMediaItem(mediaItem);
        holder.getTitleView().setText(mediaItem.getTitle());
        // Each bind starts a Glide load into the holder's image view. Glide replaces any earlier
        // request on that view, so a recycled row does not show the previous item's image.
        GlideHelper.getRequestManager(holder.getAlbumArtView())
                .load(mediaItem.getImageUri())
                .placeholder(R.drawable.placeholder_image)
                .into(holder.getAlbumArtView());
    }

    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.artist_mediaitem, parent, false);
        return new ArtistViewHolder(view, this.onItemClick, this.onPlayClick);
    }

    public static final class ArtistViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        /**
         * Null until the first bind. Both listeners check for null, so a click before any bind
         * does nothing.
         */
        private MediaItemData mediaItem;
        private final ImageView albumArtView;

        public ArtistViewHolder(View itemView, final Function1<? super MediaItemData, Unit> onItemClick, final Function1<? super MediaItemData, Unit> onPlayClick) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.title);
            this.albumArtView = itemView.findViewById(R.id.albumbArt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    MediaItemData mediaItem = ArtistAdapter.ArtistViewHolder.this.getMediaItem();
                    if (mediaItem != null) {
                        onItemClick.invoke(mediaItem);
                    }
                }
            });
            // The play control is looked up inside the row. Its click is handled apart from the
            // row click and goes to the play callback instead.
            itemView.findViewById(R.id.playArtist).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    MediaItemData mediaItem = ArtistAdapter.ArtistViewHolder.this.getMediaItem();
                    if (mediaItem != null) {
                        onPlayClick.invoke(mediaItem);
                    }
                }
            });
        }

        public final ImageView getAlbumArtView() {
            return this.albumArtView;
        }

        public final MediaItemData getMediaItem() {
            return this.mediaItem;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final void setMediaItem(MediaItemData mediaItem) {
            this.mediaItem = mediaItem;
        }
    }
}
