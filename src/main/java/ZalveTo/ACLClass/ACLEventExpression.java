/*
 * Builds a boolean condition over event names through chained observeEvent, or and and calls, then
 * checks it against the events that arrive. Each named event gets a HasEventOccured counter in
 * eventObservanceMap and a false-valued variable declaration, while its name is written into the
 * expression text as "(name)". processEvent reports matching events to their counters once the
 * owner task has called setUpToAcceptEvents. A matching event that arrives while the state is
 * still CREATED, or any forbidden event, fails both this expression and its owner task.
 * getEventProcesorState evaluates the expression with the JavaScript engine and moves the state to
 * PASSED when the expression holds; PASSED and FAILED are final.
 */
package ZalveTo.ACLClass;

import ZalveTo.classtrn.Constants;
import ZalveTo.classtrn.EventToObserve;
import ZalveTo.classtrn.HasEventOccured;

import Scenario.Utility.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.apache.commons.lang3.text.StrBuilder;

/*
 * note that it is not expected that there will be duplicate events in this expressions
 */
public class ACLEventExpression implements ACLEventProcessor
{
	/**
	 * Expression text, for example "(A)", then the OR symbol from Constants.Booleans, then "(B)"
	 * after observeEvent(A).or(B).
	 */
	private StrBuilder booleanExpression;
	/**
	 * Declarations such as "A=false;B=false;", placed before the expression so that every event
	 * name is a defined script variable.
	 */
	private StrBuilder booleanExpressionVars;
	/**
	 * Keyed by event name; putting the same name again replaces its counter and resets its
	 * occurrences.
	 */
	private Map<String, HasEventOccured> eventObservanceMap = new HashMap<>();
	private List<String> expectedEvents = new ArrayList<>();
	/**
	 * An observed event with one of these names fails the expression.
	 */
	private Set<String> forbiddenEvents = new HashSet<>();

	private EventProcessorState expressionState;
	private ACLEventProcessor ownerTask;
	private static final ScriptEngineManager SCRIPTMANAGER = new ScriptEngineManager();
	/**
	 * A single engine is shared by every instance of this class.
	 */
	private static final ScriptEngine SCRIPTENGINE = SCRIPTMANAGER.getEngineByName(Constants.JAVASCRIPTENGINE);

	public ACLEventExpression(ScenarioTask task, EventProcessorState processorState)
	{
		this.ownerTask = task;
		this.expressionState = processorState;
		booleanExpression = new StrBuilder();
		booleanExpressionVars = new StrBuilder();
	}
	
	public Map<String, HasEventOccured> getEventObservanceMap()
	{
		return eventObservanceMap;
	}
	
	public StrBuilder getBooleanExpression()
	{
		return booleanExpression;
	}
	
	/**
	 * Adds no operator in front of the name, so this call has to start the expression.
	 */
	public ACLEventExpression observeEvent(EventToObserve event)
	{	
		eventObservanceMap.put(event.getEventToObserve(), 
				new HasEventOccured(event.getEventOccuranceCount(), event.getOverflowAllowed()));
		
		booleanExpressionVars.append(event.getEventToObserve()).append("=").append(Boolean.FALSE).append(";");
		booleanExpression.append(new StringBuilder("(").append(event.getEventToObserve()).append(")").toString());
		
		return this;
	}
	
	public ACLEventExpression or(EventToObserve event)
	{
		eventObservanceMap.put(event.getEventToObserve(), 
				new HasEventOccured(event.getEventOccuranceCount(), event.getOverflowAllowed()));
		
		booleanExpressionVars.append(event.getEventToObserve()).append("=").append(Boolean.FALSE).append(";");
		booleanExpression.append(Constants.Booleans.OR.getActualSymbolValue())
			.append(new StringBuilder("(").append(event.getEventToObserve()).append(")").toString());
		
		return this;
	}
	
	/**
	 * putAll shares the other expression's HasEventOccured objects rather than copying them. For
	 * example, "(A)" or "(B)" becomes "((A))" OR "((B))"; the inner "(A)" keeps each name findable
	 * by evaluate.
	 */
	public ACLEventExpression or(ACLEventExpression expression)
	{
		eventObservanceMap.putAll(expression.getEventObservanceMap());
		merge(expression.getBooleanExpression(), Constants.Booleans.OR);
		expression.getEventObservanceMap().forEach((key, value)-> 
		{
			booleanExpressionVars.append(key).append("=").append(Boolean.FALSE).append(";");
		});
		return this;
	}
	
	public ACLEventExpression and(ACLEventExpression expression)
	{
		eventObservanceMap.putAll(expression.getEventObservanceMap());
		merge(expression.getBooleanExpression(), Constants.Booleans.AND);
		expression.getEventObservanceMap().forEach((key, value)-> 
		{
			booleanExpressionVars.append(key).append("=").append(Boolean.FALSE).append(";");
		});
		return this;
	}
	
	public ACLEventExpression and(EventToObserve event)
	{
		eventObservanceMap.put(event.getEventToObserve(), 
				new HasEventOccured(event.getEventOccuranceCount(), event.getOverflowAllowed()));
		
		booleanExpressionVars.append(event.getEventToObserve()).append("=").append(Boolean.FALSE).append(";");
		booleanExpression.append(Constants.Booleans.AND.getActualSymbolValue())
			.append(new StringBuilder("(").append(event.getEventToObserve()).append(")").toString());
		
		return this;
	}
	
	public ACLEventExpression notObserve(String eventName)
	{
		forbiddenEvents.add(eventName);
		return this;
	}
	
	/**
	 * Wraps the current text and the merged text in brackets so that operator precedence cannot
	 * regroup the existing terms.
	 */
	private void merge(StrBuilder toBeMerged, Constants.Booleans booleanVal)
	{
		// the current expression and the merged one are each wrapped in brackets
		booleanExpression.insert(0, "(")
		.append(")")
		.append(booleanVal.getActualSymbolValue())
		.append("(")
		.append(toBeMerged)
		.append(")");
	}
	
	/**
	 * Example: A occurred and B did not. "((A))" OR "((B))" becomes "((true))" OR "((false))",
	 * with "A=false;B=false;" placed in front, so the result is true. A ScriptException or an
	 * unparsable result gives false.
	 */
	private Boolean evaluate()
	{
		Boolean result = false;
		try{
			/**
			 * a copy of the boolean expression is used, so the event names are replaced
			 * with their occurrence values without changing the stored expression
			 */
			String booleanExpressionCopy = booleanExpression.toString();
			for(String event : getEventObservanceMap().keySet())
			{
				HasEventOccured eventOccuranceInformation = getEventObservanceMap().get(event);
				// String.replace replaces every occurrence, so a name used in several merged
				// subexpressions gets the same value in each place.
				booleanExpressionCopy = booleanExpressionCopy.replace("(" + event + ")", "(" + eventOccuranceInformation.checkIfEventOccured().toString() + ")");
			}
			result = StringUtils.parseStringAsBooleanWithFalseAsDefault(SCRIPTENGINE.eval(new StringBuilder(booleanExpressionVars.toString()).append(booleanExpressionCopy).toString()).toString());
			return result;
		}
		catch(ScriptException e)
		{
			result = false;
			e.printStackTrace();	
		}
		return result;			
	}

	@Override
	public EventProcessorState getEventProcesorState()
	{
		/*
		 * once the expression has passed or failed there is no need to reevaluate, just return the state
		 * otherwise evaluate it and update the state to passed if it holds
		 */
		
		if(expressionState.equals(EventProcessorState.PASSED) || expressionState.equals(EventProcessorState.FAILED))
			return expressionState;
		
		else
		{
			// Reading the state has a side effect: PASSED is only reached here or through skip.
			if(evaluate())
				expressionState = EventProcessorState.PASSED;
			
			return expressionState;
		}
	}

	@Override
	public void processEvent(ACLEventType event)
	{
		// An event counts only if it is expected, has not been used up as a uniquely observable
		// event, and the expression has not passed yet.
		if(getEventObservanceMap().containsKey(event.getEventName()) && event.canBeObserved()
				&& !expressionState.equals(EventProcessorState.PASSED))
		{
			// A matching event that arrives before setUpToAcceptEvents fails the expression.
			if(expressionState.equals(EventProcessorState.CREATED))
				setProcessorStatusToFail();
			
			else
				getEventObservanceMap().get(event.getEventName()).reportEventOccurance(event);
			
		}
		else if(event.canBeObserved() && forbiddenEvents.contains(event.getEventName()))
			setProcessorStatusToFail();
	}

	@Override
	public void setProcessorStatusToFail()
	{
		// The owner task is failed first, so the failure travels upward even though this
		// expression keeps its own state.
		getParentEventProcessor().setProcessorStatusToFail();
		expressionState = EventProcessorState.FAILED;
	}

	@Override
	public void setUpToAcceptEvents()
	{
		expressionState = EventProcessorState.SET;
	}

	@Override
	public List<ACLEventProcessor> getConstituentsEventProcessors()
	{
		// An expression is a leaf processor, so this returns null and not a list.
		return null;
	}

	@Override
	public ACLEventProcessor getParentEventProcessor()
	{
		return ownerTask;
	}

	@Override
	public void skip()
	{
		// A skip is recorded as PASSED, not SKIPPED.
		expressionState = EventProcessorState.PASSED;
	}
	
	@Override
	public List<String> getExpectedEvents()
	{
		// rebuilt from the observance map when empty or out of sync with it
		if(expectedEvents.isEmpty())
			eventObservanceMap.keySet().forEach(eventName -> expectedEvents.add(eventName));
		
		// The cached list is rebuilt whenever its size differs from the map's, for example after
		// an and or or call adds names.
		if(expectedEvents.size() != eventObservanceMap.keySet().size())
		{
			expectedEvents.clear();
			eventObservanceMap.keySet().forEach(eventName -> expectedEvents.add(eventName));
		}
		
		return expectedEvents;
	}

	@Override
	public Set<String> getForbiddenEvents()
	{
		return forbiddenEvents;
	}

}
