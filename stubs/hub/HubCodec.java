/*
 * Stand-in for the hub codec of the app's native library "calvirio" (com.dorlavex.yk.YKTools encode /
 * decode), which is not here: a Robolectric shadow, named in src/test/resources/robolectric.properties,
 * that writes text as the hex of its UTF-8 bytes and reads it back. The hub stand-in (Hub) reads and
 * writes the same form. The library's other native calls stay absent ("not available").
 */
package hub;

import com.dorlavex.yk.YKTools;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

@Implements(value = YKTools.class, callNativeMethodsByDefault = true)
public class HubCodec {

    @Implementation
    protected String encode(int type, String text) {
        return hex(text);
    }

    @Implementation
    protected String decode(int type, String code) {
        return text(code);
    }

    static String hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /** The text of a hex code; "" when the code is not one. */
    static String text(String code) {
        String hex = code.trim();
        if (hex.length() % 2 != 0 || !hex.matches("[0-9A-Fa-f]*")) {
            return "";
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
