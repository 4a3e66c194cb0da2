/*
 * Abstract base type that declares no members.
 */
package ZalveTo.classtrn;

public abstract class ObservationTask
{
}
