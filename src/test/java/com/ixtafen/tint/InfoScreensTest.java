/*
 * Robolectric tests that build the info activities (tutorial, more apps, terms, the web pages,
 * update, skin), click their controls, and check results, started intents, toasts and preferences.
 * Native graphics mode makes views really draw, which filledAt needs in order to read indicator
 * pixels. ScreensTest.resolve is called between two identical actions so that the intent becomes
 * resolvable, and the test checks that the second action then starts an activity.
 */
package com.ixtafen.tint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixtafen.common.util.FileUtils;
import com.ixtafen.tint.util.ColorPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void tutorialPagesAndDontShowAgain() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        View indicator = activity.findViewById(R.id.pageIndicator);
        int fill = app.getColor(R.color.indicator_fill);
        // On the first page the fill colour's pixels lie, on average, in the left half of the
        // indicator.
        assertTrue(filledAt(indicator, fill) < 0.5f);

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        assertEquals(app.getString(R.string.pick_color), ((TextView) activity.findViewById(R.id.text)).getText().toString());
        // On the third page the filled part has moved past the middle.
        assertTrue(filledAt(indicator, fill) > 0.5f);

        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        // With the checkbox ticked, closing must report RESULT_OK and store that the tutorial is
        // no longer shown.
        activity.findViewById(R.id.close).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(ColorPrefs.shouldShowTutorial(app));
    }

    @Test
    public void moreAppsListsNothingAndGoesBack() {
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        // The list's adapter must hold no items.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void termsInSkinColoursAndContact() {
        TermsActivity activity = Robolectric.buildActivity(TermsActivity.class).setup().get();
        Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.terms)).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // The first colour span uses the dark terms colour and the second the light one.
        assertEquals(app.getColor(R.color.terms_dark), spans[0].getForegroundColor());
        assertEquals(app.getColor(R.color.terms_light), spans[1].getForegroundColor());

        activity.findViewById(R.id.contact_us).performClick();
        // Before any email app resolves, the click can only show the toast.
        assertEquals(app.getString(R.string.no_email_client), ShadowToast.getTextOfLatestToast());
        ScreensTest.resolve(FileUtils.createEmailIntent(app));
        activity.findViewById(R.id.contact_us).performClick();
        // Once the email intent resolves, the same click starts a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void termsOfServiceAndPrivacyLoadTheirPages() {
        WebView terms = Robolectric.buildActivity(TermActivity.class).setup().get().findViewById(R.id.webView);
        // Each screen loads its page from the app's html assets.
        assertEquals("file:///android_asset/html/termsofservice.html", shadowOf(terms).getLastLoadedUrl());
        WebView privacy = Robolectric.buildActivity(PrivateActivity.class).setup().get().findViewById(R.id.webView);
        assertEquals("file:///android_asset/html/privacypolicy.html", shadowOf(privacy).getLastLoadedUrl());
    }

    @Test
    public void updateStartsStoreWhenItResolves() {
        Intent update = FileUtils.getUpdateIntent(app);
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class).create().get();
        // While the update intent does not resolve, nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ScreensTest.resolve(update);
        // A new activity is built because the check runs when the activity is created.
        activity = Robolectric.buildActivity(UpdateActivity.class).create().get();
        assertEquals(update.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skinPreviewShowsOtherSkinAndApplies() {
        SkinActivity activity = Robolectric.buildActivity(SkinActivity.class).setup().get();
        ImageView preview = activity.findViewById(R.id.preview);
        // With the default skin "mono", the preview shows the other skin.
        assertEquals(R.drawable.skin_anne, shadowOf(preview.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.apply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** Mean x of the colour's pixels, as a fraction of the width. */
    private static float filledAt(View view, int color) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int sum = 0, count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // Only the middle row is scanned, which is enough for a horizontal indicator.
            if (bitmap.getPixel(x, bitmap.getHeight() / 2) == color) {
                sum += x;
                count++;
            }
        }
        // Example: matches at x = 10 and 30 on a width of 100 give 40 / 2 / 100 = 0.2; with no
        // match the result is 0f / 0, which is NaN, so both comparisons above fail.
        return (float) sum / count / bitmap.getWidth();
    }
}
