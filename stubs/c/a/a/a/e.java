// Stand-in for the consent library's form error, under the shrunk name that ConsentManager imports.
package c.a.a.a;

public class e {
}
