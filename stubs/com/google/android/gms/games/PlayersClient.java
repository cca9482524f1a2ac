// Stand-in for Google Play Games: gives the player of the signed-in account.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {
    private final String accountName;

    PlayersClient(String accountName) {
        this.accountName = accountName;
    }

    public Task<Player> getCurrentPlayer() {
        return new Task<>(new Player(accountName), null);
    }
}
