/*
 * Stand-in for a thermostat in AP mode as the app reaches it over raw TCP (NetworkListFragment,
 * device/Packet frames: 0x55, length LE (command + version + payload), command, version, payload,
 * checksum = byte sum of length, command, version and payload). On connect it sends a 7-byte
 * greeting frame; then it answers each frame: 01/0c network list, 05/03 MAC, 05/0a version,
 * 01/01 credentials (auth, security, SSID\0, \0, passphrase\0), 01/03 status (joined or not).
 * Listens on 127.0.0.1 (a free port); the app is pointed at it with the JVM properties
 * device.tcp.host and device.tcp.port (defaults: the device's own 192.168.1.1 and 1234).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DeviceTcpStandIn implements AutoCloseable {

    /** A network the device sees. */
    public static final class Network {
        public final String ssid;
        public final int power;
        public final int security;
        public final int channel;

        public Network(String ssid, int power, int security, int channel) {
            this.ssid = ssid;
            this.power = power;
            this.security = security;
            this.channel = channel;
        }
    }

    public final List<Network> networks = new CopyOnWriteArrayList<>();
    /** Frames received, as {command, version, payload...}. */
    public final List<byte[]> received = new CopyOnWriteArrayList<>();
    /** The credentials last sent: auth, security, SSID, passphrase (null until then). */
    public volatile int auth = -1;
    public volatile int security = -1;
    public volatile String ssid;
    public volatile String passphrase;
    public final byte[] mac;
    public final int deviceType;
    public final int major;
    public final int minor;

    private final ServerSocket server;

    public DeviceTcpStandIn(byte[] mac, int deviceType, int major, int minor) throws IOException {
        this.mac = mac;
        this.deviceType = deviceType;
        this.major = major;
        this.minor = minor;
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        System.setProperty("device.tcp.host", "127.0.0.1");
        System.setProperty("device.tcp.port", String.valueOf(server.getLocalPort()));
        Thread accept = new Thread(this::accept, "device-tcp-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread connection = new Thread(() -> serve(socket), "device-tcp-connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            out.write(frame(0x00, 0x00, new byte[] {(byte) deviceType}));
            out.flush();
            while (true) {
                int header = in.read();
                if (header < 0) {
                    return;
                }
                int length = in.readUnsignedByte() | (in.readUnsignedByte() << 8);
                byte[] body = new byte[length];
                in.readFully(body);
                int checksum = in.readUnsignedByte();
                received.add(body);
                byte[] reply = header == 0x55 && checksum == sum(length, body)
                        ? answer(body[0] & 0xff, body[1] & 0xff, java.util.Arrays.copyOfRange(body, 2, length))
                        : frame(body[0], body[1], new byte[] {0, 0, 1});
                out.write(reply);
                out.flush();
            }
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    private byte[] answer(int command, int version, byte[] payload) {
        if (command == 0x01 && version == 0x0c) {
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            list.write(networks.size());
            for (Network network : networks) {
                byte[] record = new byte[35];
                byte[] name = network.ssid.getBytes(StandardCharsets.UTF_8);
                System.arraycopy(name, 0, record, 0, Math.min(name.length, 31));
                record[32] = (byte) network.power;
                record[33] = (byte) network.security;
                record[34] = (byte) network.channel;
                list.write(record, 0, record.length);
            }
            return frame(command, version, list.toByteArray());
        }
        if (command == 0x05 && version == 0x03) {
            return frame(command, version, mac);
        }
        if (command == 0x05 && version == 0x0a) {
            return frame(command, version, new byte[] {(byte) deviceType,
                    (byte) (major >> 8), (byte) major, (byte) (minor >> 8), (byte) minor});
        }
        if (command == 0x01 && version == 0x01) {
            String[] strings = new String(payload, 2, payload.length - 2, StandardCharsets.UTF_8).split("\0", -1);
            boolean wellFormed = payload.length > 2 && payload[payload.length - 1] == 0 && strings.length == 4;
            if (wellFormed) {
                auth = payload[0];
                security = payload[1];
                ssid = strings[0];
                passphrase = strings[2];
            }
            return frame(command, version, new byte[] {payload[0], payload[1], (byte) (wellFormed ? 0 : 1)});
        }
        if (command == 0x01 && version == 0x03) {
            return frame(command, version, new byte[] {0, 0, (byte) (joined() ? 0 : 1)});
        }
        return frame(command, version, new byte[] {0, 0, 1});
    }

    /** The device joins the network it was given when it sees it with that security. */
    private boolean joined() {
        // No network is actually joined here: a listed network with the same SSID and security
        // counts as joined, and for a secured one any non-empty passphrase passes, whereas a real
        // thermostat would have to authenticate with the access point using that passphrase.
        for (Network network : networks) {
            if (network.ssid.equals(ssid) && network.security == security
                    && (network.security == 0 || !passphrase.isEmpty())) {
                return true;
            }
        }
        return false;
    }

    private static int sum(int length, byte[] body) {
        int sum = (length & 0xff) + ((length >> 8) & 0xff);
        for (byte b : body) {
            sum += b & 0xff;
        }
        return sum & 0xff;
    }

    private static byte[] frame(int command, int version, byte[] payload) {
        int length = payload.length + 2;
        byte[] body = new byte[length];
        body[0] = (byte) command;
        body[1] = (byte) version;
        System.arraycopy(payload, 0, body, 2, payload.length);
        byte[] frame = new byte[length + 4];
        frame[0] = 0x55;
        frame[1] = (byte) length;
        frame[2] = (byte) (length >> 8);
        System.arraycopy(body, 0, frame, 3, length);
        frame[frame.length - 1] = (byte) sum(length, body);
        return frame;
    }

    @Override
    public void close() throws IOException {
        System.clearProperty("device.tcp.host");
        System.clearProperty("device.tcp.port");
        server.close();
    }
}
