/*
 * Declares one public int constant, a, for other code to reference by name.
 */
package androidx.lifecycle.a0;

public final class a_2
{
    public static final int a = 2131230823;
}
