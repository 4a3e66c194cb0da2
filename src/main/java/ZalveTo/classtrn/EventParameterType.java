/*
 * Enumerates the parameter kinds String, Integer, Instance and None.
 */
package ZalveTo.classtrn;

public enum EventParameterType
{
	String, Integer, Instance, None

}
