package ZalveTo.ACLClass;

import ZalveTo.classtrn.PrintToScreen;
import ZalveTo.classtrn.ScenarioTaskType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A task that passes when each of its constituent event processors passes in turn. Its state goes
 * CREATED, then SET through setUpToAcceptEvents, then PASSED or FAILED.
 */
public abstract class ScenarioTask implements ACLEventProcessor {
    private ScenarioTaskType scenarioTaskType;
    protected EventProcessorState taskStatus = EventProcessorState.CREATED;
    private List<ACLEventProcessor> constituentEventProcessors;
    protected Integer taskID;
    protected ACLEventProcessor ownerScenario;
    protected List<String> expectedEvents;
    protected Set<String> forbiddenEvents;


    protected ScenarioTask(ACLEventProcessor owner, ScenarioTaskType scenarioTaskType, Integer taskId) {
        this.ownerScenario = owner;
        this.scenarioTaskType = scenarioTaskType;
        this.taskStatus = EventProcessorState.CREATED;
        this.taskID = taskId;
        this.constituentEventProcessors = new ArrayList<ACLEventProcessor>();
        this.expectedEvents = new ArrayList<String>();
        this.forbiddenEvents = new HashSet<String>();
    }

    protected ScenarioTaskType getScenarioTaskType() {
        return this.scenarioTaskType;
    }

    protected void setScenarioTaskType(ScenarioTaskType scenarioTaskType) {
        this.scenarioTaskType = scenarioTaskType;
    }

    //region ACLEVENTPROCESSOR METHODS
    @Override
    public List<String> getExpectedEvents(){
        return this.expectedEvents;
    }

    @Override
    public ACLEventProcessor.EventProcessorState getEventProcesorState() {
        // CREATED and FAILED are returned as they stand. Any other state turns PASSED once every
        // constituent reports PASSED. With no constituents allMatch is true, so a SET task passes
        // at once.
        if(
            !this.taskStatus.equals(ACLEventProcessor.EventProcessorState.CREATED) &&
            !this.taskStatus.equals(ACLEventProcessor.EventProcessorState.FAILED)
        ) {
            boolean didAllConstituentEventsPass = this.getConstituentsEventProcessors()
                .stream()
                .allMatch(task ->
                    task.getEventProcesorState().equals(EventProcessorState.PASSED)
                );

            if (didAllConstituentEventsPass)
                this.taskStatus = ACLEventProcessor.EventProcessorState.PASSED;
        }
        
        return this.taskStatus;
    }

    //its parent in the state machine can now determine that the scenario failed and take some action
    //this method will cascade the failure up
    @Override
    public void setProcessorStatusToFail(){
        // The status is set to FAILED before the owner is told, so a null owner throws
        // NullPointerException with this task already failed.
        this.taskStatus = EventProcessorState.FAILED;
        this.getParentEventProcessor().setProcessorStatusToFail();
    };

    @Override
    public void setUpToAcceptEvents(){
        this.taskStatus  = ACLEventProcessor.EventProcessorState.SET;
        // Only the first constituent is armed here; processEvent arms each later one as its
        // predecessor passes. There must be at least one constituent, or get(0) throws.
        this.getConstituentsEventProcessors().get(0).setUpToAcceptEvents();
    };

   
   public long getId() {
       // taskID is unboxed here, so a null id throws NullPointerException.
       return this.taskID;
   }

    //the constituent event processors of this task, processed in order;
    //their expected and forbidden events are inherited by the task
    @Override
    public List<ACLEventProcessor> getConstituentsEventProcessors() {
        return this.constituentEventProcessors;
    }

    public void addACLEventProcessorToTask(ACLEventProcessor eventExpression) {
        if (eventExpression != null) {
            this.constituentEventProcessors.add(eventExpression);
            // The task expects and forbids the union of its constituents' events. Expected events
            // are a list, so repeats are kept; forbidden events are a set.
            this.getExpectedEvents().addAll(eventExpression.getExpectedEvents());
            this.getForbiddenEvents().addAll(eventExpression.getForbiddenEvents());
        }
    }

    public void addACLEventProcessorsToTask(List<ACLEventProcessor> eventExpressionList){
        if (eventExpressionList != null) {
            eventExpressionList.forEach(
                (eventExpression) -> this.addACLEventProcessorToTask(eventExpression)
            );
        }
    }

    /**
     * An event that is skipped still fails the task when it is observable and forbidden, even
     * after the task has passed.
     */
    @Override
    public void processEvent(ACLEventType event){

        //if we are not expecting the event
        //keep waiting
        //events could be processed out of order and come through here,
        //so check for the task state as well
        if( !this.getExpectedEvents().contains(event.getEventName()) || 
            !event.canBeObserved() ||
            this.taskStatus.equals(EventProcessorState.PASSED) ){

                //additional check for forbidden events - if one comes,
                //the task fails
                if(event.canBeObserved() && this.forbiddenEvents.contains(event.getEventName()))
                    this.setProcessorStatusToFail();

                return;
        }

        // An expected event that arrives before the task is set up counts as out of order and
        // fails the task.
        if(this.taskStatus.equals(EventProcessorState.CREATED)) {
            PrintToScreen.printErrorToScreen("Will set the owner scenario to fail." +
                    "Called by one of the tasks." + "Event: " + event.getEventName() + " recieved out of order");
            setProcessorStatusToFail();
            return;
        }

        boolean didCurrentExpressionSucceed = false;
        // Arms the successor of each passed constituent, and only if it is still CREATED. This
        // runs before dispatch so a newly armed constituent also receives the current event.
        for(int i = 0 ; i < this.getConstituentsEventProcessors().size() ; i++) {
            int nextExpressionIndex = i +1;


            ACLEventProcessor currentEventExpression = this.getConstituentsEventProcessors().get(i);
            didCurrentExpressionSucceed = currentEventExpression
                .getEventProcesorState()
                .equals(ACLEventProcessor.EventProcessorState.PASSED);

            //if the current one has not passed
            //keep waiting, we cannot proceed to the next one
            //setUpToAcceptEvents of the task only sets up the first one
            //so the following ones are set up here
            if(
                didCurrentExpressionSucceed &&
                nextExpressionIndex < this.getConstituentsEventProcessors().size()
            ){
                ACLEventProcessor nextTask = this.getConstituentsEventProcessors().get(nextExpressionIndex);
                if(nextTask.getEventProcesorState().equals(EventProcessorState.CREATED))
                    nextTask.setUpToAcceptEvents();
            }
        }

        // Every constituent receives the event, not only the one most recently armed.
        this.getConstituentsEventProcessors().forEach(
            (eventExpression) -> eventExpression.processEvent(event)
        );

        return;

    }

    @Override
    public ACLEventProcessor getParentEventProcessor() {
        return this.ownerScenario;
    }

    @Override
    public void skip() {
        // Passes the task without consulting its constituents; getEventProcesorState keeps PASSED
        // from then on.
        this.taskStatus = EventProcessorState.PASSED;
    }

    @Override
    public Set<String> getForbiddenEvents() {
        return this.forbiddenEvents;
    }

    //endregion
}
