package zenrevio.prayertimesazan.ramadanislam.model;

/**
 * One track of the grid: its position, title and sound resources, icon and play state.
 */
public class AthanTrack {
    private int index;
    private int titleResId;
    private int soundResId;
    public int iconResId;
    private PlayerSlot playState;

    /** A placeholder track that is not in the grid. */
    public AthanTrack() {
        // The placeholder gets its own default slot so getPlayState() is not null for it. Its
        // resource ids stay 0.
        this.playState = new PlayerSlot();
    }

    /**
     * The slot is stored by reference, so changes made through getPlayState() are seen by every
     * holder of that slot.
     */
    public AthanTrack(int index, int titleResId, int soundResId, int iconResId, PlayerSlot playState) {
        this.index = index;
        this.titleResId = titleResId;
        this.soundResId = soundResId;
        this.iconResId = iconResId;
        this.playState = playState;
    }

    public int getIndex() {
        return index;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getSoundResId() {
        return soundResId;
    }

    public PlayerSlot getPlayState() {
        return playState;
    }
}
