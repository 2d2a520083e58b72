/* Stand-in for DanmakuFlameMaster (not served by any registry): the barrage model and parser types the app extends, called members only. */
package master.flame.danmaku.danmaku.model;

/** The barrage clock, in ms. */
public class DanmakuTimer {
    public long currMillisecond;
}
