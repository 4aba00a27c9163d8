/*
 * Validates form fields in activities and reports problems on screen. Each check reads the trimmed
 * text and sets an error either on a TextInputLayout or on the EditText itself. It moves focus to
 * the bad field, forces the soft keyboard visible, and returns whether the value passed. Mandatory
 * email checks handle the empty case, then defer to the optional checks for the format. The
 * variants that take a ScrollView also scroll to the failing field. Format checks use the platform
 * email pattern and a fixed licence-plate regex.
 */
package com.daltelin.motordealer.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;

import com.google.android.material.textfield.TextInputLayout;
import com.daltelin.motordealer.R;

import java.util.regex.Pattern;

public class InputValidator {

    public static boolean validateEmail(Activity activity, TextInputLayout layoutEmail, EditText email) {
        boolean success = true;
        String emailString = email.getText().toString().trim();

        // Empty input, or input of only spaces, fails with the mandatory-field text. Anything else
        // is judged by the optional check, which also sets or clears the error.
        if (emailString.isEmpty()) {
            layoutEmail.setError(activity.getApplicationContext().getString(R.string.mandatory_field));
            requestFocus(activity, email);
            success = false;
        } else {
            success = validateEmailNotMandatory(activity, layoutEmail, email);
        }

        return success;
    }

    public static boolean validateEmail(Activity activity, TextInputLayout layoutEmail, EditText email, final ScrollView scrollView) {
        boolean success = true;
        String emailString = email.getText().toString().trim();

        if (emailString.isEmpty()) {
            layoutEmail.setError(activity.getApplicationContext().getString(R.string.mandatory_field));
            requestFocus(activity, email);
            // A null scrollView makes scrolling a no-op, so this overload also works without one.
            scrollToError(activity, email, scrollView);
            success = false;
        } else {
            success = validateEmailNotMandatory(activity, layoutEmail, email);
            // Scrolls after either kind of failure; focus was already requested inside the
            // optional check.
            if (!success) {
                scrollToError(activity, email, scrollView);
            }
        }

        return success;
    }

    public static boolean validateEmailNotMandatory(Activity activity, TextInputLayout layoutEmail, EditText email) {
        boolean success = true;
        String emailString = email.getText().toString().trim();

        // Empty input passes here, so a blank optional field is accepted, and a passing value
        // clears the layout error.
        if (!emailString.isEmpty() && !InputValidator.isValidEmail(emailString)) {
            layoutEmail.setError(activity.getApplicationContext().getString(R.string.invalid_email));
            requestFocus(activity, email);
            success = false;
        } else {
            layoutEmail.setError(null);
        }

        return success;
    }

    public static boolean validateEmail(Activity activity, EditText email) {
        boolean success = true;
        String emailString = email.getText().toString().trim();

        if (emailString.isEmpty()) {
            // Errors go on the EditText itself and use the field_required text, not the
            // mandatory_field text of the layout variants.
            email.setError(activity.getApplicationContext().getString(R.string.field_required));
            requestFocus(activity, email);
            success = false;
        } else {
            success = validateEmailNotMandatory(activity, email);
        }

        return success;
    }

    public static boolean validateEmailNotMandatory(Activity activity, EditText email) {
        boolean success = true;
        String emailString = email.getText().toString().trim();

        // Unlike the layout variant, a passing value leaves any earlier error on the EditText in
        // place.
        if (!emailString.isEmpty() && !InputValidator.isValidEmail(emailString)) {
            email.setError(activity.getApplicationContext().getString(R.string.invalid_email));
            requestFocus(activity, email);
            success = false;
        }

        return success;
    }

    public static boolean validateInput(Activity activity, TextInputLayout layout, EditText editText,
                                        Integer numLengthCharacters) {
        if (editText.getText().toString().trim().length() == 0) {
            layout.setError(activity.getApplicationContext().getString(R.string.field_required));
            InputValidator.requestFocus(activity, editText);
            return false;
        } else if (numLengthCharacters != null && editText.length() < numLengthCharacters) {
            layout.setError("Mínimo " + numLengthCharacters + " caracteres");
            InputValidator.requestFocus(activity, editText);
            return false;
        } else {
            layout.setError(null);
        }

        return true;
    }

    public static boolean validateInput(Activity activity, TextInputLayout layout, EditText editText,
                                        Integer numLengthCharacters, final ScrollView scrollView) {
        if (editText.getText().toString().trim().length() == 0) {
            layout.setError(activity.getApplicationContext().getString(R.string.field_required));
            InputValidator.requestFocus(activity, editText);
            // Same rules as the overload above, plus a scroll to the field after either failure.
            scrollToError(activity, editText, scrollView);
            return false;
        } else if (numLengthCharacters != null && editText.length() < numLengthCharacters) {
            layout.setError("Mínimo " + numLengthCharacters + " caracteres");
            InputValidator.requestFocus(activity, editText);
            scrollToError(activity, editText, scrollView);
            return false;
        } else {
            layout.setError(null);
        }

        return true;
    }

    public static boolean validateInput(Activity activity, EditText editText,
                                        Integer numLengthCharacters) {
        if (editText.getText().toString().trim().length() == 0) {
            editText.setError(activity.getApplicationContext().getString(R.string.field_required));
            InputValidator.requestFocus(activity, editText);
            return false;
        } else if (numLengthCharacters != null && editText.length() < numLengthCharacters) {
            // The message says digits rather than characters, and no error is cleared when the
            // value passes.
            editText.setError("Mínimo " + numLengthCharacters + " dígitos");
            InputValidator.requestFocus(activity, editText);
            return false;
        }

        return true;
    }

    public static boolean validatePasswords(Activity activity, boolean mandatory, TextInputLayout layoutNewPassword, TextInputLayout layoutConfirmNewPassword) {
        String newPassword = layoutNewPassword.getEditText().getText().toString().trim();
        String confirmPassword = layoutConfirmNewPassword.getEditText().getText().toString().trim();

        // In mandatory mode, an empty confirmation fails without showing any error. A match clears
        // both layouts, and a mismatch flags the new-password layout.
        if (mandatory) {
            if (confirmPassword.isEmpty()) {
                return false;
            } else {
                if (newPassword.equals(confirmPassword)) {
                    layoutNewPassword.setError(null);
                    layoutConfirmNewPassword.setError(null);
                } else {
                    layoutNewPassword.setError(activity.getApplicationContext().getString(R.string.passwords_do_not_match));
                    InputValidator.requestFocus(activity, layoutNewPassword.getEditText());
                    return false;
                }
            }
        } else {
            // In optional mode, two empty fields pass. A match clears no error, and a mismatch
            // flags the new-password layout.
            if (!newPassword.equals(confirmPassword)) {
                layoutNewPassword.setError(activity.getApplicationContext().getString(R.string.passwords_do_not_match));
                InputValidator.requestFocus(activity, layoutNewPassword.getEditText());
                return false;
            }
        }

        return true;
    }

    public static void requestFocus(Activity activity, View view) {
        // The window is told to keep the soft keyboard visible only when the view accepts focus.
        if (view.requestFocus()) {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public static boolean isValidEmail(String email) {
        // TextUtils.isEmpty treats null as empty, so null returns false before the matcher is
        // reached.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidNumberPlate(String licencePlate) {
        String PATTERN = "\\b([a-zA-Z]{3})\\-([0-9]{3,4})\\b";
        // matches() requires the whole string, so "ABC-123" and "abc-1234" pass while "AB-123" and
        // "ABC-12" fail. A null plate throws NullPointerException.
        return Pattern.compile(PATTERN).matcher(licencePlate).matches();
    }

    private static void scrollToError(final Activity activity, final View view, final ScrollView scrollView) {
        if (scrollView != null) {
            // Scrolls so that the last 10 dp of the field, converted by Convert.dpToPx, sit at the
            // top of the visible area. getBottom is measured in the view's parent.
            scrollView.smoothScrollTo(0, view.getBottom() - Convert.dpToPx(10, activity));
        }
    }
}
