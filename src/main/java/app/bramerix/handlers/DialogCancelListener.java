/*
 * Shared, stateless dialog button listener that cancels whichever dialog it is attached to,
 * whatever button was pressed.
 */
package app.bramerix.handlers;

import android.content.DialogInterface;

 public final class DialogCancelListener implements DialogInterface.OnClickListener {
     public static final DialogCancelListener INSTANCE = new DialogCancelListener();

     @Override
     public final void onClick(DialogInterface dialogInterface, int which) {
         dialogInterface.cancel();
     }
}
