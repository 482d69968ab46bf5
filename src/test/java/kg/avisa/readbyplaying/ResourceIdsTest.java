/*
 * Reads every static field of R's nested classes by reflection. For each id that the packaged
 * resources know, it checks that the resource's type and entry name match the class and field the
 * id came from.
 */
package kg.avisa.readbyplaying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * R.java is kept by hand: every id it gives must name the same resource in the packaged apk.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void everyPackagedResourceHasTheIdThatRJavaGivesIt() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int found = 0;
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String name;
                try {
                    name = res.getResourceName(id);
                } catch (Resources.NotFoundException e) {
                    continue; // named in R.java, not held in res
                }
                // Entry names may hold dots where field names have underscores, so the entry name
                // is compared with each dot turned into '_'.
                assertEquals("kg.avisa.readbyplaying:" + type.getSimpleName() + "/" + field.getName(),
                        name.substring(0, name.indexOf('/')) + "/" + res.getResourceEntryName(id).replace('.', '_'));
                found++;
            }
        }
        // The count guards against a run in which almost no id resolves and every field is
        // skipped.
        assertTrue("too few resources packaged: " + found, found > 30);
        assertEquals("kg.avisa.readbyplaying:layout/homepage", res.getResourceName(R.layout.homepage));
    }
}
