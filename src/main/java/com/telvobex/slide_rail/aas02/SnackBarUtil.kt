/*
 * Shows a Snackbar on a view, from given text or a string resource, posting to the view so callers
 * need not be on the main thread.
 */
package com.telvobex.slide_rail.aas02

import android.view.View
import com.telvobex.slide_rail.MyApplication
import com.google.android.material.snackbar.Snackbar

public object SnackBarUtil {
    public fun show(view: View, string: String, duration: Int = Snackbar.LENGTH_SHORT) {
        view.post {
            Snackbar.make(view, string, duration).show()
        }

    }

    public fun show(view: View, stringId: Int, duration: Int = Snackbar.LENGTH_SHORT) {
        view.post {
            // The resource is resolved through the application context when the post runs.
            Snackbar.make(
                view,
                MyApplication.appContext.getString(stringId),
                duration
            ).show()
        }

    }

}
