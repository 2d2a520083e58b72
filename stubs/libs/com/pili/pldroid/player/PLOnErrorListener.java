// Stand-in for PLDroidPlayer's com.pili.pldroid.player.PLOnErrorListener (SDK not served by any registry).
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    /** The stand-in player reports this when it is asked to play without a usable path. */
    int ERROR_CODE_IO_ERROR = -3;

    boolean onError(int errorCode);
}
