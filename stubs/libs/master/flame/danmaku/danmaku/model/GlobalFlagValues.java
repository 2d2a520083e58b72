/* Stand-in for DanmakuFlameMaster (not served by any registry): the barrage model and parser types the app extends, called members only. */
package master.flame.danmaku.danmaku.model;

/** Flags shared by all items of one context. */
public class GlobalFlagValues {
    public int MEASURE_RESET_FLAG = 0;
}
