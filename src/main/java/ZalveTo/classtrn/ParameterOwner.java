/*
 * Requires getOwnedParemeter and a long id, and redeclares equals and hashCode.
 */
package ZalveTo.classtrn;

import java.util.List;

public interface ParameterOwner
{
    List<String> getOwnedParemeter();
    long getId();
    @Override
    boolean equals(Object obj);
    @Override
    int hashCode();
}
