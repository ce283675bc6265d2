/*
 * Holds the button and content text of an error layout so callers can set them without searching
 * the tree. inflate makes the layout with no parent and calls bind. bind finds the button, the
 * content text and the icon by id in that order and builds the holder once all three are found.
 * The first id that cannot be found is named in a thrown NullPointerException.
 */
package team.opay.offline.acquirer.base;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class HttpRequestErrorLayoutBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton errorButton;

    @NonNull
    public final AppCompatTextView errorContent;

    public HttpRequestErrorLayoutBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MaterialButton errorButton,
            @NonNull AppCompatTextView errorContent,
            @NonNull AppCompatImageView errorIcon
    ) {
        this.rootView = rootView;
        this.errorButton = errorButton;
        this.errorContent = errorContent;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static HttpRequestErrorLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent is given, so the returned root is detached and the caller must add it to a
        // container.
        View view = layoutInflater.inflate(R.layout.http_request_error_layout, null, false);
        return bind(view);
    }

    @NonNull
    public static HttpRequestErrorLayoutBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup, so after a break it is the id that returned null.
        int id;
        BadId:
        {
            id = R.id.http_error_button;
            MaterialButton errorButton = rootView.findViewById(id);
            if (errorButton == null) {
                break BadId;
            }

            id = R.id.http_error_content;
            AppCompatTextView errorContent = rootView.findViewById(id);
            if (errorContent == null) {
                break BadId;
            }

            id = R.id.http_error_icon;
            AppCompatImageView errorIcon = rootView.findViewById(id);
            if (errorIcon == null) {
                break BadId;
            }

            // The cast fails with ClassCastException when bind receives a root that is not a
            // ConstraintLayout.
            return new HttpRequestErrorLayoutBinding((ConstraintLayout) rootView, errorButton,
                    errorContent, errorIcon);
        }
        // If http_error_button is missing, the block is left at the first check, neither the
        // content nor the icon is searched, and this message names http_error_button.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }
}
