/*
 * Gives direct access to the button and content text of an empty-result layout. inflate builds the
 * layout with no parent and hands it to bind. bind looks up the button, the text and the icon by
 * id, one after another, and returns the holder only when all three exist. Otherwise it throws
 * with the name of the first missing id.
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

public final class HttpRequestEmptyLayoutBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton emptyButton;

    @NonNull
    public final AppCompatTextView emptyContent;

    public HttpRequestEmptyLayoutBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MaterialButton emptyButton,
            @NonNull AppCompatTextView emptyContent,
            @NonNull AppCompatImageView emptyIcon
    ) {
        this.rootView = rootView;
        this.emptyButton = emptyButton;
        this.emptyContent = emptyContent;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static HttpRequestEmptyLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.http_request_empty_layout, null, false);
        return bind(view);
    }

    @NonNull
    public static HttpRequestEmptyLayoutBinding bind(@NonNull View rootView) {
        // Written before each findViewById call so the exception after the block can report which
        // id was not found.
        int id;
        BadId:
        {
            id = R.id.http_empty_button;
            MaterialButton emptyButton = rootView.findViewById(id);
            if (emptyButton == null) {
                break BadId;
            }

            id = R.id.http_empty_content;
            AppCompatTextView emptyContent = rootView.findViewById(id);
            if (emptyContent == null) {
                break BadId;
            }

            // The icon is checked like the other children, so a layout without http_empty_icon
            // fails here.
            id = R.id.http_empty_icon;
            AppCompatImageView emptyIcon = rootView.findViewById(id);
            if (emptyIcon == null) {
                break BadId;
            }

            // The root view is cast to ConstraintLayout, and any other root type throws
            // ClassCastException.
            return new HttpRequestEmptyLayoutBinding((ConstraintLayout) rootView, emptyButton,
                    emptyContent, emptyIcon);
        }
        // For example, if http_empty_content is absent, the block is left at that check, the icon
        // is never searched, and the message names http_empty_content.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }
}
