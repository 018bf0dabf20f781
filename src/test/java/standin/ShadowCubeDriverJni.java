package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.com.melrevik.cube.util.IDataSender;
import cn.com.melrevik.cube.util.os.CubeDriverJni;

/**
 * Puts the stand-in CubeReader behind CubeDriverJni's native methods:
 * {@code @Config(shadows = ShadowCubeDriverJni.class)}.
 */
@Implements(CubeDriverJni.class)
public class ShadowCubeDriverJni {

    @Implementation
    protected static int init(int inRate, int outRate, int outMode, int chTime) {
        return 0;
    }

    @Implementation
    protected int pushData(short[] buf) {
        return buf.length;
    }

    @Implementation
    protected byte[] execute(IDataSender sender, byte[] data) {
        return CubeReader.execute(data);
    }

    @Implementation
    protected byte[] executeExt(IDataSender sender, byte[] data, int timeout) {
        return CubeReader.execute(data);
    }

    @Implementation
    protected byte[] processCmd(IDataSender sender, byte[] data, int mode, int timeout) {
        return CubeReader.processCmd(data, mode, timeout);
    }

    @Implementation
    protected int getLastError() {
        return CubeReader.getLastError();
    }

    @Implementation
    protected boolean giveUp() {
        return CubeReader.giveUp();
    }

    @Implementation
    protected byte[] getSpeedParam() {
        return CubeReader.getSpeedParam();
    }

    @Implementation
    protected boolean setSpeedParam(byte[] sp) {
        return CubeReader.setSpeedParam(sp);
    }
}
