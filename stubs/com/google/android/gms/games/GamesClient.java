// Stand-in for Google Play Games: keeps where the game's popups would be drawn; none is drawn.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {
    private View viewForPopups;
    private int gravityForPopups;

    GamesClient() {
    }

    public void setViewForPopups(View view) {
        viewForPopups = view;
    }

    public void setGravityForPopups(int gravity) {
        gravityForPopups = gravity;
    }
}
