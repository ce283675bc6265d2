/*
 * Holds references to an action bar layout's back button, title text and action button. inflate
 * creates the layout without a parent and passes it to bind. bind searches for action_button,
 * action_title and back_navigation_button in that order and returns the holder only if each is
 * found. Otherwise it throws, naming the first id that is missing.
 */
package team.opay.offline.acquirer.base;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutActionBarBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView actionButton;

    @NonNull
    public final AppCompatTextView actionTitle;

    @NonNull
    public final AppCompatImageView backButton;

    public LayoutActionBarBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView actionButton,
            @NonNull AppCompatTextView actionTitle,
            @NonNull AppCompatImageView backButton
    ) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.actionTitle = actionTitle;
        this.backButton = backButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutActionBarBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // The parent is null and attachToRoot is false, so the caller must attach getRoot()
        // itself.
        View view = layoutInflater.inflate(R.layout.layout_action_bar, null, false);
        return bind(view);
    }

    @NonNull
    public static LayoutActionBarBinding bind(@NonNull View rootView) {
        // Updated before each findViewById so that, after a break, it identifies the missing view.
        int id;
        BadId:
        {
            id = R.id.action_button;
            AppCompatImageView actionButton = rootView.findViewById(id);
            if (actionButton == null) {
                break BadId;
            }

            id = R.id.action_title;
            AppCompatTextView actionTitle = rootView.findViewById(id);
            if (actionTitle == null) {
                break BadId;
            }

            id = R.id.back_navigation_button;
            AppCompatImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break BadId;
            }

            // Requires the root to be a ConstraintLayout; another type makes this cast throw
            // ClassCastException.
            return new LayoutActionBarBinding((ConstraintLayout) rootView, actionButton, actionTitle,
                    backButton);
        }
        // If action_title is missing, the block is left at its check, back_navigation_button is
        // never searched, and this message names action_title.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }
}
