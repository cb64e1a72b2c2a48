package zenrevio.prayertimesazan.ramadanislam.model;

import zenrevio.prayertimesazan.ramadanislam.R;

/**
 * The play state of one track: the indicator drawn beside its title, whether it is playing (0 or
 * 1) and the colour of its title.
 */
public class PlayerSlot {
    /**
     * The defaults describe a track that is not playing: an empty indicator and the not-playing
     * title colour.
     */
    private int iconRes = R.drawable.ic_empty;
    private int playing = 0;
    private int textColorRes = R.color.music_not_playing_text;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getPlaying() {
        return playing;
    }

    /**
     * Any int is stored as given; only 0 and 1 carry meaning.
     */
    public void setPlaying(int playing) {
        this.playing = playing;
    }

    public int getTextColorRes() {
        return textColorRes;
    }

    public void setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
    }
}
