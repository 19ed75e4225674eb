/*
 * Groups three public int constants, ID_A to ID_C, that other code references by name.
 */
package app.resids.e;

public final class ResIdsE
{
    public static final int ID_A = 2131230783;
    public static final int ID_B = 2131230804;
    public static final int ID_C = 2131230826;
}
