/*
 * Starts the book and tip viewer activities and remembers which book was opened last. ReadPdf
 * stores the level and language file name in static fields before launching, so readCurrentPdf can
 * reopen the same book later. copyFile is a standalone stream copy.
 */
package kg.avisa.readbyplaying;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kg.avisa.bookshow.BookShowActivity;
import kg.avisa.bookshow.TipShowActivity;

public class BookReaderHelper {

	public static void copyFile(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		// Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
		// caller owns both.
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	public volatile static String current_lang;
	public volatile static int current_level;

	public static synchronized void ReadPdf(Context context, int level,
			String langfilename) {
		current_lang = langfilename;
		current_level = level;
		Intent intent = new Intent(context, BookShowActivity.class);
		// The extra is "books/" plus the level plus the file name with ".pdf" removed: level 2 and
		// "en.pdf" give "books/2en".
		intent.putExtra("filename", "books/" + level
				+ langfilename.replace(".pdf", ""));
		// NEW_TASK lets a context that is not an activity start the viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("level", level);
		context.startActivity(intent);
	}

	public static synchronized void ReadPdfTips(Context context,
			String langfilename) {
		current_lang = langfilename;
		Intent intent = new Intent(context, TipShowActivity.class);
		intent.putExtra("filename", "books/"
				+ langfilename.replace(".pdf", ""));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static synchronized void readCurrentPdf(Context context) {
		// Depends on ReadPdf having run first; ReadPdfTips sets only the language, so the level
		// stays whatever ReadPdf last stored.
		ReadPdf(context, current_level, current_lang);
	}

}
