// Stand-in for Google Play Games: the events client, of which the game calls nothing.
package com.google.android.gms.games;

public class EventsClient {
    EventsClient() {
    }
}
