/*
 * Groups four public int constants, ID_A to ID_D, that other code references by name.
 */
package app.resids.d;

public final class ResIdsD
{
    public static final int ID_A = 2131230809;
    public static final int ID_B = 2131230815;
    public static final int ID_C = 2131230816;
    public static final int ID_D = 2131230817;
}
