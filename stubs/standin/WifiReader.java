// Stand-in for the Wi-Fi card reader of wificat (UDP beacons, TCP peer).
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Stand-in for the Wi-Fi card reader that com.fenvetix.wificat drives (not available), run on a
 * host given as a setting, e.g. 127.0.0.1 with the phone's DHCP gateway pointed there. It
 * announces itself by UDP to port 9889 every 500 ms ("LKL_IDT_MOFi-0" idle, "-1" busy) and
 * answers requests AA 02 cmd(2) 0F LRC on TCP port 9888 with 55 len cmd(2) data 0F LRC: 0300
 * with its KSN (serial plus transaction counter), 0A00 by waiting for the card that
 * StandInCard.swipe() presents, then the track lengths, the PAN padded with A, a random number,
 * track 2 encrypted under its key diversified by that number and the expiry in ASCII; 0A02 when
 * no card came within 30 s.
 */
public class WifiReader {

    private static final String SERIAL = "57494649000001";
    private static final byte[] MASTER_KEY = StandInCard.bytes("0F1E2D3C4B5A69788796A5B4C3D2E1F0");

    private static ServerSocket server;
    private static DatagramSocket beacon;
    private static Thread serve;
    private static volatile boolean busy;
    private static int counter;

    public static synchronized void start(String host) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(address, 9888));
        beacon = new DatagramSocket();
        Thread announce = new Thread(() -> {
            while (!beacon.isClosed()) {
                byte[] hello = ("LKL_IDT_MOFi-" + (busy ? "1" : "0")).getBytes(StandardCharsets.US_ASCII);
                try {
                    beacon.send(new DatagramPacket(hello, hello.length, address, 9889));
                    Thread.sleep(500);
                } catch (IOException | InterruptedException e) {
                    return;
                }
            }
        });
        serve = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    busy = true;
                    serve(socket.getInputStream(), socket.getOutputStream());
                } catch (IOException | InterruptedException e) {
                    // the phone went away or the reader was stopped
                } finally {
                    busy = false;
                }
            }
        });
        announce.setDaemon(true);
        serve.setDaemon(true);
        announce.start();
        serve.start();
    }

    public static synchronized void stop() throws IOException {
        serve.interrupt();
        server.close();
        beacon.close();
    }

    private static void serve(InputStream in, OutputStream out) throws IOException, InterruptedException {
        byte[] request = new byte[6];
        for (int n = 0; n < 6; ) {
            int got = in.read(request, n, 6 - n);
            if (got < 0) {
                return;
            }
            n += got;
        }
        byte check = 0;
        for (byte b : request) {
            check ^= b;
        }
        if (request[0] != (byte) 0xAA || check != 0) {
            return;
        }
        int cmd = (request[2] & 0xFF) << 8 | (request[3] & 0xFF);
        if (cmd == 0x0300) {
            out.write(frame(0x0300, StandInCard.bytes(StandInCard.ksn(SERIAL, counter))));
        } else if (cmd == 0x0A00) {
            String[] card = StandInCard.take(30000);
            out.write(card == null ? frame(0x0A02, new byte[0]) : frame(0x0A00, read(card)));
        }
        out.flush();
    }

    private static synchronized byte[] read(String[] card) {
        byte[] random = new byte[8];
        new SecureRandom().nextBytes(random);
        String track2 = StandInCard.track2(card);
        byte[] enc = StandInCard.encrypt(StandInCard.sessionKey(MASTER_KEY, random), StandInCard.bytes(track2));
        counter++;
        StringBuilder pan = new StringBuilder(card[0]);
        while (pan.length() < 20) {
            pan.append('A');
        }
        String hex = String.format("00%02X00", track2.length()) + pan + StandInCard.hex(random) + StandInCard.hex(enc)
                + StandInCard.hex(card[1].getBytes(StandardCharsets.US_ASCII));
        return StandInCard.bytes(hex);
    }

    private static byte[] frame(int cmd, byte[] data) {
        byte[] f = new byte[data.length + 6];
        f[0] = 0x55;
        f[1] = (byte) (data.length + 2);
        f[2] = (byte) (cmd >> 8);
        f[3] = (byte) cmd;
        System.arraycopy(data, 0, f, 4, data.length);
        f[data.length + 4] = 0x0F;
        for (int i = 0; i < data.length + 5; i++) {
            f[data.length + 5] ^= f[i];
        }
        return f;
    }
}
