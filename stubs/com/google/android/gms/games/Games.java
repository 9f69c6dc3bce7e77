/*
 * Stand-in for Google Play Games, which can't be had here. Achievements.unlock keeps the ids that
 * were unlocked, in order, so that they can be seen (getUnlocked).
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class Games {

    public static final Achievements Achievements = new Achievements();

    private Games() {
    }

    public static class Achievements {

        private final List<String> unlocked = new ArrayList<String>();

        public void unlock(GoogleApiClient client, String id) {
            // Only a null client throws here; the library also throws for a client that is not
            // connected.
            if (client == null)
                throw new IllegalStateException("No GoogleApiClient");
            if (!unlocked.contains(id))
                unlocked.add(id);
        }

        public List<String> getUnlocked() {
            return unlocked;
        }
    }
}
