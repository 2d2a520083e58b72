/* Stand-in for DanmakuFlameMaster (not served by any registry): the barrage model and parser types the app extends, called members only. */
package master.flame.danmaku.danmaku.parser;

/** Loaded barrage data. */
public interface IDataSource<T> {
    T data();
}
