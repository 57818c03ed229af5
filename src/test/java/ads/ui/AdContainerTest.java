/*
 * Checks, under Robolectric, how AdContainer measures and lays out its content. A visible child is
 * centred in the container at its own size. With no visible child, the measured size comes from
 * the suggested minimum until an ad size is set.
 */
package ads.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdSize;

@RunWith(RobolectricTestRunner.class)
public class AdContainerTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void centresItsVisibleChild() {
		AdContainer container = new AdContainer(context);
		View child = new View(context);
		child.setLayoutParams(new ViewGroup.LayoutParams(320, 50));
		container.addView(child);
		container.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
		container.layout(0, 0, 400, 100);
		// Centring traced: (400 - 320) / 2 = 40 across and (100 - 50) / 2 = 25 down, with the
		// child keeping its 320 width.
		assertEquals(40, child.getLeft());
		assertEquals(25, child.getTop());
		assertEquals(320, child.getWidth());
	}

	@Test
	public void withoutAVisibleChildItMeasuresToItsAdSizeOrTheSuggestedMinimum() {
		AdContainer container = new AdContainer(context);
		container.setMinimumWidth(60);
		container.setMinimumHeight(30);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		container.measure(unspecified, unspecified);
		assertEquals(60, container.getMeasuredWidth());
		assertEquals(30, container.getMeasuredHeight());

		View child = new View(context);
		// A child that is GONE counts as absent, so the measured width stays at the 60 minimum.
		child.setVisibility(View.GONE);
		container.addView(child);
		container.measure(unspecified, unspecified);
		assertEquals(60, container.getMeasuredWidth());

		// An ad size set on the container wins over the 60 by 30 minimum and gives 320 by 50.
		container.setAdSize(new AdSize(320, 50));
		container.measure(unspecified, unspecified);
		assertEquals(320, container.getMeasuredWidth());
		assertEquals(50, container.getMeasuredHeight());
	}
}
