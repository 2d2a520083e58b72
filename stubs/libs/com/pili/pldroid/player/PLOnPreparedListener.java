// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLOnPreparedListener (SDK not served by any registry).
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
