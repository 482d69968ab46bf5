package kg.avisa.readbyplaying;

import java.io.IOException;

/**
 * Decodes Base64 text, such as a stored profile picture, with the platform decoder.
 */
public class Base64 {

	public static byte[] decode(byte[] source) throws IOException {
		try {
			return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
