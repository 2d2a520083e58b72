// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLOnCompletionListener (SDK not served by any registry).
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
