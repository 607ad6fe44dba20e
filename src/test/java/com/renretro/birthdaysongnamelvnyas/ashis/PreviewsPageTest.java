/*
 * Drives PreviewsPage by touch events alone: a down and an up 200 px apart form a swipe. The
 * preview on screen is identified by the resource id its ImageView background was created from. A
 * left swipe at the last preview or a right swipe at the first keeps the image and shows a toast.
 */
package com.renretro.birthdaysongnamelvnyas.ashis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.ImageView;

import com.renretro.birthdaysongnamelvnyas.ashis.Tmplt.PreviewsPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * PreviewsPage: swipes step through the previews, and past either end a toast says so.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewsPageTest {

    PreviewsPage page;

    private void swipe(float fromX, float toX) {
        // Both events share y=200, so only the horizontal distance counts; the up comes 50 ms
        // after the down.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    private int shown() {
        // getCreatedFromResId gives the drawable's resource id, which lets the test compare
        // against R.drawable values.
        return shadowOf(((ImageView) page.findViewById(R.id.img)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void swipesStepThroughThePreviews() {
        page = Robolectric.buildActivity(PreviewsPage.class).setup().get();
        assertEquals(R.drawable.preview1, shown());
        swipe(300, 100);
        assertEquals(R.drawable.preview2, shown());
        assertEquals(0, ShadowToast.shownToastCount());
        // A second left swipe at preview2 stays there, so only two previews are reachable this
        // way.
        swipe(300, 100);
        assertEquals(R.drawable.preview2, shown());
        assertEquals("No more Images", ShadowToast.getTextOfLatestToast());

        swipe(100, 300);
        assertEquals(R.drawable.preview1, shown());
        swipe(100, 300);
        assertEquals(R.drawable.preview1, shown());
        // Two toasts in all, one for each end reached.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
