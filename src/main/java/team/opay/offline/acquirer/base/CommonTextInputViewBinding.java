/*
 * Keeps references to a text input row: its title label, an asterisk label, the editable field and
 * an error text. inflate creates the layout detached and passes it to bind. bind finds each of the
 * four children by id and returns a holder only if all are present; otherwise it throws with the
 * name of the first id not found.
 */
package team.opay.offline.acquirer.base;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CommonTextInputViewBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView errorText;

    @NonNull
    public final AppCompatTextView labelAsterisk;

    @NonNull
    public final AppCompatTextView labelTitle;

    @NonNull
    public final AppCompatEditText textInput;

    public CommonTextInputViewBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView errorText,
            @NonNull AppCompatTextView labelAsterisk,
            @NonNull AppCompatTextView labelTitle,
            @NonNull AppCompatEditText textInput
    ) {
        this.rootView = rootView;
        this.errorText = errorText;
        this.labelAsterisk = labelAsterisk;
        this.labelTitle = labelTitle;
        this.textInput = textInput;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonTextInputViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passing null as the parent leaves the tree unattached, so the caller has to place
        // getRoot() into its own container.
        View view = layoutInflater.inflate(R.layout.common_layout_text_input_view, null, false);
        return bind(view);
    }

    @NonNull
    public static CommonTextInputViewBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it holds the id whose search returned
        // null.
        int id;
        BadId:
        {
            id = R.id.error_input;
            AppCompatTextView errorText = rootView.findViewById(id);
            if (errorText == null) {
                break BadId;
            }

            id = R.id.label_asterisk;
            AppCompatTextView labelAsterisk = rootView.findViewById(id);
            if (labelAsterisk == null) {
                break BadId;
            }

            id = R.id.label_title;
            AppCompatTextView labelTitle = rootView.findViewById(id);
            if (labelTitle == null) {
                break BadId;
            }

            id = R.id.text_input;
            AppCompatEditText textInput = rootView.findViewById(id);
            if (textInput == null) {
                break BadId;
            }

            // The root must be a ConstraintLayout, or this cast throws a ClassCastException before
            // any holder is built.
            return new CommonTextInputViewBinding((ConstraintLayout) rootView, errorText, labelAsterisk,
                    labelTitle, textInput);
        }
        // Lookups run in the order error_input, label_asterisk, label_title, text_input. If
        // label_title and text_input are both absent, only label_title is named here.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }
}
