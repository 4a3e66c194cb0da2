/*
 * Evaluates one condition on a contract by reflection. It resolves a contract instance from the
 * ObservabilityInformation and finds the public method named by the pair's left element. It then
 * invokes that method with the values of the given ScenarioParameters and compares the result to
 * the expected value. BOOLEANTYPE observabilities are checked by plain equality whatever the
 * operator, while VALUETYPE ones go through the operator switch. A failed lookup or invocation, or
 * a null return, makes the result false instead of throwing.
 */
package ZalveTo.classtrn;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ConditionToBeChecked
{

	private Object valueToBeComparedAgainst;
	private ObservabilityInformation observabilityInformation;
	private Operator operator;
	/**
	 * Starts false, so the first evaluation that returns early, or leaves the switch untouched,
	 * reads as false.
	 */
	private Boolean conditionResult = false;
	private Boolean hasConditionbeenEvaluated = false;

	public ConditionToBeChecked(ObservabilityInformation observabilityInformation, Object valueToBeComparedAgainst,
			Operator operator)
	{
		super();
		this.valueToBeComparedAgainst = valueToBeComparedAgainst;
		this.observabilityInformation = observabilityInformation;
		this.operator = operator;

	}

	public Object getValueToBeComparedAgainst()
	{
		return valueToBeComparedAgainst;
	}

	public ObservabilityInformation getObservabilityInformation()
	{
		return observabilityInformation;
	}

	public Operator getOperator()
	{
		return operator;
	}

	/**
	 * Runs evaluateCondition whenever hasConditionbeenEvaluated is false, then returns whatever
	 * that run left in conditionResult.
	 */
	public Boolean getConditionResult()
	{
		if (!hasConditionbeenEvaluated)
		{
			evaluateCondition();
		}
		return conditionResult;
	}

	private void evaluateCondition()
	{
		Object contractInstance = ReflectionUtility.resolveContractInstance(this.observabilityInformation);
		String observabilityName = this.observabilityInformation.getObservabilityInformation().getLeft();

		List<Object> observabilityParamaters = this.observabilityInformation.getParameters();
		Method observabilityMethod = null;
		Object actualResult = null;
		try
		{
			// With parameters the method is matched by name and argument count only, because the
			// list holds ScenarioParameter wrappers rather than values of the method's declared
			// types.
			if (observabilityParamaters.size() != 0)
			{
				Method[] methods = contractInstance.getClass().getMethods();
				Object[] paramaters = observabilityParamaters.toArray();
				// If several public overloads share the name and count, the last one in getMethods
				// order is kept, and that order is unspecified.
				for (Method method : methods)
				{
					// This logic is to resolve the method based on the number
					// of paramaters in the same method
					if (method.getName().equals(observabilityName) && method.getParameterCount() == paramaters.length)
					{
						observabilityMethod = method;
					}

				}
			} else
			{
				// Throws NoSuchMethodException when there is no public no-arg method of that name;
				// the exception is caught below and leaves the method null.
				observabilityMethod = contractInstance.getClass().getMethod(observabilityName);
			}
		} catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		} catch (SecurityException e)
		{
			e.printStackTrace();
		}
		// no observability method to invoke: the condition does not hold
		if (observabilityMethod == null)
		{
			this.conditionResult = false;
			return;
		}
		try
		{
			if (observabilityParamaters.size() != 0)
			{
				Object[] paramaters = observabilityParamaters.toArray();
				Class<?>[] paramatersClasses = observabilityMethod.getParameterTypes();
				Object[] invokingParmaters = new Object[paramatersClasses.length];
				// The chosen method's arity equals the list size, so index i stays in range; each
				// element must be a ScenarioParameter or the cast throws ClassCastException out of
				// this method.
				for (int i = 0; i < paramatersClasses.length; i++)
				{
					ScenarioParameter sp = (ScenarioParameter) paramaters[i];
					invokingParmaters[i] = sp.getValue();
				}
				actualResult = observabilityMethod.invoke(contractInstance, invokingParmaters);
			} else
			{
				actualResult = observabilityMethod.invoke(contractInstance);
			}
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		// the observability could not be invoked: the condition does not hold
		if (actualResult == null)
		{
			this.conditionResult = false;
			return;
		}

		ConditionToBeChecked.ObservabilityType obsType = this.observabilityInformation.getObservabilityType();
		// Example: an actual Boolean.TRUE against an expected Boolean.TRUE gives true, but against
		// the String "true" it gives false, since equals also compares types.
		if (obsType.equals(ObservabilityType.BOOLEANTYPE))
		{
			if (actualResult.equals(this.valueToBeComparedAgainst))
			{
				this.conditionResult = true;
			} else
			{
				this.conditionResult = false;
			}
		} else if (obsType.equals(ObservabilityType.VALUETYPE))
		{
			evalForValueReturnTypeObservability(observabilityName, actualResult);
		}
		// Printed only after a non-null result; the early returns skip it.
		System.out.println("check condition:" + observabilityMethod + ", actual result:" + actualResult
				+ ", expected result:" + this.valueToBeComparedAgainst);
	}

	private void evalForValueReturnTypeObservability(String observabilityName, Object actualValue)
	{
		// Equalto and NotEqualTo use equals, so an Integer 5 against a Long 5 is not equal; the
		// ordering operators cast both sides to Integer.
		switch (operator)
		{
		case Equalto:
			conditionResult = actualValue.equals(this.valueToBeComparedAgainst);
			break;
		case NotEqualTo:
			conditionResult = !(actualValue.equals(this.valueToBeComparedAgainst));
			break;
		case GreaterThan:
			try
			{
				// Example: actual 7 against expected 5 gives true; a String actual, or an expected
				// value that is null or not an Integer, throws inside the try and yields false.
				conditionResult = (((Integer) actualValue) > (Integer) this.valueToBeComparedAgainst);
			} catch (Exception e)
			{
				PrintToScreen.printErrorToScreen("Expected integer but recieved :" + actualValue.getClass().getTypeName() + "while evaluating condition for observability: "
						+ observabilityName + " setting codition result to false");
				conditionResult = false;
			}
			break;
		case GreaterThanOrEqualTo:
			try
			{
				conditionResult = (((Integer) actualValue) >= (Integer) this.valueToBeComparedAgainst);
			} catch (Exception e)
			{
				PrintToScreen.printErrorToScreen("Expected integer but recieved :" + actualValue.getClass().getTypeName() + "while evaluating condition for observability: "
						+ observabilityName + " setting codition result to false");
				conditionResult = false;
			}
			break;
		case LessThan:
			try
			{
				conditionResult = (((Integer) actualValue) < (Integer) this.valueToBeComparedAgainst);
			} catch (Exception e)
			{
				PrintToScreen.printErrorToScreen("Expected integer but recieved :" + actualValue.getClass().getTypeName() + "while evaluating condition for observability: "
						+ observabilityName + " setting codition result to false");
				conditionResult = false;
			}
			break;
		case LessThanOrEqualTo:
			try
			{
				conditionResult = (((Integer) actualValue) <= (Integer) this.valueToBeComparedAgainst);
			} catch (Exception e)
			{
				PrintToScreen.printErrorToScreen("Expected integer but recieved :" + actualValue.getClass().getTypeName() + "while evaluating condition for observability: "
						+ observabilityName + " setting codition result to false");
				conditionResult = false;
			}
			break;
		// No current Operator constant reaches this branch; it would leave conditionResult as it
		// was.
		default:
			break;
		}
	}

	private void evalForBooleanReturnTypeObservability(String observabilityName, Object actualValue)
	{
		try
		{
			conditionResult = (Boolean) actualValue;
		} catch (Exception e)
		{
			PrintToScreen.printErrorToScreen("Expected boolean from :" + observabilityName
					+ " but recieved some other type. Setting the condition result to false");
			conditionResult = false;
			e.printStackTrace();
		}
	}

	public enum ObservabilityType
	{
		VALUETYPE, BOOLEANTYPE
	}

	public enum Operator
	{
		Equalto, NotEqualTo, GreaterThan, GreaterThanOrEqualTo, LessThan, LessThanOrEqualTo
	}

}
