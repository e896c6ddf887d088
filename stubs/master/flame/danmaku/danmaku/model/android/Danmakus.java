/*
 * Stand-in for DanmakuFlameMaster (not served): a list of danmaku items.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import java.util.ArrayList;
import java.util.List;

public class Danmakus {

    /**
     * Kept in insertion order; the library's Danmakus sorts by time.
     */
    private final List<BaseDanmaku> items = new ArrayList<>();

    public boolean addItem(BaseDanmaku item) {
        return item != null && items.add(item);
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public List<BaseDanmaku> getCollection() {
        return items;
    }
}
