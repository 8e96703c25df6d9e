/*
 * Forwards a view click to a ClickHandler along with the position fixed at construction, so one
 * handler can tell apart listeners created for different positions.
 */
package net.raltenix.airsonicplayer.remote.list.adapter;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public interface ClickHandler {
        void handleClick(int position, View v);
    }

    final ClickHandler handler;
    final int position;

    public ButtonClickListener(ClickHandler handler, int position) {
        super();
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.handler.handleClick(this.position, v);
    }
}
