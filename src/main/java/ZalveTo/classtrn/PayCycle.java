/*
 * Four pay periods, WEEKLY through YEARLY, in declaration order.
 */
package ZalveTo.classtrn;

public enum PayCycle
{
    WEEKLY, BI_MONTHLY, MONTHLY, YEARLY

}
