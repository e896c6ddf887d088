/*
 * Reads a danmaku XML stream into a Danmakus collection. parse() walks the pull-parser events and
 * keeps the split p attribute of the most recent d start tag. It then passes that attribute with
 * the next text event to create(), which builds one item. The attribute is cleared after every
 * text or end tag, so a text node is only paired with the d tag that directly encloses it. A
 * missing or non-stream source gives an empty collection. An XML or IO error stops parsing but
 * still returns the items already added.
 */
package com.evterio.mediaplayer;

import android.graphics.Color;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 解析弹幕文件（B 站格式）：&lt;i&gt;&lt;d p="出现时间(秒),类型,字号,颜色,..."&gt;内容&lt;/d&gt;...&lt;/i&gt;
 */
public class DanmukuParser extends BaseDanmakuParser {

    @Override
    protected Danmakus parse() {
        Danmakus danmakus = new Danmakus();
        // Only an InputStream source is read. Any other data type is not converted, and an empty
        // collection is returned.
        if (mDataSource == null || !(mDataSource.data() instanceof InputStream)) {
            return danmakus;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput((InputStream) mDataSource.data(), "UTF-8");
            int event = parser.getEventType();
            String[] attrs = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                // Tags other than d never set attrs. A d tag without a p attribute leaves attrs
                // null, so its text is skipped.
                if (event == XmlPullParser.START_TAG && "d".equals(parser.getName())) {
                    String p = parser.getAttributeValue(null, "p");
                    attrs = p == null ? null : p.split(",");
                } else if (event == XmlPullParser.TEXT && attrs != null) {
                    // create returns null for a malformed entry, and that entry is simply dropped
                    // from the collection.
                    BaseDanmaku item = create(attrs, parser.getText());
                    if (item != null) {
                        danmakus.addItem(item);
                    }
                    attrs = null;
                } else if (event == XmlPullParser.END_TAG) {
                    // Clearing on every end tag stops text that follows a d element from being
                    // paired with that element's attributes.
                    attrs = null;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return danmakus;
    }

    private BaseDanmaku create(String[] attrs, String text) {
        // The time, type, size and color fields are all required, so an entry with fewer than four
        // comma-separated fields is rejected.
        if (attrs.length < 4) {
            return null;
        }
        try {
            // Converts seconds to milliseconds and truncates the result, so "1.5" becomes 1500.
            long time = (long) (Float.parseFloat(attrs[0]) * 1000);
            int type = Integer.parseInt(attrs[1]);
            float textSize = Float.parseFloat(attrs[2]);
            // The cast keeps the low 32 bits, and the OR forces full alpha. For example,
            // "16777215" (0xFFFFFF) becomes 0xFFFFFFFF, which is opaque white.
            int color = 0xFF000000 | (int) Long.parseLong(attrs[3]);
            // The item comes from the context's factory when a context is set. If the factory
            // gives no item for this type, the whole entry is skipped.
            BaseDanmaku item = mContext != null ? mContext.mDanmakuFactory.createDanmaku(type) : new BaseDanmaku(type);
            if (item == null) {
                return null;
            }
            item.setTime(time);
            // Scales the file's size by display density, so 25 at density 2 becomes 50. Without a
            // display the size is used unchanged.
            item.textSize = textSize * (mDisp != null ? mDisp.getDensity() : 1f);
            item.textColor = color;
            // 深色文字配白色描边，其它配黑色描边
            item.textShadowColor = Color.red(color) + Color.green(color) + Color.blue(color) < 384 ? Color.WHITE : Color.BLACK;
            item.text = text;
            return item;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
