/*
 * Sizes and centres the first child view. When there is no visible child, it reserves the space of
 * the ad size held by the delegate, so an empty slot already has its final footprint. The getters
 * and setters for listener, size and unit id only forward to the delegate, so onMeasure sees
 * whatever size was last passed to setAdSize.
 */
package ads.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.ads.tf0;

import adsclient.AdViewClient;
import adsclient.AdViewDelegate;

/**
 * Hosts at most one child view and passes listener, size and unit id straight to the delegate,
 * which the constructor creates.
 */
public final class AdContainer extends ViewGroup {

    /**
     * Holds all ad settings and is assigned only in the constructor, so every accessor reads and
     * writes the same object.
     */
    private AdViewDelegate delegate;


    protected AdContainer(Context context) {
        super(context);
        delegate = new AdViewClient();
    }

    public AdListener getAdListener() {
        return delegate.getAdListener();
    }

    public AdSize getAdSize() {
        return delegate.getAdSize();
    }

    public String getAdUnitId() {
        return delegate.getAdUnitId();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the child at index 0 is laid out, and any other children are left unpositioned.
        View child = getChildAt(0);
        if (child != null && child.getVisibility() != GONE) {
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Coordinates are relative to this view, hence r - l. For example, r - l = 320 and a
            // child 300 wide give childLeft 10, with 10 px on each side.
            int childLeft = (r - l - childWidth) / 2;
            int childTop = (b - t - childHeight) / 2;
            child.layout(childLeft, childTop, childLeft + childWidth, childTop
                    + childHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        View child = getChildAt(0);
        // With no child, or a GONE one, the ad size sets the footprint; a null size leaves 0 x 0
        // before the minimums are applied.
        if (child == null || child.getVisibility() == GONE) {
            AdSize size = null;
            // A NullPointerException from getAdSize is caught so that measuring still completes.
            try {
                size = getAdSize();
            } catch (NullPointerException e) {
                tf0.e("Unable to retrieve ad size.", e);
            }
            if (size != null) {
                Context context = getContext();
                width = size.getWidthInPixels(context);
                height = size.getHeightInPixels(context);
            }
        } else {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
        }
        // The suggested minimums come from the background and the minimum width and height, so
        // they can enlarge an empty slot.
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        // resolveSize follows the spec: EXACTLY takes the spec size, AT_MOST caps at it (a 320 px
        // ad under AT_MOST 300 gives 300), and UNSPECIFIED keeps the computed value.
        setMeasuredDimension(View.resolveSize(width, widthMeasureSpec),
                View.resolveSize(height, heightMeasureSpec));
    }

    public void setAdListener(AdListener adListener) {
        delegate.setAdListener(adListener);
    }

    public void setAdSize(AdSize size) {
        delegate.setAdSize(size);
    }

    public void setAdUnitId(String adUnitId) {
        delegate.setAdUnitId(adUnitId);
    }

}
