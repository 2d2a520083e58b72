/* Stand-in for DanmakuFlameMaster (not served by any registry): the barrage model and parser types the app extends, called members only. */
package master.flame.danmaku.danmaku.loader.android;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.JSONSource;
import org.json.JSONArray;

/** Loaders by tag; the JSON (AcFun) loader reads a JSON array into a JSONSource. */
public class DanmakuLoaderFactory {
    public static final String TAG_ACFUN = "acfun";

    public static ILoader create(String tag) {
        // Only "acfun" gets a loader in this stub; DanmakuFlameMaster also serves "bili".
        if (!TAG_ACFUN.equalsIgnoreCase(tag)) {
            return null;
        }
        return new ILoader() {
            private JSONSource source;

            @Override
            public IDataSource<?> getDataSource() {
                return source;
            }

            @Override
            public void load(InputStream in) throws IllegalDataException {
                try {
                    source = new JSONSource(new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                } catch (Exception e) {
                    throw new IllegalDataException(e);
                }
            }
        };
    }
}
