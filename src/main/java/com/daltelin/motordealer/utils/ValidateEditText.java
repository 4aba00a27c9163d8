/*
 * Checks that an EditText is non-empty and, when asked, that it parses as a float or an integer.
 */
package com.daltelin.motordealer.utils;

import android.widget.EditText;

public class ValidateEditText {

    public static boolean isRequired(EditText editText, boolean isFloat, boolean isInteger, String msgError){
        boolean isOk =true;
        // msgError is shown only for empty input; a parse failure returns false without setting an
        // error. For example, "3.5" passes isFloat but fails isInteger.
        if (editText.getText().length() >= 1) {
            String text = editText.getText().toString();
            if(isFloat){
                try {
                    Float.parseFloat(text);
                } catch (Exception ex) {
                    isOk = false;
                }
            }
            if(isInteger){
                try {
                    Integer.parseInt(text);
                } catch (Exception ex) {
                    isOk = false;
                }
            }
        } else {
            isOk = false;
            if(msgError!=null){
                editText.setError(msgError);
            }
        }

        return isOk;
    }
}
