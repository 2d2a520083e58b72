/* Stand-in for DanmakuFlameMaster (not served by any registry): the barrage model and parser types the app extends, called members only. */
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;
import master.flame.danmaku.danmaku.parser.IDataSource;

/** Reads a stream into a data source. */
public interface ILoader {
    IDataSource<?> getDataSource();

    void load(InputStream in) throws IllegalDataException;
}
