/*
 * Holds a label text and a value text laid out in one row. inflate builds the layout with no
 * parent and hands it to bind. bind finds labelTv and then valueTv, and unless both exist it
 * throws, naming the first one missing.
 */
package team.opay.offline.acquirer.base;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutRowTextGroupBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView labelText;

    @NonNull
    public final AppCompatTextView valueText;

    public LayoutRowTextGroupBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView labelText,
            @NonNull AppCompatTextView valueText
    ) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.valueText = valueText;
    }

    /**
     * Returns the same object as getRoot, but typed as ConstraintLayout so callers need no cast.
     */
    @NonNull
    public ConstraintLayout getLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRowTextGroupBinding inflate(@NonNull LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.layout_row_text_group, null, false);
        return bind(view);
    }

    @NonNull
    public static LayoutRowTextGroupBinding bind(@NonNull View rootView) {
        // Set before each lookup so the exception below names the id that was not found.
        int id;
        BadId:
        {
            id = R.id.labelTv;
            AppCompatTextView labelText = rootView.findViewById(id);
            if (labelText == null) {
                break BadId;
            }

            id = R.id.valueTv;
            AppCompatTextView valueText = rootView.findViewById(id);
            if (valueText == null) {
                break BadId;
            }

            // Casts the root to ConstraintLayout; a root of another type throws
            // ClassCastException.
            return new LayoutRowTextGroupBinding((ConstraintLayout) rootView, labelText, valueText);
        }
        // For a row with labelTv present but valueTv absent, the message names valueTv.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }
}
