/*
 * Stand-in for DanmakuFlameMaster (not served): keeps the Bilibili XML stream it is given as its
 * data source; a parser reads the stream.
 */
package master.flame.danmaku.danmaku.loader.android;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

import java.io.IOException;
import java.io.InputStream;

public class BiliDanmakuLoader implements ILoader {

    private IDataSource<InputStream> dataSource;

    @Override
    public void load(final InputStream in) throws IllegalDataException {
        if (in == null) {
            throw new IllegalDataException("danmaku stream is null");
        }
        dataSource = new IDataSource<InputStream>() {
            @Override
            public InputStream data() {
                return in;
            }

            @Override
            public void release() {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        };
    }

    @Override
    public IDataSource<InputStream> getDataSource() {
        return dataSource;
    }
}
