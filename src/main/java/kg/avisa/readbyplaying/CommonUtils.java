/*
 * Saves and loads one ArrayList of LevelModel for each of five profile slots, each slot in its own
 * file in the app's private storage, using Java object serialization. Each slot has a getProfileN
 * and setProfileN pair that differ only in the file name, so a list saved with setProfile3 comes
 * back only through getProfile3. Read and write failures are printed and swallowed rather than
 * thrown.
 */
package kg.avisa.readbyplaying;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class CommonUtils {

	/**
	 * File names of the five slots, relative to the app's private files directory; renaming one
	 * leaves data saved under the old name unreachable.
	 */
	private static String Profile1 = "profile1";
	private static String Profile2 = "profile2";
	private static String Profile3 = "profile3";
	private static String Profile4 = "profile4";
	private static String Profile5 = "profile5";

	/**
	 * Returns null when nothing has been saved yet and the stored list when the read works. If the
	 * file exists but cannot be read or cast, it returns an empty list, because the freshly made
	 * list is returned unchanged.
	 */
	public static ArrayList<LevelModel> getProfile1(Context context) {
		ArrayList<LevelModel> masterlistrev = new ArrayList<LevelModel>();
		if (Profile1 != null) {
			File myfile = context.getFileStreamPath(Profile1);
			try {
				if (!myfile.exists())
					return null;
				FileInputStream fis = context.openFileInput(Profile1);
				ObjectInputStream ois = new ObjectInputStream(fis);
				// The file holds whatever setProfile1 wrote; if LevelModel's serialized form
				// changes, readObject throws and the method falls back to the empty list.
				masterlistrev = (ArrayList<LevelModel>) ois.readObject();
				fis.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return masterlistrev;
		}
		return null;
	}

	/**
	 * Writes the whole list and replaces any earlier contents, since openFileOutput in
	 * MODE_PRIVATE truncates the file. Passing null is allowed; it is stored and later read back
	 * as null.
	 */
	public static void setProfile1(Context context,
			ArrayList<LevelModel> masterlistrev) {
		if (Profile1 == null)
			throw new RuntimeException("FileName is null!");

		File myfile = context.getFileStreamPath(Profile1);
		try {
			// createNewFile runs only when the file is missing; if it returns false, the write is
			// skipped without any message.
			if (myfile.exists() || myfile.createNewFile()) {
				FileOutputStream fos = context.openFileOutput(Profile1,
						Context.MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				// Every object reachable from the list must be Serializable, otherwise writeObject
				// throws and the error is only printed, after the old contents were already
				// truncated on open.
				oos.writeObject(masterlistrev);
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same contract as getProfile1 for the second slot: null when there is no file, an empty list
	 * on a read error.
	 */
	public static ArrayList<LevelModel> getProfile2(Context context) {
		ArrayList<LevelModel> masterlistrev = new ArrayList<LevelModel>();
		if (Profile2 != null) {
			File myfile = context.getFileStreamPath(Profile2);
			try {
				if (!myfile.exists())
					return null;
				FileInputStream fis = context.openFileInput(Profile2);
				ObjectInputStream ois = new ObjectInputStream(fis);
				masterlistrev = (ArrayList<LevelModel>) ois.readObject();
				fis.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return masterlistrev;
		}
		return null;
	}

	/**
	 * Same overwrite-on-save behaviour as setProfile1, for the second slot.
	 */
	public static void setProfile2(Context context,
			ArrayList<LevelModel> masterlistrev) {
		if (Profile2 == null)
			throw new RuntimeException("FileName is null!");

		File myfile = context.getFileStreamPath(Profile2);
		try {
			if (myfile.exists() || myfile.createNewFile()) {
				FileOutputStream fos = context.openFileOutput(Profile2,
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
	 * Third slot; reads only what setProfile3 wrote.
	 */
	public static ArrayList<LevelModel> getProfile3(Context context) {
		ArrayList<LevelModel> masterlistrev = new ArrayList<LevelModel>();
		if (Profile3 != null) {
			File myfile = context.getFileStreamPath(Profile3);
			try {
				if (!myfile.exists())
					return null;
				FileInputStream fis = context.openFileInput(Profile3);
				ObjectInputStream ois = new ObjectInputStream(fis);
				masterlistrev = (ArrayList<LevelModel>) ois.readObject();
				fis.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return masterlistrev;
		}
		return null;
	}

	/**
	 * Third slot; each call replaces the whole saved list rather than appending to it.
	 */
	public static void setProfile3(Context context,
			ArrayList<LevelModel> masterlistrev) {
		if (Profile3 == null)
			throw new RuntimeException("FileName is null!");

		File myfile = context.getFileStreamPath(Profile3);
		try {
			if (myfile.exists() || myfile.createNewFile()) {
				FileOutputStream fos = context.openFileOutput(Profile3,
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
	 * Fourth slot, with the same null-versus-empty result rules as the other getters.
	 */
	public static ArrayList<LevelModel> getProfile4(Context context) {
		ArrayList<LevelModel> masterlistrev = new ArrayList<LevelModel>();
		if (Profile4 != null) {
			File myfile = context.getFileStreamPath(Profile4);
			try {
				if (!myfile.exists())
					return null;
				FileInputStream fis = context.openFileInput(Profile4);
				ObjectInputStream ois = new ObjectInputStream(fis);
				masterlistrev = (ArrayList<LevelModel>) ois.readObject();
				fis.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return masterlistrev;
		}
		return null;
	}

	/**
	 * Fourth slot; errors are printed and the caller gets no signal that the save failed.
	 */
	public static void setProfile4(Context context,
			ArrayList<LevelModel> masterlistrev) {
		if (Profile4 == null)
			throw new RuntimeException("FileName is null!");

		File myfile = context.getFileStreamPath(Profile4);
		try {
			if (myfile.exists() || myfile.createNewFile()) {
				FileOutputStream fos = context.openFileOutput(Profile4,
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
	 * Fifth and last slot; a slot beyond five needs its own file name field and its own get and
	 * set pair.
	 */
	public static ArrayList<LevelModel> getProfile5(Context context) {
		ArrayList<LevelModel> masterlistrev = new ArrayList<LevelModel>();
		if (Profile5 != null) {
			File myfile = context.getFileStreamPath(Profile5);
			try {
				if (!myfile.exists())
					return null;
				FileInputStream fis = context.openFileInput(Profile5);
				ObjectInputStream ois = new ObjectInputStream(fis);
				masterlistrev = (ArrayList<LevelModel>) ois.readObject();
				fis.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return masterlistrev;
		}
		return null;
	}

	/**
	 * Fifth slot; the name check can only throw if the field above is set to null.
	 */
	public static void setProfile5(Context context,
			ArrayList<LevelModel> masterlistrev) {
		if (Profile5 == null)
			throw new RuntimeException("FileName is null!");

		File myfile = context.getFileStreamPath(Profile5);
		try {
			if (myfile.exists() || myfile.createNewFile()) {
				FileOutputStream fos = context.openFileOutput(Profile5,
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
