package et.song.tg.face;

/** Replacement for the vendor IR dongle transport interface (USB / Bluetooth implementations are in the app). */
public interface ITg {
    int open() throws Exception;

    int close() throws Exception;

    int read(byte[] data, int size) throws Exception;

    int write(byte[] data, int size) throws Exception;

    int ioctl(int command) throws Exception;
}
