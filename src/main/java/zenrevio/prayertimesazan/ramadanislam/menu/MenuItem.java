package zenrevio.prayertimesazan.ramadanislam.menu;

import android.graphics.drawable.Drawable;

/**
 * One entry of an {@link OptionsMenu}: the id passed back on a tap, its title and its icon.
 */
public class MenuItem {
    private final int id;
    private final String title;
    private final Drawable icon;

    /**
     * The id is handed back unchanged to OptionSelectListener.onItemClick and need not match the
     * item's index in the menu.
     */
    public MenuItem(int id, String title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
