package ZalveTo.classtrn;

import ZalveTo.ACLClass.ACLEventListener;
import ZalveTo.ACLClass.ACLEventType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 
 * Singleton that sits in between the contract under test and external system
 * interactions. Listeners register for the event names they are interested in
 * and are notified as events are fired. The Queue firedEvents is a FIFO queue
 * holding all the incoming events in chronological order; a background thread
 * takes them off the queue and notifies the registered listeners.
 *
 */
public class BlackBoard
{
	/**
	 * Volatile so the double-checked locking in getInstance never hands another thread a reference
	 * to a half-built instance.
	 */
	private static volatile BlackBoard _instance = null;
	private Integer contractCount = 50;
	private Integer ScenarioCount = 150;
	private List<String> allPossibleEvents;
	private Queue<ACLEventType> firedEvents;
	private Map<String, List<ACLEventListener>> eventListeners;
	private AtomicBoolean iutShutdownNotification;
	private Object eventqueueLock = new Object();

	/**
	 * Returns all possible events driven by the contract and all other possible
	 * events associated with scenarios.
	 * 
	 * @return the allPossibleEvents
	 */
	public List<String> getAllPossibleEvents()
	{
		return allPossibleEvents;
	}

	/**
	 * Adds all the given events to the existing instance
	 * 
	 * @param allPossibleEvents
	 *            the events to add
	 */
	public void setAllPossibleEvents(List<String> allPossibleEvents)
	{
		// Appends to the singleton's list rather than replacing it. Calling this twice with the
		// same names leaves duplicates.
		getInstance().allPossibleEvents.addAll(allPossibleEvents);
	}

	/**
	 * This keeps track of all the fired events. Every time a new event is fired this
	 * queue is enqueued with the event passed to the queue. It is then subject to notification of all the listeners
	 * that have registered with the blackBoard.
	 */
	private Queue<ACLEventType> getFiredEvents()
	{
		return firedEvents;
	}

	/**
	 * Registers any listener passed as arguments with the blackBoard for
	 * notification of events coming off the blackboard's queue. The blackboard
	 * doesn't discriminate between the events listened to. The listener
	 * registers with the event name that it is interested in.
	 * 
	 * @param eventName
	 *            name of the event to listen to
	 * @param eventListenter
	 *            listener to notify
	 */
	public static void registerForACLEventNotification(String eventName, ACLEventListener eventListenter)
	{
		// Check, then putIfAbsent. Two threads registering the first listener for the same name
		// can both miss here, and the second one adds itself to the winner's list.
		List<ACLEventListener> existingEventListeners = getInstance().getEventListeners().get(eventName);

		if (null != existingEventListeners)
		{
			existingEventListeners.add(eventListenter);
		} else
		{
			// This is a synchronized list so that the notifier thread can lock the list while it
			// iterates, and register and de-register wait for it.
			List<ACLEventListener> newEventListnsers = Collections.synchronizedList(new ArrayList<>());
			newEventListnsers.add(eventListenter);
			// Returns null when our list went in, or the list that another thread stored first.
			existingEventListeners = getInstance().getEventListeners().putIfAbsent(eventName, newEventListnsers);
			// another thread may have put a list for this event name first
			if (null != existingEventListeners)
				existingEventListeners.add(eventListenter);
		}

	}

	public static void deRegister(String eventName, ACLEventListener eventListenter)
	{
		List<ACLEventListener> existingEventListeners = getInstance().getEventListeners().get(eventName);

		if (null != existingEventListeners)
		{
			// Removes only the first matching entry, so a listener registered twice stays
			// registered once.
			existingEventListeners.remove(eventListenter);
		} else
		{
			LogManager.getInstance().error(eventListenter,
					"Listener tried to de-register without registering. Possible race conditions!");
		}
	}

	// TODO: Implement this to remove a listener from all the events
	public static void deRegisterFromAllTheEvents(ACLEventListener eventListenter)
	{
	}

	public Map<String, List<ACLEventListener>> getEventListeners()
	{
		return eventListeners;
	}

	/**
	 * The first call builds the instance, which also starts the notifier thread.
	 */
	public static BlackBoard getInstance()
	{
		if (_instance == null)
		{
			synchronized (BlackBoard.class)
			{
				if (_instance == null)
					_instance = new BlackBoard();
			}
		}
		return _instance;
	}

	protected BlackBoard()
	{
		// firedEvents is a concurrent lock free data structure
		firedEvents = new ConcurrentLinkedQueue<>();
		allPossibleEvents = new ArrayList<>();
		iutShutdownNotification = new AtomicBoolean(false);
		// The initial capacity is (50 + 150) * 50 = 10,000.
		eventListeners = new ConcurrentHashMap<String, List<ACLEventListener>>(
				(contractCount + ScenarioCount) * 50);
		// The thread runs until notifyIUTExit has been called and the queue has drained.
		Thread eventNotifierThread = new Thread(new ACLEventNotifier());
		eventNotifierThread.setName("BlackBoardEventNotifier");
		eventNotifierThread.start();

	}

	private class ACLEventNotifier extends Observable implements Runnable
	{
		@Override
		public void run()
		{

			// Exits only when shutdown has been signalled and the queue is empty.
			while (!BlackBoard.this.isTimeToshutDownEventNotification())
			{
				// the event leaves the queue only once its listeners are notified, see isTimeToshutDownEventNotification
				ACLEventType currentEvent = getFiredEvents().peek();
				if (null != currentEvent)
				{
					String eventName = currentEvent.getEventName();

					System.out.println("Found Event: " + currentEvent.getEventName());

					List<ACLEventListener> existingEventListeners = getInstance().getEventListeners().get(eventName);

					if (null != existingEventListeners)
					{
						// Listeners may register and de-register while we
						// iterate, so hold the list's lock while notifying.
						synchronized (existingEventListeners)
						{

							for (ACLEventListener aclEventListener : existingEventListeners)
							{
								aclEventListener.notifyOfACLEvent(currentEvent);

								System.out.println("Notified listener: with name: "
										+ aclEventListener.getListenerName() + " and with id: "
										+ aclEventListener.getListenerId() + " of type: "
										+ aclEventListener.getACLEventListenerType() + " of  Event: "
										+ currentEvent.getEventName());
							}
						}
					} else
					{
						// Before shutdown, an event with no listeners is appended to the tail
						// again before poll removes the head copy, so it keeps circulating. After
						// shutdown it is dropped.
						if (getInstance().iutShutdownNotification.get() == false)
						{
							PrintToScreen.printToScreen("No listener found..putting the event"
									+ currentEvent.getEventName() + "back on queue");
							getFiredEvents().add(currentEvent);
						}

					}
					// This is the only place that removes from the queue, so the head is still
					// currentEvent.
					getFiredEvents().poll();
				} else
				{
					try
					{
						// With an empty queue the thread sleeps 1000 * 10 = 10,000 ms before
						// looking again.
						Thread.sleep(1000 * Constants.BLACKBOARDTHREADSLEEPTIMEINSECOND);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Signals that the IUT is shutting down. Once set, this can never be
	 * switched back to false.
	 */
	public void notifyIUTExit()
	{
		// compareAndSet makes the flag one-way. Repeated calls change nothing.
		iutShutdownNotification.compareAndSet(false, true);
	}

	public Boolean isTimeToshutDownEventNotification()
	{
		if (iutShutdownNotification.get())
		{
			// Events already on the queue still have to be dequeued and
			// their listeners notified before shutting down.
			synchronized (eventqueueLock)
			{
				return getFiredEvents().isEmpty();
			}
		} else
		{
			return false;
		}
	}

	public void fireAnEvent(ACLEventType event)
	{
		// Once the notifier could stop, the add runs under eventqueueLock, so it cannot interleave
		// with the emptiness check made under the same lock.
		if (isTimeToshutDownEventNotification())
		{

			synchronized (eventqueueLock)
			{
				getFiredEvents().add(event);
			}

		} else
		{
			getFiredEvents().add(event);
		}
	}

}
