/*
 * Shows MediaItemData entries as rows with a title, a subtitle, an image loaded through
 * GlideHelper and a "more" button. The button is visible only when the item's extras flag an
 * options menu. The shared MediaItemData DIFF_CALLBACK works out the list changes. Each view
 * holder stores the item last bound to it, and its row and play-control listeners, set once at
 * creation, read that item when tapped. Row taps go to the item callback and play taps go to the
 * play callback, both supplied to the adapter.
 */
package net.raltenix.airsonicplayer.adapters;

import android.os.Bundle;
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

public final class PodcastChannelAdapter extends ListAdapter<MediaItemData, PodcastChannelAdapter.PodcastChannelViewHolder> {
    private final Function1<MediaItemData, Unit> onItemClick;
    private final Function1<MediaItemData, Unit> onPlayClick;

    public PodcastChannelAdapter(Function1<? super MediaItemData, Unit> onItemClick, Function1<? super MediaItemData, Unit> onPlayClick) {
        super(MediaItemData.Companion.getDIFF_CALLBACK());
        // Unchecked casts from the wildcard types. They work because the callbacks are only ever
        // invoked with a MediaItemData.
        this.onItemClick = (Function1<MediaItemData, Unit>) onItemClick;
        this.onPlayClick = (Function1<MediaItemData, Unit>) onPlayClick;
    }

    @Override
    public void onBindViewHolder(PodcastChannelViewHolder holder, int position) {
        // Rebinds fully through the payload version with an empty raw list. Payloads are never
        // read.
        this.onBindViewHolder(holder, position, new ArrayList());
    }

    @Override
    public void onBindViewHolder(PodcastChannelViewHolder holder, int position, List<Object> payloads) {
        MediaItemData mediaItem = this.getItem(position);
        // The item is stored first so that the listeners, created once per holder, act on the item
        // this recycled holder now shows.
        holder.setMediaItem(mediaItem);
        holder.getTitleView().setText(mediaItem.getTitle());
        holder.getSubtitleView().setText(mediaItem.getSubtitle());
        // Extras may be null, in which case the button is hidden.
        Bundle extras = mediaItem.getExtras();
        // Visibility is set on every bind, so a recycled holder never keeps the previous item's
        // button state. It needs extras present with EXTRA_HAS_OPTIONS_MENU true. INVISIBLE rather
        // than GONE keeps the button's space, so the row layout stays the same whether or not the
        // button shows.
        holder.getMoreButton().setVisibility(
                extras != null && extras.getBoolean("EXTRA_HAS_OPTIONS_MENU", false)
                        ? View.VISIBLE : View.INVISIBLE);
        // Glide replaces any pending request on the same view, so a recycled row does not end up
        // showing another channel's art.
        GlideHelper.getRequestManager(holder.getChannelArtView())
                .load(mediaItem.getImageUri())
                .placeholder(R.drawable.placeholder_image)
                .into(holder.getChannelArtView());
    }

    @Override
    public PodcastChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.podcast_channel_mediaitem, parent, false);
        return new PodcastChannelViewHolder(view, this.onItemClick, this.onPlayClick);
    }

    public static final class PodcastChannelViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView subtitleView;
        private final ImageView channelArtView;
        /**
         * Null until the first bind. The listeners skip the callback while it is null.
         */
        private MediaItemData mediaItem;
        /**
         * Only its visibility is managed here, in onBindViewHolder.
         */
        private final ImageView moreButton;

        public PodcastChannelViewHolder(View itemView, final Function1<? super MediaItemData, Unit> onItemClick, final Function1<? super MediaItemData, Unit> onPlayClick) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.title);
            this.subtitleView = itemView.findViewById(R.id.subtitle);
            this.channelArtView = itemView.findViewById(R.id.channelArt);
            this.moreButton = itemView.findViewById(R.id.more);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    MediaItemData mediaItem = PodcastChannelAdapter.PodcastChannelViewHolder.this.getMediaItem();
                    if (mediaItem != null) {
                        onItemClick.invoke(mediaItem);
                    }
                }
            });
            // The play control sits inside the row and has its own listener, separate from the
            // whole-row click.
            itemView.findViewById(R.id.playChannel).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    MediaItemData mediaItem = PodcastChannelAdapter.PodcastChannelViewHolder.this.getMediaItem();
                    if (mediaItem != null) {
                        onPlayClick.invoke(mediaItem);
                    }
                }
            });
        }

        public final ImageView getChannelArtView() {
            return this.channelArtView;
        }

        public final MediaItemData getMediaItem() {
            return this.mediaItem;
        }

        public final ImageView getMoreButton() {
            return this.moreButton;
        }

        public final TextView getSubtitleView() {
            return this.subtitleView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final void setMediaItem(MediaItemData mediaItem) {
            this.mediaItem = mediaItem;
        }
    }
}
