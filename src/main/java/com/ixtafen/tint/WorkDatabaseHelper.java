/*
 * Moves saved paintings from the MY_WORK table into Photo rows during a schema upgrade. onUpgrade
 * reads each old row's file name and disk flag, lets the superclass upgrade the schema, and then
 * builds one Photo per row it keeps. It copies the painting to a new file, or composites it first,
 * and inserts all rows in one transaction. The last migrated painting becomes the last work in
 * ColorPrefs.
 */
package com.ixtafen.tint;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;

import com.ixtafen.common.util.AppFlags;
import com.ixtafen.common.util.FileUtils;
import com.ixtafen.common.util.Lists;
import com.ixtafen.common.util.Logger;
import com.ixtafen.tint.dao.DaoMaster;
import com.ixtafen.tint.dao.Photo;
import com.ixtafen.tint.dao.WorkDao;
import com.ixtafen.tint.util.ColorPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class WorkDatabaseHelper extends DaoMaster.OpenHelper {
    private Context context;

    public WorkDatabaseHelper(Context context) {
        super(context, "MyWork", null);
        this.context = context;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        boolean isCn = ColorPrefs.getLanguage(context) == ColorPrefs.LANGUAGE_CN;

        // Rows are read before super.onUpgrade, so the old values are in memory whatever the
        // superclass does to the tables. Column 1 is the file name and column 2 the disk flag.
        Cursor cursor = db.rawQuery("select * from MY_WORK", null);
        ArrayList<String> fileNames = Lists.newArrayList();
        ArrayList<Boolean> fromDisk = Lists.newArrayList();
        if(cursor != null && cursor.moveToFirst()) {
            do {
                fileNames.add(cursor.getString(1));
                fromDisk.add(cursor.getInt(2) == 1);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        Logger.debug(fileNames.toString());

        super.onUpgrade(db, oldVersion, newVersion);

        WorkDao workDao = new DaoMaster(db).newSession().getWorkDao();
        ArrayList<Photo> photos = Lists.newArrayList();

        for (int j = 0; j < fileNames.size(); j++) {
            String fileName = fileNames.get(j);
            // A row is kept unless the language is Chinese, the row is from disk and its name has
            // no @.
            if(!isCn || !fromDisk.get(j) || fileName.contains("@")) {
                Photo photo = new Photo();
                photo.setColored(true);
                photo.setCategory("MyWork");
                Date modifyDate = new Date();
                photo.setUpdateTime(modifyDate);
                photo.setCreateTime(modifyDate);
                photo.setUnlocked(true);
                photo.setVersion(oldVersion);
                // For example, work/cat/piece.snapshot gets the thumbnail path work/cat/piece.png.
                String thumbPath = fileName.replace("snapshot", "png");
                photo.setThumbPath(thumbPath);
                try {
                    String cateDirPath;
                    String pieceName;
                    if (fromDisk.get(j)) {
                        // Disk names need at least three @-separated parts. For a/b/piece@cat@x
                        // the category folder is cat and the piece is piece.png; shorter names are
                        // skipped.
                        String[] split = fileName.split("@");
                        if(split.length < 3) continue;

                        cateDirPath = AppFlags.piecesDir + File.separator + split[1];
                        pieceName = split[0].substring(split[0].lastIndexOf("/") + 1) + ".png";
                    } else {
                        // For x/cat/piece.snapshot the folder is cat and the piece is
                        // piece.snapshot, or piece.png when the language is Chinese.
                        String[] strings = fileName.split("/");
                        cateDirPath = AppFlags.piecesDir + File.separator + strings[strings.length - 2];
                        pieceName = strings[strings.length - 1];
                        if (isCn) {
                            pieceName = pieceName.substring(0, pieceName.lastIndexOf(".")) + ".png";
                        }
                    }
                    if (pieceName.contains("owls") && !isCn) {
                        continue;
                    }

                    Logger.debug("dir:" + cateDirPath + " | item:" + pieceName);
                    String file = cateDirPath + File.separator + pieceName;
                    photo.setImagePath(file);
                    photo.setFileName(pieceName);

                    // A random UUID name under the files directory keeps each migrated painting
                    // from overwriting another.
                    File f = new File(context.getFilesDir(), UUID.randomUUID().toString());
                    // For Chinese disk rows the piece's line art is drawn over the saved painting,
                    // and the result is written to the new file.
                    if(fromDisk.get(j) && isCn) {
                        Bitmap bitmap = FileUtils.loadBitmap(context, photo.getImagePath());
                        Bitmap original;
                        // inMutable exists from Honeycomb on; earlier versions copy the decoded
                        // bitmap to a mutable ARGB_8888 one so the Canvas can draw on it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inMutable = true;
                            original = BitmapFactory.decodeFile(fileName, options);
                        } else {
                            original = BitmapFactory.decodeFile(fileName).copy(Bitmap.Config.ARGB_8888, true);
                        }
                        Canvas canvas = new Canvas(original);
                        canvas.drawBitmap(bitmap, 0, 0, null);
                        FileUtils.saveBitmap(original, f);
                    } else {
                        // Other rows are copied byte for byte; try-with-resources closes both
                        // streams.
                        try (FileInputStream in = new FileInputStream(fileName); FileOutputStream out = new FileOutputStream(f)) {
                            org.apache.commons.io.IOUtils.copy(in, out);
                        }
                    }

                    photo.setPaintPath(f.getAbsolutePath());
                    photos.add(photo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The last successfully migrated row becomes the last work; with no rows the preference is
        // left unchanged.
        if(!photos.isEmpty()) {
            ColorPrefs.setLastWork(context, photos.get(photos.size() - 1).getPaintPath());
        }
        workDao.insertInTx(photos);
    }
}
