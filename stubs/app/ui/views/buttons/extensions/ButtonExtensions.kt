// Stand-in for the UI library's button helper: sets a drawable as the button's leading icon.
package app.ui.views.buttons.extensions

import android.content.Context
import android.widget.Button
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

object ButtonExtensions {
    @JvmStatic
    fun setButtonIcon(button: Button, @DrawableRes icon: Int, context: Context) {
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, icon), null, null, null)
    }
}
