/* Stand-in for DanmakuFlameMaster (not served by any registry): the barrage model and parser types the app extends, called members only. */
package master.flame.danmaku.danmaku.loader;

/** The stream held no barrage data the loader can read. */
public class IllegalDataException extends Exception {
    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
