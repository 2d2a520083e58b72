/* Stand-in for DanmakuFlameMaster (not served by any registry): the barrage model and parser types the app extends, called members only. */
package master.flame.danmaku.danmaku.model;

/** The surface the barrage is drawn on. */
public interface IDisplayer {
    int getWidth();

    int getHeight();

    float getDensity();
}
