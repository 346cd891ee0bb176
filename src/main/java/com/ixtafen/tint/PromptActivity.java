/*
 * Prompt that asks the user to share in order to unlock a category, showing that category's image
 * and name. The category is found by the name passed as extra_category_name. Tapping the action
 * view starts ShareActivity for a result, and a RESULT_OK from it is passed on to this activity's
 * caller. That return and the close view both finish the screen with no transition animation.
 */
package com.ixtafen.tint;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.common.util.FileUtils;
import com.ixtafen.tint.dao.CategoryRecord;
import com.ixtafen.tint.util.CategoryRepository;

/**
 * 分享解锁的提示页 */
public class PromptActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before it runs.
     */
    @BindView(R.id.action)
    TextView action;

    @BindView(R.id.text)
    TextView text;

    @BindView(R.id.im)
    ImageView im;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.close)
    View close;

    @BindView(R.id.play)
    View play;

    @BindView(R.id.playLockPattern)
    ImageView playLockPattern;

    @BindView(R.id.progress)
    View progress;

    private boolean isPlayMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt);
        // Must follow setContentView so the bound ids exist in the view tree.
        ButterKnife.bind(this);

        close.setVisibility(View.VISIBLE);
        action.setText(R.string.share);

        CategoryRecord categoryRecord = CategoryRepository.findByName(this, getIntent().getStringExtra("extra_category_name"));
        // With isPlayMode set to false here, the else branch below always runs and the play views
        // keep the visibility the layout gives them.
        isPlayMode = false;

        if (isPlayMode) {
            playLockPattern.setVisibility(View.VISIBLE);
            Uri lockPatternUri = getIntent().getParcelableExtra("EXTRA_URI");
            playLockPattern.setImageURI(lockPatternUri);
            action.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        } else {
            im.setImageURI(FileUtils.getUri(categoryRecord.getImagePath()));
        }

        name.setText(categoryRecord.getName());

        text.setText(R.string.share_to_unlock);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code leaves this activity's result unset, so the caller receives the
        // default, RESULT_CANCELED.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
        finish();
        // Passing zero for both animations turns off the closing transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Public and taking a View, so it can serve as a click handler; ids other than action and
     * close are ignored.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action) {
            // Uses request code 0; the answer comes back in onActivityResult, which checks only
            // the result code.
            ShareActivity.startForResult(this, 0);
        } else if (id == R.id.close) {
            finish();
            overridePendingTransition(0, 0);
        }
    }
}
