/* Stand-in for DanmakuFlameMaster (not served by any registry): the barrage model and parser types the app extends, called members only. */
package master.flame.danmaku.danmaku.model.android;

/** Drawing settings handed to a cache stuffer. */
public class AndroidDisplayer {
    public static class DisplayerConfig {
        public boolean isTranslucent;
    }
}
