/*
 * Reads works and categories from the greenDAO database through short-lived sessions. Every public
 * call goes through openSession, which points AppFlags.piecesDir at the files directory, opens the
 * database (letting the helper create or upgrade it), and seeds the catalogue the first time it
 * finds no categories. Look-ups close the database before returning. getWork also records the
 * work's category in static state, which getCategory later reads, so getCategory must be called
 * after getWork. isLocked combines preference flags from ColorPrefs with a count of locked works.
 */
package com.ixtafen.tint.util;

import android.content.Context;

import com.ixtafen.common.util.AppFlags;
import com.ixtafen.common.util.FileUtils;
import com.ixtafen.common.util.Logger;
import com.ixtafen.tint.WorkDatabaseHelper;
import com.ixtafen.tint.dao.CategoryDao;
import com.ixtafen.tint.dao.CategoryRecord;
import com.ixtafen.tint.dao.DaoMaster;
import com.ixtafen.tint.dao.DaoSession;
import com.ixtafen.tint.dao.Photo;
import com.ixtafen.tint.dao.WorkDao;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Finds works and categories in the database "MyWork". Every call opens its own session: the
 * look-ups close it again, while getWorkDao and getCategoryDao leave that to the caller
 * (dao.getDatabase().close()). The first call seeds the catalogue.
 */
public class CategoryRepository {
    /** The category of the user's own copies and of migrated works. */
    public static final String MY_WORK = "MyWork";

    /** Bundled categories and their pieces, in catalogue order (assets pieces/ and res-low/). */
    private static final String[][] CATALOGUE = {
            {"animals", "ring.png", "square.png"},
            {"flowers", "triangle.png", "diamond.png"}};

    /** The catalogue's category whose works stay locked until the app is shared or it is bought. */
    private static final String LOCKED_CATEGORY = "flowers";

    /**
     * Shared by all callers and written only by getWork; it stays null until a work is found.
     */
    private static String lastCategory;

    /**
     * Synchronized on the class, so two first calls cannot both see an empty category table and
     * seed it twice. Each call builds a new helper and database connection, and the caller must
     * close that connection.
     */
    private static synchronized DaoSession openSession(Context context) {
        // WorkDatabaseHelper.onUpgrade reads piecesDir, so it is set before the database opens.
        AppFlags.piecesDir = new File(context.getFilesDir(), "pieces").getAbsolutePath();
        DaoSession session = new DaoMaster(new WorkDatabaseHelper(context).getWritableDatabase()).newSession();
        // Seeding depends only on the category table: a database that has categories but no works
        // is not seeded again.
        if (session.getCategoryDao().count() == 0) {
            seed(context, session);
        }
        return session;
    }

    /**
     * Copies the bundled line art to AppFlags.piecesDir and adds "MyWork" and the catalogue's
     * categories and works. A category's picture is its first piece on disk, its thumbnail that piece's thumbnail.
     */
    private static void seed(Context context, DaoSession session) {
        // One timestamp is shared by every seeded row.
        Date now = new Date();
        List<CategoryRecord> categories = new ArrayList<>();
        List<Photo> works = new ArrayList<>();
        // Inserted first so that it receives the lowest id; getCategories sorts by id to list
        // "MyWork" first.
        categories.add(newCategory(MY_WORK, "res-low/mywork.png", "res-low/mywork.png", now));
        for (String[] entry : CATALOGUE) {
            String category = entry[0];
            File dir = new File(AppFlags.piecesDir, category);
            dir.mkdirs();
            // The category picture is the absolute path of the first piece on disk, while its
            // thumbnail is an asset path, for example "res-low/animals/ring.png".
            categories.add(newCategory(category, new File(dir, entry[1]).getAbsolutePath(), "res-low/" + category + "/" + entry[1], now));
            // Starts at 1 because entry[0] is the category name.
            for (int i = 1; i < entry.length; i++) {
                File piece = new File(dir, entry[i]);
                InputStream is = null;
                try {
                    is = context.getAssets().open("pieces/" + category + "/" + entry[i]);
                    FileUtils.copy(is, piece);
                } catch (IOException e) {
                    Logger.error("cannot copy piece " + piece + ": " + e);
                } finally {
                    // Runs whether or not the copy succeeded, so the asset stream is always passed
                    // on to be closed.
                    FileUtils.closeQuietly(is);
                }
                Photo work = new Photo();
                work.setCategory(category);
                work.setFileName(entry[i]);
                work.setImagePath(piece.getAbsolutePath());
                work.setPaintPath("");
                work.setThumbPath("res-low/" + category + "/" + entry[i]);
                work.setCreateTime(now);
                work.setUpdateTime(now);
                // Only works of LOCKED_CATEGORY start locked; isLocked counts exactly these rows.
                work.setUnlocked(!LOCKED_CATEGORY.equals(category));
                work.setVersion(DaoMaster.SCHEMA_VERSION);
                works.add(work);
            }
        }
        // Categories go in before works, each list in a single transaction, and ids follow list
        // order, which the id sorting in getCategories and getWorks depends on.
        session.getCategoryDao().insertInTx(categories);
        session.getWorkDao().insertInTx(works);
    }

    private static CategoryRecord newCategory(String name, String imagePath, String thumbPath, Date now) {
        CategoryRecord record = new CategoryRecord();
        record.setName(name);
        record.setImagePath(imagePath);
        record.setThumbPath(thumbPath);
        record.setUpdateTime(now);
        return record;
    }

    /**
     * The work with the given id, or null. Its category is remembered for getCategory.
     */
    public static Photo getWork(Context context, long id) {
        DaoSession session = openSession(context);
        // Loads by primary key and returns null when no row has that id.
        Photo work = session.getWorkDao().load(id);
        session.getDatabase().close();
        // A miss leaves lastCategory unchanged, so getCategory keeps returning the previously
        // found work's category.
        if (work != null) {
            lastCategory = work.getCategory();
        }
        return work;
    }

    public static Photo getPhoto(Context context, long id) {
        // Same lookup and the same lastCategory side effect as getWork.
        return getWork(context, id);
    }

    /** The caller closes the database: dao.getDatabase().close(). */
    public static WorkDao getWorkDao(Context context) {
        // The session's database stays open until the caller closes it.
        return openSession(context).getWorkDao();
    }

    /** The caller closes the database: dao.getDatabase().close(). */
    public static CategoryDao getCategoryDao(Context context) {
        return openSession(context).getCategoryDao();
    }

    /**
     * The category row of the work getWork (or getPhoto) returned last, that is the work being
     * coloured, read through the given dao; null if none was opened.
     */
    public static CategoryRecord getCategory(CategoryDao categoryDao) {
        // Returns without querying when no work has been found yet.
        if (lastCategory == null) return null;
        return byName(categoryDao, lastCategory);
    }

    private static CategoryRecord byName(CategoryDao categoryDao, String name) {
        // unique() returns null when no row matches and throws when several do, so category names
        // are expected to be unique.
        return categoryDao.queryBuilder().where(CategoryDao.Properties.Name.eq(name)).unique();
    }

    /** The category of that name, or null. */
    public static CategoryRecord findByName(Context context, String name) {
        DaoSession session = openSession(context);
        CategoryRecord record = byName(session.getCategoryDao(), name);
        session.getDatabase().close();
        return record;
    }

    /**
     * True while the category has a locked work, the share prompt is still on and neither its
     * product nor "unlock_category_all" was bought.
     */
    public static boolean isLocked(Context context, String category) {
        // The preference checks come first, so the database is opened only when a lock could still
        // apply; with the share prompt switched off the answer is false whatever the rows say.
        if (!ColorPrefs.shouldShowSharePrompt(context) || ColorPrefs.isPurchased(context, "unlock_category_all")
                || ColorPrefs.isPurchased(context, FileUtils.getCategorySku(category))) return false;
        DaoSession session = openSession(context);
        // Counts the category's works whose UNLOCKED is 0; for example, seeded "flowers" has two,
        // so it counts as locked.
        long locked = session.getWorkDao().queryBuilder()
                .where(WorkDao.Properties.Category.eq(category), WorkDao.Properties.Unlocked.eq(false)).count();
        session.getDatabase().close();
        return locked > 0;
    }

    /** All categories: "MyWork" first, then the catalogue in its order. */
    public static List<CategoryRecord> getCategories(Context context) {
        DaoSession session = openSession(context);
        // Sorting by id gives insertion order, which seed arranged as "MyWork" followed by the
        // catalogue.
        List<CategoryRecord> records = session.getCategoryDao().queryBuilder()
                .orderAsc(CategoryDao.Properties.Id).list();
        session.getDatabase().close();
        return records;
    }

    /** The works of the category, oldest first. */
    public static List<Photo> getWorks(Context context, String category) {
        DaoSession session = openSession(context);
        // "Oldest" means lowest id, not earliest createTime; seeded works all share one
        // createTime.
        List<Photo> works = session.getWorkDao().queryBuilder()
                .where(WorkDao.Properties.Category.eq(category)).orderAsc(WorkDao.Properties.Id).list();
        session.getDatabase().close();
        return works;
    }
}
