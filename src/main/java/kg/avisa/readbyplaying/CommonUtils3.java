/*
 * Saves and loads, for each of five profile slots, a nested list: an outer ArrayList whose
 * elements are ArrayLists of QuestionModel. Each slot uses its own private file named
 * "profileNbook", separate from the files CommonUtils uses, so the two kinds of data for one
 * profile never overwrite each other. Every getprofileNbook and setprofileNbook pair repeats the
 * same steps with a different file name. Errors are printed and swallowed.
 */
package kg.avisa.readbyplaying;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class CommonUtils3 {

	/**
	 * One private file name per slot; a list written under one name is invisible to the getters of
	 * the other slots.
	 */
	private static String profile1book = "profile1book";
	private static String profile2book = "profile2book";
	private static String profile3book = "profile3book";
	private static String profile4book = "profile4book";
	private static String profile5book = "profile5book";

	/**
	 * Returns null when the file is absent, the stored nested list on success, and an empty outer
	 * list if the file cannot be read or cast to this type.
	 */
	public static ArrayList<ArrayList<QuestionModel>> getprofile1book(Context context) {
		ArrayList<ArrayList<QuestionModel>> masterlistrev = new ArrayList<ArrayList<QuestionModel>>();
		if (profile1book != null) {
			File myfile = context.getFileStreamPath(profile1book);
			try {
				if (!myfile.exists())
					return null;
				FileInputStream fis = context.openFileInput(profile1book);
				ObjectInputStream ois = new ObjectInputStream(fis);
				// The cast is unchecked, so the inner element types are not verified here; a wrong
				// element type only shows up later when a QuestionModel is taken out.
				masterlistrev = (ArrayList<ArrayList<QuestionModel>>) ois.readObject();
				fis.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return masterlistrev;
		}
		return null;
	}

	/**
	 * Serializes the outer list and every inner list and QuestionModel it holds; the file is
	 * truncated on open, so the new list fully replaces the old one.
	 */
	public static void setprofile1book(Context context,
			ArrayList<ArrayList<QuestionModel>> masterlistrev) {
		if (profile1book == null)
			throw new RuntimeException("FileName is null!");

		File myfile = context.getFileStreamPath(profile1book);
		try {
			// When the file is missing and createNewFile returns false, nothing is written and no
			// error is reported.
			if (myfile.exists() || myfile.createNewFile()) {
				FileOutputStream fos = context.openFileOutput(profile1book,
						Context.MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				// If any QuestionModel cannot be serialized, writeObject throws, the exception is
				// printed, and the old data is already gone.
				oos.writeObject(masterlistrev);
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Second slot; same result rules as getprofile1book.
	 */
	public static ArrayList<ArrayList<QuestionModel>> getprofile2book(Context context) {
		ArrayList<ArrayList<QuestionModel>> masterlistrev = new ArrayList<ArrayList<QuestionModel>>();
		if (profile2book != null) {
			File myfile = context.getFileStreamPath(profile2book);
			try {
				if (!myfile.exists())
					return null;
				FileInputStream fis = context.openFileInput(profile2book);
				ObjectInputStream ois = new ObjectInputStream(fis);
				masterlistrev = (ArrayList<ArrayList<QuestionModel>>) ois.readObject();
				fis.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return masterlistrev;
		}
		return null;
	}

	/**
	 * Second slot; a null list is stored as is and reads back as null.
	 */
	public static void setprofile2book(Context context,
			ArrayList<ArrayList<QuestionModel>> masterlistrev) {
		if (profile2book == null)
			throw new RuntimeException("FileName is null!");

		File myfile = context.getFileStreamPath(profile2book);
		try {
			if (myfile.exists() || myfile.createNewFile()) {
				FileOutputStream fos = context.openFileOutput(profile2book,
						Context.MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(masterlistrev);
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Third slot; a read error yields an empty outer list, so callers cannot tell a read error
	 * from a profile that saved an empty list.
	 */
	public static ArrayList<ArrayList<QuestionModel>> getprofile3book(Context context) {
		ArrayList<ArrayList<QuestionModel>> masterlistrev = new ArrayList<ArrayList<QuestionModel>>();
		if (profile3book != null) {
			File myfile = context.getFileStreamPath(profile3book);
			try {
				if (!myfile.exists())
					return null;
				FileInputStream fis = context.openFileInput(profile3book);
				ObjectInputStream ois = new ObjectInputStream(fis);
				masterlistrev = (ArrayList<ArrayList<QuestionModel>>) ois.readObject();
				fis.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return masterlistrev;
		}
		return null;
	}

	/**
	 * Third slot; saves the whole nested structure at once, with no partial update of a single
	 * inner list.
	 */
	public static void setprofile3book(Context context,
			ArrayList<ArrayList<QuestionModel>> masterlistrev) {
		if (profile3book == null)
			throw new RuntimeException("FileName is null!");

		File myfile = context.getFileStreamPath(profile3book);
		try {
			if (myfile.exists() || myfile.createNewFile()) {
				FileOutputStream fos = context.openFileOutput(profile3book,
						Context.MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(masterlistrev);
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fourth slot, with the same null, empty and stored results as the others.
	 */
	public static ArrayList<ArrayList<QuestionModel>> getprofile4book(Context context) {
		ArrayList<ArrayList<QuestionModel>> masterlistrev = new ArrayList<ArrayList<QuestionModel>>();
		if (profile4book != null) {
			File myfile = context.getFileStreamPath(profile4book);
			try {
				if (!myfile.exists())
					return null;
				FileInputStream fis = context.openFileInput(profile4book);
				ObjectInputStream ois = new ObjectInputStream(fis);
				masterlistrev = (ArrayList<ArrayList<QuestionModel>>) ois.readObject();
				fis.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return masterlistrev;
		}
		return null;
	}

	/**
	 * Fourth slot; failures show only in the printed stack trace.
	 */
	public static void setprofile4book(Context context,
			ArrayList<ArrayList<QuestionModel>> masterlistrev) {
		if (profile4book == null)
			throw new RuntimeException("FileName is null!");

		File myfile = context.getFileStreamPath(profile4book);
		try {
			if (myfile.exists() || myfile.createNewFile()) {
				FileOutputStream fos = context.openFileOutput(profile4book,
						Context.MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(masterlistrev);
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fifth and last slot; the stream is closed only when the read succeeds.
	 */
	public static ArrayList<ArrayList<QuestionModel>> getprofile5book(Context context) {
		ArrayList<ArrayList<QuestionModel>> masterlistrev = new ArrayList<ArrayList<QuestionModel>>();
		if (profile5book != null) {
			File myfile = context.getFileStreamPath(profile5book);
			try {
				if (!myfile.exists())
					return null;
				FileInputStream fis = context.openFileInput(profile5book);
				ObjectInputStream ois = new ObjectInputStream(fis);
				masterlistrev = (ArrayList<ArrayList<QuestionModel>>) ois.readObject();
				fis.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return masterlistrev;
		}
		return null;
	}

	/**
	 * Fifth slot; writing to a slot also creates its file on the first save.
	 */
	public static void setprofile5book(Context context,
			ArrayList<ArrayList<QuestionModel>> masterlistrev) {
		if (profile5book == null)
			throw new RuntimeException("FileName is null!");

		File myfile = context.getFileStreamPath(profile5book);
		try {
			if (myfile.exists() || myfile.createNewFile()) {
				FileOutputStream fos = context.openFileOutput(profile5book,
						Context.MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(masterlistrev);
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
