// Stand-in for the consent library's request parameters and their builder (a_2), under the shrunk names that
// ConsentManager uses: b(boolean) would mark the user as under the age of consent, which the stand-in, asking
// no server, has no use for; a() builds.
package c.a.a.a;

public class d_2 {

    public static class a_2 {
        public a_2 b(boolean underAgeOfConsent) { return this; }

        public d_2 a() { return new d_2(); }
    }
}
