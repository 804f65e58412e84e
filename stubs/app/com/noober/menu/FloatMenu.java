// Stand-in for the FloatMenu library (not served): a popup list of items shown at a point on the
// screen; a tap on an item closes it and tells the listener the item's position.
package com.noober.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class FloatMenu {
    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    private final View anchor;
    private final LinearLayout list;
    private final PopupWindow popup;
    private OnItemClickListener listener;

    public FloatMenu(Activity activity, View anchor) {
        this.anchor = anchor;
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void items(int itemWidth, String... items) {
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView item = new TextView(list.getContext());
            item.setText(items[i]);
            item.setTextColor(Color.BLACK);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 24, 0, 24);
            item.setOnClickListener(v -> {
                popup.dismiss();
                if (listener != null) {
                    listener.onClick(v, position);
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show(Point point) {
        // Unlike FloatMenu, which places the menu around the tap so that it stays on the screen,
        // this stub always puts the menu's top-left corner at the point.
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.START, point.x, point.y);
    }
}
