/*
 * Wraps the ACLEventExpression given to the constructor in a package-visible field.
 */
package ZalveTo.classtrn;

import ZalveTo.ACLClass.ACLEventExpression;

public class ObserveACLEvent
{

    private StringBuilder booleanExpression;
    private StringBuilder booleanExpressionVars;
    ACLEventExpression eventExpression;


    public ObserveACLEvent(ACLEventExpression eventExpression){
        this.eventExpression = eventExpression;
    }
}
