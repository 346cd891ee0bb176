/*
 * Shows a three-page pager of looping tutorial videos with a title and page indicator. Each page
 * is built on demand by the adapter, which stores its VideoView in videoViews by position. The
 * page-change listener pauses the playing video, makes the selected one current and starts it.
 * Lifecycle callbacks pause and restart currentVideo, and onDestroy stops all of them. Leaving
 * with the checkbox ticked turns the tutorial off and returns RESULT_OK.
 */
package com.ixtafen.tint;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.common.widget.SimplePagerAdapter;
import com.ixtafen.tint.util.ColorPrefs;

public class TutorialActivity extends BaseActivity {
  /**
   * Parallel to videoResIds: index i gives the title shown while video i plays, so both arrays
   * must keep the same length and order.
   */
  private static final int[] titleIds = {
           R.string.coloring,
           R.string.brush,
           R.string.pick_color

   };
  private static final int[] videoResIds = {
          R.raw.color,
          R.raw.brush,
          R.raw.pick_color
  };
  @BindView(R.id.viewPager)
  ViewPager viewPager;
  @BindView(R.id.text)
  TextView text;
  @BindView(R.id.checkbox)
  CheckBox checkBox;
  @BindView(R.id.pageIndicator)
  CirclePageIndicator pageIndicator;

  private VideoView currentVideo;
  /**
   * Sized from titleIds. A slot stays null until the adapter inflates that page.
   */
  private VideoView[] videoViews = new VideoView[titleIds.length];

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_tutorial);
      ButterKnife.bind(this);
      // The checkbox is shown unless the caller passes false for EXTRA_SHOW_CHECK.
      boolean showCheck = getIntent().getBooleanExtra("EXTRA_SHOW_CHECK", true);
      checkBox.setVisibility(showCheck? View.VISIBLE : View.GONE);
      viewPager.setAdapter(new SimplePagerAdapter() {
          // Keeps page 0 from auto-starting again if the pager creates that page a second time.
          boolean started = false;


          @Override
        public int getPageCount() {
          return videoViews.length;
        }

        @Override
        public Object instantiateView(ViewGroup container, final int position) {
          View view = getLayoutInflater().inflate(R.layout.item_video, container, false);
          VideoView videoView = view.findViewById(R.id.video);
          videoView.setZOrderOnTop(true);
          videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
              mediaPlayer.setLooping(true);
            }
          });
          videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + videoResIds[position]));
          // Only the first page starts playing without a page-change event, because selecting the
          // initial page does not call onPageSelected.
          if(position == 0 && !started) {
            videoView.start();
            currentVideo = videoView;
            container.setSelected(true);
            started = true;
          }

          container.addView(view);
          videoViews[position] = videoView;
          return view;
        }
      });
      pageIndicator.setViewPager(viewPager);
      pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
          @Override
          public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

          }

          @Override
          public void onPageSelected(int position) {
              if(currentVideo != null && currentVideo.isPlaying()) {
                currentVideo.pause();
              }
              // Uses the view stored by instantiateView, so the selected page must already have
              // been created.
              currentVideo = videoViews[position];
              if(currentVideo.isPlaying()) {
                currentVideo.resume();
              } else {
                currentVideo.start();
              }
              text.setText(titleIds[position]);
          }

          @Override
          public void onPageScrollStateChanged(int state) {

          }
      });
      pageIndicator.setFillColor(com.zhy.changeskin.SkinManager.getInstance().getResourceManager().getColor("indicator_fill"));
      pageIndicator.setPageColor(com.zhy.changeskin.SkinManager.getInstance().getResourceManager().getColor("indicator_normal"));
  }

  @Override
  protected void onResume() {
    super.onResume();
    if(currentVideo != null) {
      currentVideo.start();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Pauses in onStop, and onResume restarts the same video when the user comes back.
    if(currentVideo != null) {
      currentVideo.pause();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    for (VideoView videoView : videoViews) {
      if(videoView != null) {
        videoView.stopPlayback();
      }
    }
  }

  @Override
  public void onBackPressed() {
    // The choice to hide the tutorial is saved only when the checkbox is ticked; otherwise the
    // result stays at its default.
    if(checkBox.isChecked()) {
        ColorPrefs.setShowTutorial(this, false);
        setResult(RESULT_OK);
    }
    super.onBackPressed();
    overridePendingTransition(0, 0);
  }

  public void onClick(View view) {
      if(checkBox.isChecked()) {
          ColorPrefs.setShowTutorial(this, false);
          setResult(RESULT_OK);
      }
      finish();
      overridePendingTransition(0, 0);
  }
}
