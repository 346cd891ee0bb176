package com.ixtafen.tint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixtafen.common.util.AppFlags;
import com.ixtafen.common.util.FileUtils;
import com.ixtafen.tint.dao.CategoryDao;
import com.ixtafen.tint.dao.CategoryRecord;
import com.ixtafen.tint.dao.Photo;
import com.ixtafen.tint.dao.WorkDao;
import com.ixtafen.tint.util.CategoryRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newInstallSeedsCatalogueAndSavesWorks() {
        List<String> names = new ArrayList<>();
        for (CategoryRecord record : CategoryRepository.getCategories(context)) names.add(record.getName());
        assertEquals("[MyWork, animals, flowers]", names.toString());

        List<Photo> works = CategoryRepository.getWorks(context, "animals");
        assertEquals(2, works.size());
        Photo first = works.get(0);
        assertTrue(new File(first.getImagePath()).isFile());
        assertNotNull(FileUtils.loadBitmap(context, first.getImagePath()));
        assertEquals("res-low/animals/" + first.getFileName(), first.getThumbPath());
        assertNotNull(FileUtils.loadBitmap(context, first.getThumbPath()));

        // What a save does: update the work, then the category of the work last opened.
        Photo work = CategoryRepository.getWork(context, first.getId());
        WorkDao workDao = CategoryRepository.getWorkDao(context);
        work.setColored(true);
        work.setPaintPath("/layer.png");
        work.setModified(true);
        work.setUpdateTime(new Date(5000));
        workDao.update(work);
        workDao.getDatabase().close();
        CategoryDao categoryDao = CategoryRepository.getCategoryDao(context);
        CategoryRecord category = CategoryRepository.getCategory(categoryDao);
        category.setThumbPath("/thumb.png");
        category.setModified(true);
        categoryDao.update(category);
        categoryDao.getDatabase().close();

        Photo read = CategoryRepository.getPhoto(context, first.getId());
        assertTrue(read.isColored() && read.isModified());
        assertEquals("/layer.png", read.getPaintPath());
        assertEquals(5000, read.getUpdateTime().getTime());
        assertEquals("/thumb.png", CategoryRepository.findByName(context, "animals").getThumbPath());
        assertEquals("res-low/flowers/triangle.png", CategoryRepository.findByName(context, "flowers").getThumbPath());
    }

    @Test
    public void versionOneWorksMigrateIntoMyWork() throws Exception {
        File old = new File(context.getCacheDir(), "old");
        String[] layers = {old + "/animals/ring.png", old + "/flowers/diamond.png"};
        File dbFile = context.getDatabasePath("MyWork");
        dbFile.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        db.execSQL("CREATE TABLE MY_WORK (_id INTEGER PRIMARY KEY, FILE_NAME TEXT, FROM_DISK INTEGER)");
        for (String layer : layers) {
            new File(layer).getParentFile().mkdirs();
            org.apache.commons.io.FileUtils.writeStringToFile(new File(layer), layer, "UTF-8");
            db.execSQL("INSERT INTO MY_WORK (FILE_NAME, FROM_DISK) VALUES (?, 0)", new Object[]{layer});
        }
        db.setVersion(1);
        db.close();

        List<Photo> works = CategoryRepository.getWorks(context, "MyWork");
        assertEquals(2, works.size());
        for (int i = 0; i < 2; i++) {
            Photo work = works.get(i);
            String piece = layers[i].substring(old.toString().length());
            assertEquals(AppFlags.piecesDir + piece, work.getImagePath());
            assertTrue(new File(work.getImagePath()).isFile());
            assertTrue(work.isColored());
            File copy = new File(work.getPaintPath());
            assertTrue(!copy.getPath().equals(layers[i]));
            assertArrayEquals(layers[i].getBytes("UTF-8"), org.apache.commons.io.FileUtils.readFileToByteArray(copy));
        }
        assertNotNull(CategoryRepository.findByName(context, "MyWork"));
    }
}
