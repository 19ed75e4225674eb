// Stand-in for the consent library's request parameters and their builder: setTagForUnderAgeOfConsent would
// mark the user as under the age of consent, which the stand-in, asking no server, has no use for.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) { return this; }

        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
