/*
 * Shows a frameless menu of actions for one saved coloring work and runs the chosen action. show
 * creates the dialog with a work id and a flag. onCreateView binds the views, reads both
 * arguments, hides or reveals items from the flag and loads the work, which every click path then
 * uses. onClick can start the coloring or sharing screens, copy the work into the MyWork category,
 * save a flattened picture to public storage, or render a live-wallpaper image; the last two run
 * on a BackgroundTask. Two local flags then decide whether the dialog closes and whether the host
 * WorkCollectionActivity deletes the work.
 */
package com.ixtafen.tint;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtafen.common.util.AppFlags;
import com.ixtafen.common.util.FileUtils;
import com.ixtafen.common.util.Logger;
import com.ixtafen.common.widget.ImageMatrixHelper;
import com.ixtafen.tint.dao.Photo;
import com.ixtafen.tint.dao.WorkDao;
import com.ixtafen.tint.util.BackgroundTask;
import com.ixtafen.tint.util.CategoryRepository;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MenuDialog extends SkinFragment {
    /**
     * Also used as the fragment tag, which show checks so that at most one menu is added at a
     * time.
     */
    private static final String TAG = "MenuDialog";

    /**
     * Set in onAttach. onClick uses it for the finishing check and for the deleteWork call on the
     * host.
     */
    private Activity activity;
    @BindView(R.id.new_)
    View firstItem;
    @BindView(R.id.delete)
    View delete;
    @BindView(R.id.wallpaper)
    View wallpaper;
    /**
     * True when the menu is opened from the user's own works. Then the new item is hidden and
     * delete, and possibly wallpaper, are shown.
     */
    private boolean fromMyWork;
    /**
     * Loaded in onCreateView from the KEY_WORK_ID argument. onClick and both renderers read it, so
     * clicks rely on onCreateView having run first.
     */
    private Photo work;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the dialog frame and title, leaving the look to R.style.MenuDialog.
        setStyle(STYLE_NO_FRAME, R.style.MenuDialog);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.menu_dialog, container, false);
        ButterKnife.bind(this, rootView);
        // Arguments are only set by show. A dialog built any other way has null arguments and
        // fails here.
        fromMyWork = getArguments().getBoolean("key_from_mywork", false);
        if (fromMyWork) {
            firstItem.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
            // The wallpaper item is shown only if some activity handles the live-wallpaper picker
            // intent, because a successful wallpaper click may launch that same intent.
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                wallpaper.setVisibility(View.VISIBLE);
            }
        }
        work = CategoryRepository.getWork(getActivity(), getArguments().getLong("KEY_WORK_ID"));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.new_, R.id.continue_, R.id.share, R.id.save, R.id.delete, R.id.wallpaper})
    public void onClick(View view) {
        // deleteWork starts true, and every branch that must not delete clears it, so only the
        // delete item leaves it set. dismiss requests closing after the switch. Branches that
        // close the dialog themselves, such as continue or the background results, leave it false.
        boolean deleteWork = true;
        boolean dismiss = false;
        switch (view.getId()) {
            case R.id.new_:
                // move the edited work into "MyWork" and reset the original to its template
                if (work.isColored()) {
                    // The copy takes the current paint, thumb and file name, so it keeps the
                    // colored result while the original row below is reset.
                    WorkDao workDao = CategoryRepository.getWorkDao(getActivity());
                    Photo workAlbum = new Photo();
                    workAlbum.setCategory("MyWork");
                    workAlbum.setImagePath(work.getImagePath());
                    workAlbum.setColored(true);
                    workAlbum.setUnlocked(true);
                    Date date = new Date();
                    workAlbum.setCreateTime(date);
                    workAlbum.setUpdateTime(date);
                    workAlbum.setPaintPath(work.getPaintPath());
                    workAlbum.setFileName(work.getFileName());
                    workAlbum.setThumbPath(work.getThumbPath());
                    workDao.insert(workAlbum);

                    work.setColored(false);
                    // The original row's thumb is pointed back at a template path built as
                    // res-low/<category>/<fileName>, and its paint path is emptied, so it no
                    // longer refers to the copied paint file.
                    work.setThumbPath("res-low" + File.separator + work.getCategory() + File.separator + work.getFileName());
                    work.setPaintPath("");
                    work.setUpdateTime(date);
                    work.setModified(false);
                    workDao.update(work);
                    // The DAO's database is closed only in this branch, after both writes.
                    workDao.getDatabase().close();
                }
                // This runs whether or not the work was colored, so an uncolored work just opens
                // for editing.
                TintActivity.start(getActivity(), work.getId());
                deleteWork = false;
                dismiss = true;
                break;

            case R.id.continue_:
                deleteWork = false;
                // The host is read before dismiss() so that the launch below uses the activity
                // captured while the fragment was still attached.
                FragmentActivity activity = getActivity();
                dismiss();
                TintActivity.start(activity, work.getId());
                break;

            case R.id.share:
                deleteWork = false;
                dismiss = true;
                ShareActivity.startForWork(getActivity(), work.getId());
                break;

            case R.id.save:
                deleteWork = false;
                // Without storage permission this only asks for it and leaves the menu open, so
                // the user must tap save again after granting.
                if (FileUtils.hasStoragePermission(getActivity())) {
                    // Hiding the menu view keeps it out of sight without dismissing it, because
                    // onPostExecute still needs this fragment to hide the loading dialog, dismiss
                    // and toast.
                    getView().setVisibility(View.INVISIBLE);
                    LoadingDialog.show(getActivity(), getString(R.string.save2Alblum));
                    new BackgroundTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... voids) {
                            // Runs off the UI thread. Any failure inside saveToAlbum comes back as
                            // false, not as an exception.
                            return saveToAlbum();
                        }

                        @Override
                        protected void onPostExecute(Boolean saved) {
                            LoadingDialog.hide(getActivity());
                            dismiss();
                            Toast.makeText(getActivity(), saved ? R.string.operate_success : R.string.operate_failed, Toast.LENGTH_SHORT).show();
                        }
                    }.execute();
                } else {
                    FileUtils.requestStoragePermission(getActivity());
                }
                break;

            case R.id.delete:
                dismiss = true;
                break;

            case R.id.wallpaper:
                deleteWork = false;
                getView().setVisibility(View.INVISIBLE);
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
                WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
                String wallpaperPkg = wallpaperInfo != null ? wallpaperInfo.getPackageName() : null;
                // isCurrent is true only when the active wallpaper is a live wallpaper from this
                // app's package. A static wallpaper gives null info and therefore false.
                final boolean isCurrent = getActivity().getPackageName().equals(wallpaperPkg);

                LoadingDialog.show(getActivity(), getString(isCurrent ? R.string.update_wallpaper : R.string.gen_wallpaper));
                new BackgroundTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        return generateWallpaper();
                    }

                    @Override
                    protected void onPostExecute(Boolean generated) {
                        LoadingDialog.hide(getActivity());
                        dismiss();
                        // On failure nothing is launched. On success, if this app is not yet the
                        // live wallpaper, the system picker opens with MyWallpaperService
                        // preselected; otherwise only the file was rewritten and a success toast
                        // is shown.
                        if (!generated) {
                            Toast.makeText(getActivity(), R.string.operate_failed, Toast.LENGTH_SHORT).show();
                        } else if (!isCurrent) {
                            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                    new ComponentName(getActivity(), MyWallpaperService.class));
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), R.string.operate_success, Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();
                break;

            default:
                deleteWork = false;
                dismiss = true;
                break;
        }
        // The finishing check stops dismiss from running on a host that is already closing.
        if (dismiss && !this.activity.isFinishing()) {
            dismiss();
        }
        // Only the delete item reaches here with deleteWork still true, and nothing is removed
        // unless the host is a WorkCollectionActivity.
        if (deleteWork) {
            if (this.activity instanceof WorkCollectionActivity) {
                ((WorkCollectionActivity) this.activity).deleteWork();
            }
        }
    }

    /**
     * Renders the work onto a screen-sized bitmap and writes it to MyWallpaperService's wallpaper
     * file. Any exception, including a null decode of the paint file, returns false.
     */
    private boolean generateWallpaper() {
        try {
            Bitmap screen = Bitmap.createBitmap(getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
            Bitmap coloredBitmap = BitmapFactory.decodeFile(work.getPaintPath());
            Matrix imageMatrix = new Matrix();
            // imageMatrix stays the identity unless the helper calls this listener, so the drawing
            // below relies on setup having reported the fitted image-to-screen matrix.
            ImageMatrixHelper matrixHelper = new ImageMatrixHelper(getActivity(), new ImageMatrixHelper.OnMatrixChangeListener() {
                @Override
                public void onMatrixChanged(Matrix matrix, boolean isFreeScale) {
                    imageMatrix.set(matrix);
                }
            });
            matrixHelper.setup(screen.getWidth(), screen.getHeight(), coloredBitmap.getWidth(), coloredBitmap.getHeight());
            Canvas canvas = new Canvas(screen);
            // The paint layer's top-left pixel sets the background color for the whole screen.
            int color = coloredBitmap.getPixel(0, 0);
            // fill the screen with the image's corner color, white behind the image area
            if (color != Color.TRANSPARENT) {
                float[] floats = new float[9];
                imageMatrix.getValues(floats);
                // The white band spans the full width and the image's scaled height, moved down by
                // the matrix's vertical offset. For example, a 1000 px high image at scale 1.08
                // with offset 380 gives rows 380 to 1460.
                Rect rect = new Rect(0, 0, screen.getWidth(), (int) (coloredBitmap.getHeight() * floats[Matrix.MSCALE_Y] + 0.5f));
                rect.offset(0, (int) (floats[Matrix.MTRANS_Y] + 0.5f));
                canvas.drawColor(color);
                // save and restore confine the clip to the white fill, so the bitmap draws below
                // are not clipped.
                canvas.save();
                canvas.clipRect(rect);
                canvas.drawColor(Color.WHITE);
                canvas.restore();
            } else {
                canvas.drawColor(Color.WHITE);
            }
            // The paint layer is drawn first, then the line art on top with the same matrix, so
            // the lines stay aligned over the colors.
            canvas.drawBitmap(coloredBitmap, imageMatrix, null);
            coloredBitmap.recycle();
            Bitmap lineBitmap = FileUtils.loadBitmap(getActivity(), work.getImagePath());
            canvas.drawBitmap(lineBitmap, imageMatrix, null);
            lineBitmap.recycle();
            FileUtils.saveBitmap(screen, MyWallpaperService.getWallpaperFile(getActivity()));
            screen.recycle();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Tries a subfolder in the public Pictures folder, then in Downloads, then at a fixed path.
     * The PNG is named from the local time to the second, so two saves in the same second share
     * one name.
     */
    private boolean saveToAlbum() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "colorfit");

        // A folder is kept if it already exists or if mkdir creates it. mkdir creates only the
        // last path level.
        if (!folder.exists() && !folder.mkdir()) {
            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "colorfit");
            if (!folder.exists() && !folder.mkdir()) {
                folder = new File("/sdcard/colorfit");
                folder.mkdir();
            }
        }

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        File file = new File(folder, simpleDateFormat.format(new Date()) + ".png");
        try {
            Bitmap colorfit;
            // A Canvas needs a mutable bitmap. Before Honeycomb BitmapFactory has no inMutable
            // option, so the decoded bitmap is copied into a mutable ARGB_8888 one instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                colorfit = BitmapFactory.decodeFile(work.getPaintPath()).copy(Bitmap.Config.ARGB_8888, true);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;
                colorfit = BitmapFactory.decodeFile(work.getPaintPath(), options);
            }
            Canvas canvas = new Canvas(colorfit);
            // DST_ATOP with opaque white keeps painted pixels and puts white under transparent
            // ones, so unpainted areas come out white rather than transparent.
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.DST_ATOP);
            Bitmap lineBitmap = FileUtils.loadBitmap(getActivity(), work.getImagePath());
            // The line art is drawn unscaled at 0,0, so it lines up only when both files have the
            // same pixel size.
            canvas.drawBitmap(lineBitmap, 0, 0, null);
            lineBitmap.recycle();

            Bitmap watermark = BitmapFactory.decodeResource(getResources(),
                    AppFlags.useSmallWatermark ? R.drawable.watermark_small : R.drawable.watermark);
            // The watermark sits flush in the bottom-right corner, and AppFlags.useSmallWatermark
            // picks the smaller drawable.
            canvas.drawBitmap(watermark, canvas.getWidth() - watermark.getWidth(), canvas.getHeight() - watermark.getHeight(), null);

            FileUtils.saveBitmap(colorfit, file);
            colorfit.recycle();
            Logger.log("save2Album:" + file.getAbsolutePath());
            // The media-scanner broadcast makes the new file visible to gallery apps.
            mediaScanIntent.setData(Uri.fromFile(file));
            getActivity().sendBroadcast(mediaScanIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void show(FragmentActivity activity, boolean fromMyWork, long id) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // This guard stops a second menu, or a show on a closing activity.
        if (fragmentManager.findFragmentByTag(TAG) == null && !activity.isFinishing()) {
            MenuDialog menuDialog = new MenuDialog();
            Bundle args = new Bundle();
            args.putBoolean("key_from_mywork", fromMyWork);
            args.putLong("KEY_WORK_ID", id);
            menuDialog.setArguments(args);
            // show can still throw, for example after the activity has saved its state, so the
            // error is only printed.
            try {
                menuDialog.show(fragmentManager, TAG);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
