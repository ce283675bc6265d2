/*
 * Wraps a ViewFlipper whose children include an empty-state layout and an error layout, and
 * exposes a holder for each. bind finds the two child roots by id and binds each with its own
 * class. A missing view inside either child therefore raises that class's exception before this
 * method goes on. The flipper itself is both the result of getRoot and the viewFlipper field.
 */
package team.opay.offline.acquirer.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HttpRequestViewGroupBinding implements ViewBinding {

    /**
     * Same object as viewFlipper, because bind passes the cast root for both.
     */
    @NonNull
    public final ViewFlipper flipperRoot;

    @NonNull
    public final HttpRequestEmptyLayoutBinding emptyBinding;

    @NonNull
    public final HttpRequestErrorLayoutBinding errorBinding;

    @NonNull
    public final ViewFlipper viewFlipper;

    public HttpRequestViewGroupBinding(
            @NonNull ViewFlipper flipperRoot,
            @NonNull HttpRequestEmptyLayoutBinding emptyBinding,
            @NonNull HttpRequestErrorLayoutBinding errorBinding,
            @NonNull ViewFlipper viewFlipper
    ) {
        this.flipperRoot = flipperRoot;
        this.emptyBinding = emptyBinding;
        this.errorBinding = errorBinding;
        this.viewFlipper = viewFlipper;
    }

    @Override
    @NonNull
    public View getRoot() {
        return flipperRoot;
    }

    @NonNull
    public static HttpRequestViewGroupBinding inflate(@NonNull LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.http_request_view_group, null, false);
        return bind(view);
    }

    @NonNull
    public static HttpRequestViewGroupBinding bind(@NonNull View rootView) {
        int id;
        BadId:
        {
            // The empty layout is searched first, so when both child layouts are absent the
            // exception names httpEmptyLayout.
            id = R.id.httpEmptyLayout;
            View emptyView = rootView.findViewById(id);
            if (emptyView == null) {
                break BadId;
            }

            // Throws from the nested bind if any of the empty layout's own children is absent,
            // before httpErrorLayout is searched.
            HttpRequestEmptyLayoutBinding emptyBinding = HttpRequestEmptyLayoutBinding.bind(emptyView);

            id = R.id.httpErrorLayout;
            View errorView = rootView.findViewById(id);
            if (errorView == null) {
                break BadId;
            }

            HttpRequestErrorLayoutBinding errorBinding = HttpRequestErrorLayoutBinding.bind(errorView);

            // The cast comes only after both child layouts were found, so a tree missing one of
            // them reports that id rather than a ClassCastException.
            ViewFlipper viewFlipper = (ViewFlipper) rootView;

            return new HttpRequestViewGroupBinding(viewFlipper, emptyBinding, errorBinding,
                    viewFlipper);
        }
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }
}
