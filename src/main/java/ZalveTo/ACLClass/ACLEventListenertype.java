package ZalveTo.ACLClass;

/**
 * Tells whether an event listener is a contract or a scenario.
 */
public enum ACLEventListenertype
{
	ACLCONTRACT,
	ACLSCENARIO;	
	
}
