// Stand-in for the consent library's form error.
package com.google.android.ump;

public class FormError {
}
