/*
 * Toggles the home screen's navigation drawer at its start edge: a click closes the drawer when it
 * is open and opens it otherwise.
 */
package app.bramerix.handlers;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.bramerix.HomeActivity;

import zc.image.to.pdf.R;

public final class HomeDrawerToggleClickListener implements View.OnClickListener {

    public final HomeActivity homeActivity;

    public HomeDrawerToggleClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity activity = this.homeActivity;
        // The drawer is looked up by id twice per click. GravityCompat.START follows layout
        // direction, so in right-to-left layouts this is the right-hand drawer.
        if (((DrawerLayout) activity.findViewById(R.id.drawerlayout)).isDrawerOpen(GravityCompat.START)) {
            ((DrawerLayout) activity.findViewById(R.id.drawerlayout)).closeDrawer(GravityCompat.START);
        } else {
            ((DrawerLayout) activity.findViewById(R.id.drawerlayout)).openDrawer(GravityCompat.START);
        }
    }
}
