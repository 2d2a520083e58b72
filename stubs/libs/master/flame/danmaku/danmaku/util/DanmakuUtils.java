/* Stand-in for DanmakuFlameMaster (not served by any registry): the barrage model and parser types the app extends, called members only. */
package master.flame.danmaku.danmaku.util;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Item helpers. */
public class DanmakuUtils {
    public static void fillText(BaseDanmaku danmaku, CharSequence text) {
        // The library also splits the text into danmaku.lines at its line-break marker.
        danmaku.text = text;
    }
}
