// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLOnInfoListener (SDK not served by any registry).
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    void onInfo(int what, int extra);
}
