/*
 * Robolectric tests of CategoryRepository against a real SQLite database in the test application's
 * storage. One test checks that the first call on a new install seeds the catalogue, with category
 * order, piece files and thumbnails. The other writes a version-1 database with a MY_WORK table by
 * hand and checks that opening it through the repository moves those works into "MyWork", with
 * copied files.
 */
package com.ixtafen.tint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixtafen.common.util.AppFlags;
import com.ixtafen.common.util.FileUtils;
import com.ixtafen.tint.dao.CategoryRecord;
import com.ixtafen.tint.dao.Photo;
import com.ixtafen.tint.util.CategoryRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    /**
     * Robolectric gives each test a fresh application, so the first repository call in each test
     * finds an empty database.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newInstallSeedsTheCatalogue() {
        List<String> names = new ArrayList<>();
        for (CategoryRecord record : CategoryRepository.getCategories(context)) names.add(record.getName());
        // This order comes from getCategories sorting by id, with "MyWork" inserted first.
        assertEquals("[MyWork, animals, flowers]", names.toString());

        List<Photo> works = CategoryRepository.getWorks(context, "animals");
        assertEquals(2, works.size());
        Photo first = works.get(0);
        // The image path is a file copied to disk, while the thumbnail path is an asset path; both
        // must load.
        assertNotNull(FileUtils.loadBitmap(context, first.getImagePath()));
        assertEquals("res-low/animals/" + first.getFileName(), first.getThumbPath());
        assertNotNull(FileUtils.loadBitmap(context, first.getThumbPath()));
        // A category's thumbnail is that of its first piece, and for "flowers" that is
        // triangle.png.
        assertEquals("res-low/flowers/triangle.png", CategoryRepository.findByName(context, "flowers").getThumbPath());
    }

    @Test
    public void versionOneWorksMigrateIntoMyWork() throws Exception {
        // The old layer files live under the cache directory, outside piecesDir, so copying them
        // can be observed.
        File old = new File(context.getCacheDir(), "old");
        String[] layers = {old + "/animals/ring.png", old + "/flowers/diamond.png"};
        File dbFile = context.getDatabasePath("MyWork");
        dbFile.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        // The version-1 schema: FILE_NAME holds the full path of a coloured layer.
        db.execSQL("CREATE TABLE MY_WORK (_id INTEGER PRIMARY KEY, FILE_NAME TEXT, FROM_DISK INTEGER)");
        for (String layer : layers) {
            new File(layer).getParentFile().mkdirs();
            // Each file's content is its own path, so every copy can be matched byte for byte to
            // its source.
            org.apache.commons.io.FileUtils.writeStringToFile(new File(layer), layer, "UTF-8");
            db.execSQL("INSERT INTO MY_WORK (FILE_NAME, FROM_DISK) VALUES (?, 0)", new Object[]{layer});
        }
        // Marking the file as version 1 makes the helper upgrade it on the next open.
        db.setVersion(1);
        db.close();

        // The first repository call opens and upgrades the database.
        List<Photo> works = CategoryRepository.getWorks(context, "MyWork");
        assertEquals(2, works.size());
        for (int i = 0; i < 2; i++) {
            Photo work = works.get(i);
            // Strips the old prefix, for example leaving "/animals/ring.png", which must reappear
            // under piecesDir.
            String piece = layers[i].substring(old.toString().length());
            assertEquals(AppFlags.piecesDir + piece, work.getImagePath());
            assertTrue(new File(work.getImagePath()).isFile());
            assertTrue(work.isColored());
            File copy = new File(work.getPaintPath());
            // The paint path must point to a new copy, not to the old layer file.
            assertTrue(!copy.getPath().equals(layers[i]));
            assertArrayEquals(layers[i].getBytes("UTF-8"), org.apache.commons.io.FileUtils.readFileToByteArray(copy));
        }
    }
}
