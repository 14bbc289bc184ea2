// Stand-in for the IR dongle's native decoder (libETIR, a JNI library built for the device).
// In a real build StudyCode is a native method; here no decoder is present, so it fails the way a
// missing native library would and the caller's catch reports that nothing was learned.
package et.song.jni.ir;

public class ETIR {
    /**
     * Turns a raw learned capture (len bytes of data) into an IR code.
     */
    public static byte[] StudyCode(byte[] data, int len) {
        throw new UnsupportedOperationException("IR decoder (native) not available");
    }
}
