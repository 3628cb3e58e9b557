/*
 * Holds the views of one gallery layout as final, typed fields set once in the constructor, so
 * callers reach the add button, banner container and list without looking them up.
 */
package app.gallery.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zipoapps.ads.PhShimmerBannerAdView;

public final class GalleryBinding implements ViewBinding {
    /**
     * Top-level container of the layout, handed back by getRoot.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FloatingActionButton addButton;
    @NonNull
    public final FrameLayout bannerContainer;
    @NonNull
    public final RecyclerView recyclerView;

    public GalleryBinding(@NonNull ConstraintLayout rootView,
                           @NonNull PhShimmerBannerAdView adView,
                           @NonNull FloatingActionButton addButton,
                           @NonNull FrameLayout bannerContainer,
                           @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.bannerContainer = bannerContainer;
        this.recyclerView = recyclerView;
    }

    /**
     * Satisfies ViewBinding by returning the ConstraintLayout passed to the constructor, the top
     * of this layout.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
