/*
 * Holds direct references to the views of a dialog layout, so callers can reach the cancel,
 * confirm and close controls, the icon, the title and the content text without repeated lookups.
 * Callers either inflate the layout through inflate, which hands the new tree to bind, or pass an
 * existing tree to bind directly. bind looks up each required child by id in a fixed order and
 * builds the holder only when every lookup succeeds. Otherwise it throws, naming the first id that
 * was absent.
 */
package team.opay.offline.acquirer.base;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import team.opay.offline.acquirer.base.views.CorpConstraintLayout;

public final class CommonFragmentDialogBinding implements ViewBinding {

    /**
     * The root of the tree, also returned by getRoot. bind casts the view it receives to this
     * type, so a root of any other class fails with a ClassCastException.
     */
    @NonNull
    public final CorpConstraintLayout rootView;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final MaterialButton confirmButton;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final AppCompatTextView contentText;

    @NonNull
    public final AppCompatImageView iconView;

    /**
     * Refers to the view that bind found under dialog_line2.
     */
    @NonNull
    public final View dividerLine;

    @NonNull
    public final AppCompatTextView titleText;

    public CommonFragmentDialogBinding(
            @NonNull CorpConstraintLayout rootView,
            @NonNull MaterialButton cancelButton,
            @NonNull MaterialButton confirmButton,
            @NonNull AppCompatImageView closeButton,
            @NonNull AppCompatTextView contentText,
            @NonNull AppCompatImageView iconView,
            @NonNull View lineView,
            @NonNull View lineView2,
            @NonNull AppCompatTextView titleText
    ) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.closeButton = closeButton;
        this.contentText = contentText;
        this.iconView = iconView;
        this.dividerLine = lineView2;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonFragmentDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent and attachToRoot false, the new tree stays detached, so the caller must
        // add getRoot() to a container itself.
        View view = layoutInflater.inflate(R.layout.common_fragment_dialog, null, false);
        return bind(view);
    }

    @NonNull
    public static CommonFragmentDialogBinding bind(@NonNull View rootView) {
        // Each lookup stores its id here before searching, so when a lookup returns null and the
        // block is left, id still names the view that was absent.
        int id;
        BadId:
        {
            id = R.id.action_cancel;
            MaterialButton cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                break BadId;
            }

            id = R.id.action_confirm;
            MaterialButton confirmButton = rootView.findViewById(id);
            if (confirmButton == null) {
                break BadId;
            }

            id = R.id.dialog_close;
            AppCompatImageView closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break BadId;
            }

            id = R.id.dialog_content;
            AppCompatTextView contentText = rootView.findViewById(id);
            if (contentText == null) {
                break BadId;
            }

            id = R.id.dialog_icon;
            AppCompatImageView iconView = rootView.findViewById(id);
            if (iconView == null) {
                break BadId;
            }

            id = R.id.dialog_line;
            View lineView = rootView.findViewById(id);
            if (lineView == null) {
                break BadId;
            }

            id = R.id.dialog_line2;
            View lineView2 = rootView.findViewById(id);
            if (lineView2 == null) {
                break BadId;
            }

            id = R.id.dialog_title;
            AppCompatTextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break BadId;
            }

            // Reached only when all eight lookups returned a view.
            return new CommonFragmentDialogBinding((CorpConstraintLayout) rootView, cancelButton,
                    confirmButton, closeButton, contentText, iconView, lineView, lineView2, titleText);
        }
        // Reports only the first absent id in lookup order. If dialog_icon and dialog_title are
        // both missing, the message names dialog_icon, because the block is left at the icon
        // check.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }
}
