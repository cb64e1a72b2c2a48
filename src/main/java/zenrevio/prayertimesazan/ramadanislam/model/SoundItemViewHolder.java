/*
 * Bundles six views of one grid row so binding code can reach them through getters. Every field is
 * final and set once in the constructor, so a holder always points at the same views for its whole
 * life.
 */
package zenrevio.prayertimesazan.ramadanislam.model;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one grid row, kept as the row's tag; the now-playing view is the activity's.
 */
public class SoundItemViewHolder {
    private final ImageView icon;
    private final ImageView moreOptionsButton;
    private final RelativeLayout itemLayout;
    private final TextView titleView;
    /**
     * Unlike the other five views, this one sits outside the row. Every holder refers to the same
     * now-playing text, so writing to it through any row changes the single shared display.
     */
    private final TextView nowPlayingView;
    private final LinearLayout playingIndicator;

    /**
     * Arguments are stored as given, with no null checks. A missing view only shows up when a
     * getter's caller uses it.
     */
    public SoundItemViewHolder(ImageView icon, ImageView moreOptionsButton, RelativeLayout itemLayout,
            TextView titleView, TextView nowPlayingView, LinearLayout playingIndicator) {
        this.icon = icon;
        this.moreOptionsButton = moreOptionsButton;
        this.itemLayout = itemLayout;
        this.titleView = titleView;
        this.nowPlayingView = nowPlayingView;
        this.playingIndicator = playingIndicator;
    }

    public ImageView getIcon() {
        return icon;
    }

    public ImageView getMoreOptionsButton() {
        return moreOptionsButton;
    }

    public RelativeLayout getItemLayout() {
        return itemLayout;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getNowPlayingView() {
        return nowPlayingView;
    }

    public LinearLayout getPlayingIndicator() {
        return playingIndicator;
    }
}
