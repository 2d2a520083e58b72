/* Stand-in for DanmakuFlameMaster (not served by any registry): the barrage model and parser types the app extends, called members only. */
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

/** Items kept in order of the given comparator (by time when none). */
public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();
    private final Comparator<BaseDanmaku> comparator;

    public Danmakus() {
        this(0, false, null);
    }

    public Danmakus(int sortType, boolean duplicateMergingEnabled, Comparator<BaseDanmaku> comparator) {
        this.comparator = comparator != null ? comparator : new DanmakuContext().getBaseComparator();
    }

    @Override
    public boolean addItem(BaseDanmaku item) {
        int i = Collections.binarySearch(items, item, comparator);
        items.add(i < 0 ? -i - 1 : i + 1, item);
        return true;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    public List<BaseDanmaku> items() {
        return Collections.unmodifiableList(items);
    }
}
