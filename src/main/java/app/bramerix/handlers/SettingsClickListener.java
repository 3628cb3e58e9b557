package app.bramerix.handlers;

import android.view.View;

import com.example.bramerix.SettingsActivity;

public final class SettingsClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
         SettingsActivity activity = this.activity;
        // The activity is passed at click time, and the value is looked up again on every click.
        h.n.d.x.c0.o(activity, h.n.d.h_2.w.a().g.g(h.n.d.s.b.z_2));
    }
}
