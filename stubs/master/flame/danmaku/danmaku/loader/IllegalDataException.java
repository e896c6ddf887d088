/*
 * Stand-in for DanmakuFlameMaster (not served): the danmaku data could not be read.
 */
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {

    public IllegalDataException(String message) {
        super(message);
    }
}
