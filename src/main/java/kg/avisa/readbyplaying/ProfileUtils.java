/*
 * Saves and loads the list of ProfileModel objects with Java object serialization in the
 * app-private file named by profileDetails. getProfileDetails returns null when that file does not
 * exist. It returns an empty list when the file exists but cannot be read or deserialized.
 */
package kg.avisa.readbyplaying;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class ProfileUtils {

	private static String profileDetails = "profileDetails";
	private static String profile2Details = "profile2Details";
	private static String profile3Details = "profile3Details";
	private static String profile4Details = "profile4Details";
	private static String profile5Details = "profile5Details";
	
	
	public static ArrayList<ProfileModel> getProfileDetails(Context context) {

	ArrayList<ProfileModel> masterlistrev = null;
	ArrayList<ProfileModel> masterlist= new ArrayList<ProfileModel>();
		if (profileDetails != null) {

			File myfile = context.getFileStreamPath(profileDetails);
			FileInputStream fis=null ;
			ObjectInputStream ois=null ;
			try {
				// A missing file returns null, which is different from the empty list returned
				// after a read error.
				if (!myfile.exists())
				       return masterlistrev;

				fis = context.openFileInput(profileDetails);
				ois = new ObjectInputStream(fis);
				
				masterlist = (ArrayList<ProfileModel>) ois.readObject();
				fis.close();
				
			}
			catch (Exception e) {
				e.printStackTrace();
			
			}
			// After an exception masterlist is still the empty list created above, so that list is
			// what is returned.
			masterlistrev = masterlist;
			
		}
		return masterlistrev;
	}
	
	
	public static void setProfileDetails(Context context,
			ArrayList<ProfileModel> arrayList) {

		if (profileDetails == null)
			throw new RuntimeException("FileName is null!");

		FileOutputStream fos=null;
		ObjectOutputStream os=null;
		File myfile = context.getFileStreamPath(profileDetails);
		try {
			// The file is created if needed, and openFileOutput in MODE_PRIVATE then replaces any
			// earlier contents with the new list.
			if (myfile.exists() || myfile.createNewFile()) {
				fos = context.openFileOutput(
						profileDetails, Context.MODE_PRIVATE);


				os = new ObjectOutputStream(fos);
				os.writeObject(arrayList);
				fos.close();

				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
}
