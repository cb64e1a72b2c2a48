package zenrevio.prayertimesazan.ramadanislam.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup menu of icon and title items, laid out in the given orientation
 * (LinearLayout.HORIZONTAL or VERTICAL) and shown below an anchor view. A tap on an item tells the
 * listener the item's index and id, then closes the menu. One menu is open at a time, so state and
 * close() act on the open one from any instance: the grid builds a new menu on every row it binds.
 */
public class OptionsMenu {

    public interface OptionSelectListener {
        void onItemClick(OptionsMenu menu, int index, int id);
    }

    /** 1 while a menu is shown, 0 otherwise. */
    public static int state = 0;
    /**
     * This is the window of the menu shown last, shared by every instance, so close() on any
     * instance dismisses it.
     */
    private static PopupWindow shownWindow;

    private final Context context;
    private final int orientation;
    private final List<MenuItem> items = new ArrayList<MenuItem>();
    private final PopupWindow popupWindow;
    private OptionSelectListener listener;

    public OptionsMenu(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable let back or a tap elsewhere dismiss the popup without
        // close(); the dismiss listener then resets the shared state.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs however the popup closes, including outside taps that never reach
                // close().
                state = 0;
                shownWindow = null;
            }
        });
    }

    public void addItem(MenuItem item) {
        items.add(item);
    }

    public MenuItem getItem(int index) {
        return items.get(index);
    }

    public void setOnOptionSelectListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    public void setAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
    }

    /**
     * The content is rebuilt from the current items on every call, so items added after an earlier
     * show appear on the next one. With no items, an empty popup is shown.
     */
    public void show(View anchor) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(orientation);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final MenuItem item = items.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setPadding(16, 16, 16, 16);
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(item.getIcon());
            TextView title = new TextView(context);
            title.setText(item.getTitle());
            title.setTextColor(Color.BLACK);
            title.setPadding(8, 0, 8, 0);
            row.addView(icon);
            row.addView(title);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap only closes the menu.
                    if (listener != null) {
                        listener.onItemClick(OptionsMenu.this, index, item.getId());
                    }
                    // The menu closes after the listener returns, so state is still 1 while the
                    // listener runs.
                    close();
                }
            });
            content.addView(row);
        }
        popupWindow.setContentView(content);
        popupWindow.showAsDropDown(anchor);
        shownWindow = popupWindow;
        state = 1;
    }

    /**
     * This dismisses whichever menu is shown, not necessarily this one. With none shown, it only
     * sets state to 0.
     */
    public void close() {
        if (shownWindow != null) {
            shownWindow.dismiss();
        }
        state = 0;
    }
}
