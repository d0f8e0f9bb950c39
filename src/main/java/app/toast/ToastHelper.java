/*
 * Builds a Toast whose view is a freshly inflated layout: a nine-patch frame tinted with the error
 * color, an optional icon, and the message styled from the static settings. The static fields act
 * as global configuration read on every call, so changing them affects only later toasts. The
 * toast is returned without being shown, and the caller must call show.
 */
package app.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import io.valvadex.app.ValvaDex.R;

@SuppressLint("InflateParams")
public class ToastHelper {
    public static final Typeface condensedTypeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    public static Typeface typeface = condensedTypeface;
    public static int textSize = 16;
    public static boolean tintIcon = true;
    public static boolean stackToasts = true;
    /**
     * Read and written only while stackToasts is false.
     */
    public static Toast currentToast = null;

    public static Toast makeToast(final Context context, final CharSequence message, final int duration, final boolean withIcon) {
        final Drawable icon = AppCompatResources.getDrawable(context, R.drawable.toast_error_icon);
        final int defaultErrorColor = context.getColor(R.color.errorColor);
        final int defaultTextColor = context.getColor(R.color.defaultTextColor);

        // The empty text is never shown, because the view is replaced below; only the duration is
        // kept.
        final Toast customToast = Toast.makeText(context, "", duration);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.toast_layout, null);
        final ImageView iconView = layout.findViewById(R.id.toast_icon);
        final TextView text = layout.findViewById(R.id.toast_text);
        // The cast requires toast_frame to resolve to a nine-patch, otherwise a ClassCastException
        // is thrown.
        final NinePatchDrawable background = (NinePatchDrawable) AppCompatResources.getDrawable(context, R.drawable.toast_frame);

        // SRC_IN keeps the frame's alpha shape and fills it with the error color.
        background.setColorFilter(defaultErrorColor, PorterDuff.Mode.SRC_IN);
        layout.setBackground(background);

        if (withIcon) {
            if (icon != null) {
                if (tintIcon)
                    icon.setColorFilter(defaultTextColor, PorterDuff.Mode.SRC_IN);
                iconView.setBackground(icon);
            } else {
                // Reached only when the icon resource resolved to null while withIcon is true.
                throw new IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true");
            }
        } else {
            iconView.setVisibility(View.GONE);
        }

        text.setText(message);
        text.setTextColor(defaultTextColor);
        text.setTypeface(typeface);
        // textSize is in sp, so 16 becomes 16sp, scaled by the user's font-size setting.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        customToast.setView(layout);

        // With stacking off, the previous toast is cancelled before the new one is tracked, so at
        // most one of these toasts stays visible once the caller shows it.
        if (!stackToasts) {
            if (currentToast != null)
                currentToast.cancel();
            currentToast = customToast;
        }

        return customToast;
    }
}
