/*
 * Shows the works of one category in a two-column grid, loaded from CategoryRepository by the
 * category name passed in the intent extra. Tapping a work records its id, then opens MenuDialog
 * for a coloured work or TintActivity for one never coloured. MenuDialog calls back into
 * deleteWork, which acts on the recorded id, and a return from TintActivity reloads the grid.
 */
package com.ixtafen.tint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixtafen.common.util.FileUtils;
import com.ixtafen.tint.dao.Photo;
import com.ixtafen.tint.dao.WorkDao;
import com.ixtafen.tint.util.CategoryRepository;
import com.ixtafen.tint.util.ColorPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The works of one category. A coloured work opens the work menu, one never coloured opens
 * the colouring screen.
 */
public class WorkCollectionActivity extends BaseActivity {
    private static final String EXTRA_CATEGORY = "extra_category";
    /** TintActivity.start uses this request code. */
    static final int REQUEST_TINT = 8888;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.end_padder)
    View endPadder;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    private String category;
    private List<Photo> works = new ArrayList<>();
    /** The work the menu was last opened for. */
    private long menuWorkId;

    public static void start(Activity activity, String category) {
        // The name in this extra is both the title and the key for getWorks; a null name gives an
        // empty title.
        activity.startActivity(new Intent(activity, WorkCollectionActivity.class).putExtra(EXTRA_CATEGORY, category));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_collection);
        ButterKnife.bind(this);
        category = getIntent().getStringExtra(EXTRA_CATEGORY);
        title.setText(category);
        endPadder.setVisibility(ColorPrefs.shouldHideEndPadder(this) ? View.GONE : View.VISIBLE);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new WorkAdapter());
        refresh();
    }

    private void refresh() {
        // The adapter reads works, so the list must be replaced before the notify.
        works = CategoryRepository.getWorks(this, category);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /** Called by MenuDialog: removes the menu's work, its row and its files. */
    void deleteWork() {
        WorkDao workDao = CategoryRepository.getWorkDao(this);
        // The id may no longer exist, in which case only the close and the reload run.
        Photo work = workDao.load(menuWorkId);
        if (work != null) {
            // The files are removed before the row, and the row is deleted even when a file delete
            // fails.
            removeFile(work.getPaintPath());
            removeFile(work.getThumbPath());
            workDao.delete(work);
        }
        // Closed whether or not a work was found, before the list is reloaded.
        workDao.getDatabase().close();
        refresh();
    }

    /** Deletes a file the app wrote; relative paths name bundled assets and stay. */
    private static void removeFile(String path) {
        // An absolute path such as one under the files directory is deleted; a relative one such
        // as works/a.png, an empty path or null is kept.
        if (!TextUtils.isEmpty(path) && new File(path).isAbsolute()) new File(path).delete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The grid reloads on any result code, a cancel included.
        if (requestCode == REQUEST_TINT) refresh();
    }

    class WorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_work, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Photo work = works.get(position);
            ((ImageView) holder.itemView).setImageBitmap(FileUtils.loadBitmap(WorkCollectionActivity.this, work.getThumbPath()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before the menu opens, because deleteWork later reads this id
                    // rather than a parameter.
                    menuWorkId = work.getId();
                    // The menu is told whether this is the MyWork category; the decision uses the
                    // colored flag as it was when the list was last loaded.
                    if (work.isColored()) MenuDialog.show(WorkCollectionActivity.this, "MyWork".equals(category), work.getId());
                    else TintActivity.start(WorkCollectionActivity.this, work.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return works.size();
        }
    }
}
