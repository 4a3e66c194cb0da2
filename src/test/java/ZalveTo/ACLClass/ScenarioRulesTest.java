/*
 * Exercises the scenario-checking rules directly: how AddUserScenario's CHOICE branches follow its
 * condition, how events are matched on their parameters, and how event expressions combine. It
 * also covers how conditions and observed values are resolved by reflection, and how the
 * BlackBoard keeps listeners and delays shutdown. Events come from the event helper with a zero
 * timestamp. The BlackBoard and MetaScenario's expected names are static, so whatever one test
 * registers stays visible to the others, and fresh event names keep the counts apart.
 */
package ZalveTo.ACLClass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ZalveTo.ACLClass.ACLEventProcessor.EventProcessorState;
import ZalveTo.IUTContract.UserTableContract;
import ZalveTo.classtrn.BlackBoard;
import ZalveTo.classtrn.ConditionToBeChecked;
import ZalveTo.classtrn.EventToObserve;
import ZalveTo.classtrn.HasEventOccured;
import ZalveTo.classtrn.MetaScenario;
import ZalveTo.classtrn.ObservabilityInformation;
import ZalveTo.classtrn.ReflectionUtility;
import ZalveTo.classtrn.ScenarioParameter;
import ZalveTo.classtrn.StaticScenarioTaskType;

import Scenario.AddUserScenario;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.tuple.Pair;

import org.junit.jupiter.api.Test;

public class ScenarioRulesTest {

	/**
	 * An object whose DoesUserExist answers from a set of addresses. The field is package-visible
	 * so a test can empty it and watch a condition change.
	 */
	public static class Table {
		final Set<String> emails;

		public Table(String... emails) {
			this.emails = new HashSet<>(Arrays.asList(emails));
		}

		public boolean DoesUserExist(String email) {
			return emails.contains(email);
		}
	}

	/**
	 * Wraps a name and its parameters with this class as the source. Parameter order must match
	 * the names in the trigger or the scenario.
	 */
	private static ParameterizedACLEvent event(String name, Object... parameters) {
		return new ParameterizedACLEvent(new ACLEvent(ScenarioRulesTest.class, name, 0L), Arrays.asList(parameters));
	}

	/**
	 * The trigger carries an address, a name and the table, matching what createuser fires. The
	 * table's contents decide which CHOICE branch applies.
	 */
	private static ACLScenario addUser(Table table) {
		return new AddUserScenario(new UserTableContract(),
				event("userAdditionRequested", "alex@mail.example", "Alex", table));
	}

	@Test
	public void choiceAlternativeTaskFollowsItsCondition() {
		// When the address is already present, the CHOICE branch is awaited (SET) and the
		// ALTERNATIVE is settled as PASSED, so a single reprotUserExists passes the whole task.
		ChoiceAlternativeTask known = (ChoiceAlternativeTask) addUser(new Table("alex@mail.example"))
				.getConstituentsEventProcessors().get(0);
		assertEquals(EventProcessorState.SET, known.getChoiceTask().getEventProcesorState());
		assertEquals(EventProcessorState.PASSED, known.getAlternativeTask().getEventProcesorState());
		known.processEvent(event("reprotUserExists", "alex@mail.example", "Alex"));
		assertEquals(EventProcessorState.PASSED, known.getEventProcesorState());

		// On an empty table the roles swap: reprotUserExists is ignored, and only the three
		// creation events, sent in order, pass the task.
		ChoiceAlternativeTask unknown = (ChoiceAlternativeTask) addUser(new Table())
				.getConstituentsEventProcessors().get(0);
		assertEquals(EventProcessorState.PASSED, unknown.getChoiceTask().getEventProcesorState());
		assertEquals(EventProcessorState.SET, unknown.getAlternativeTask().getEventProcesorState());
		unknown.processEvent(event("reprotUserExists", "alex@mail.example", "Alex"));
		assertEquals(EventProcessorState.SET, unknown.getEventProcesorState());
		for (String name : Arrays.asList("generateNewUserId", "newUserCreated", "userAdditionCompleted")) {
			unknown.processEvent(event(name, "alex@mail.example", "Alex"));
		}
		assertEquals(EventProcessorState.PASSED, unknown.getEventProcesorState());
	}

	@Test
	public void eventIsAcceptedOnlyWithTheTriggersParameters() {
		ACLScenario scenario = addUser(new Table());
		// An event with the trigger's address and name is accepted. A different address, or an
		// event with no parameters at all, is refused.
		assertTrue(scenario.checkParameterAndAcceptEvent(event("newUserCreated", "alex@mail.example", "Alex")));
		assertFalse(scenario.checkParameterAndAcceptEvent(event("newUserCreated", "sam@mail.example", "Alex")));
		assertFalse(scenario.checkParameterAndAcceptEvent(new ACLEvent(this, "newUserCreated", 0L)));
	}

	@Test
	public void expressionEvaluatesAndAndOr() {
		ScenarioTask owner = new StaticScenarioTaskType(null, 1);
		// nested is c OR (a AND b). After b alone, the OR of a and b passes while the AND and
		// nested stay SET. Once a also arrives both pass, nested through its inner AND.
		ACLEventExpression either = new ACLEventExpression(owner, EventProcessorState.CREATED)
				.observeEvent(new EventToObserve("a")).or(new EventToObserve("b"));
		ACLEventExpression both = new ACLEventExpression(owner, EventProcessorState.CREATED)
				.observeEvent(new EventToObserve("a")).and(new EventToObserve("b"));
		ACLEventExpression nested = new ACLEventExpression(owner, EventProcessorState.CREATED)
				.observeEvent(new EventToObserve("c"))
				.or(new ACLEventExpression(owner, EventProcessorState.CREATED).observeEvent(new EventToObserve("a"))
						.and(new EventToObserve("b")));
		for (ACLEventExpression expression : Arrays.asList(either, both, nested)) {
			expression.setUpToAcceptEvents();
			expression.processEvent(event("b"));
		}
		assertEquals(EventProcessorState.PASSED, either.getEventProcesorState());
		assertEquals(EventProcessorState.SET, both.getEventProcesorState());
		assertEquals(EventProcessorState.SET, nested.getEventProcesorState());

		both.processEvent(event("a"));
		nested.processEvent(event("a"));
		assertEquals(EventProcessorState.PASSED, both.getEventProcesorState());
		assertEquals(EventProcessorState.PASSED, nested.getEventProcesorState());
	}

	@Test
	public void expressionStaysFailedAndTellsPrefixedNamesApart() {
		ScenarioTask owner = new StaticScenarioTaskType(addUser(new Table()), 1);
		// A forbidden reprotUserExists arriving first fails the expression, and the expected
		// newUserCreated arriving later does not revive it.
		ACLEventExpression forbidden = new ACLEventExpression(owner, EventProcessorState.CREATED)
				.observeEvent(new EventToObserve("newUserCreated")).notObserve("reprotUserExists");
		forbidden.setUpToAcceptEvents();
		forbidden.processEvent(event("reprotUserExists"));
		forbidden.processEvent(event("newUserCreated"));
		assertEquals(EventProcessorState.FAILED, forbidden.getEventProcesorState());

		// The names a and ab share a prefix, yet an ab event must still satisfy the OR.
		ACLEventExpression prefixed = new ACLEventExpression(owner, EventProcessorState.CREATED)
				.observeEvent(new EventToObserve("a")).or(new EventToObserve("ab"));
		prefixed.setUpToAcceptEvents();
		prefixed.processEvent(event("ab"));
		assertEquals(EventProcessorState.PASSED, prefixed.getEventProcesorState());
	}

	@Test
	public void conditionFollowsTheObservedValue() {
		Table table = new Table("alex@mail.example");
		ScenarioParameter email = new ScenarioParameter("alex@mail.example");
		// Calls DoesUserExist on the table with the address and compares the answer to true. The
		// call runs again on each getConditionResult, so emptying the set flips the result.
		ConditionToBeChecked exists = new ConditionToBeChecked(new ObservabilityInformation(
				Pair.of("DoesUserExist", new ScenarioParameter(table)), new ArrayList<>(Arrays.asList(email)),
				ConditionToBeChecked.ObservabilityType.BOOLEANTYPE), true, ConditionToBeChecked.Operator.Equalto);
		assertTrue(exists.getConditionResult());
		table.emails.clear();
		assertFalse(exists.getConditionResult());

		// An Integer argument where the method takes a String makes the condition false rather
		// than throwing.
		ConditionToBeChecked badArgument = new ConditionToBeChecked(new ObservabilityInformation(
				Pair.of("DoesUserExist", new ScenarioParameter(table)), new ArrayList<>(Arrays.asList(new ScenarioParameter(42))),
				ConditionToBeChecked.ObservabilityType.BOOLEANTYPE), true, ConditionToBeChecked.Operator.Equalto);
		assertFalse(badArgument.getConditionResult());
	}

	@Test
	public void observedInstanceIsAParameterValueOrAContract() {
		UserTableContract subContract = new UserTableContract() {
		};
		// The contract is found from the pair's instance, even when it is an anonymous subclass. A
		// plain object yields null.
		assertEquals(subContract, ReflectionUtility.resolveContractInstance(
				new ObservabilityInformation(Pair.of("getBindpoint", subContract), null, null)));
		assertEquals(null, ReflectionUtility.resolveContractInstance(
				new ObservabilityInformation(Pair.of("DoesUserExist", new Table()), null, null)));

		// A parameter can be derived by calling the named method on another parameter's value:
		// size on a two-element list gives 2.
		ScenarioParameter list = new ScenarioParameter(new ArrayList<>(Arrays.asList("x", "y")));
		assertEquals(2, new ScenarioParameter(null, Pair.of("size", list)).getParameterValue());
	}

	@Test
	public void listenersRegisteredTogetherAreAllKept() throws Exception {
		ACLScenario listener = addUser(new Table());
		// In each round two threads meet at a barrier and then register the same listener for a
		// fresh name. Five hundred rounds make a lost concurrent update likely to show. Both
		// registrations must be kept, even though they are duplicates.
		for (int round = 0; round < 500; round++) {
			String eventName = "registeredTogether" + round;
			CyclicBarrier barrier = new CyclicBarrier(2);
			Runnable register = () -> {
				try {
					barrier.await();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				BlackBoard.registerForACLEventNotification(eventName, listener);
			};
			Thread other = new Thread(register);
			other.start();
			register.run();
			other.join();
			assertEquals(2, BlackBoard.getInstance().getEventListeners().get(eventName).size());
		}
	}

	@Test
	public void metaScenarioTakesExpectedEvents() {
		// addEvent records the name in a static list shared by every MetaScenario.
		new MetaScenario(new UserTableContract(), new ACLEvent(this, "anyEvent", 0L)).addEvent("userAdded");
		assertTrue(MetaScenario.EXPECTEDEVENTNAMES.contains("userAdded"));
	}

	@Test
	public void blackBoardShutsDownOnlyOnceTheLastEventIsDelivered() throws Exception {
		// Completed with the shutdown flag as it stands while lastEvent is delivered. The
		// one-minute limit fails the test instead of hanging if that delivery never happens.
		CompletableFuture<Boolean> shutDownWhileDelivering = new CompletableFuture<>();
		ACLEventListener listener = new ACLEventListener() {
			public long getListenerId() {
				return 0;
			}

			// the IUT fires its last event and exits while the first one is being delivered
			public void notifyOfACLEvent(ACLEventType eventType) {
				if (eventType.getEventName().equals("firstEvent")) {
					BlackBoard.getInstance().fireAnEvent(event("lastEvent"));
					BlackBoard.getInstance().notifyIUTExit();
				} else {
					shutDownWhileDelivering.complete(BlackBoard.getInstance().isTimeToshutDownEventNotification());
				}
			}

			public void registerForACLEvents() {
			}

			public ACLEventListenertype getACLEventListenerType() {
				return ACLEventListenertype.ACLSCENARIO;
			}

			public String getListenerName() {
				return "lastEventListener";
			}
		};
		BlackBoard.registerForACLEventNotification("firstEvent", listener);
		BlackBoard.registerForACLEventNotification("lastEvent", listener);
		BlackBoard.getInstance().fireAnEvent(event("firstEvent"));

		// lastEvent is fired and the exit is signalled from inside firstEvent's delivery, and
		// shutdown must not yet be due when lastEvent reaches the listener.
		assertFalse(shutDownWhileDelivering.get(1, TimeUnit.MINUTES));
	}

	@Test
	public void eventCountMustMatchUnlessOverflowIsAllowed() {
		// With an expected count of 1, the non-overflow check holds only at exactly one occurrence
		// and the overflow check holds at one or more. Zero occurrences fail both, and two fail
		// only the exact one.
		HasEventOccured exactlyOnce = new HasEventOccured(1, false);
		HasEventOccured atLeastOnce = new HasEventOccured(1, true);
		assertFalse(exactlyOnce.checkIfEventOccured());
		assertFalse(atLeastOnce.checkIfEventOccured());

		exactlyOnce.reportEventOccurance(event("a"));
		atLeastOnce.reportEventOccurance(event("a"));
		assertTrue(exactlyOnce.checkIfEventOccured());
		assertTrue(atLeastOnce.checkIfEventOccured());

		exactlyOnce.reportEventOccurance(event("a"));
		atLeastOnce.reportEventOccurance(event("a"));
		assertFalse(exactlyOnce.checkIfEventOccured());
		assertTrue(atLeastOnce.checkIfEventOccured());
	}
}
