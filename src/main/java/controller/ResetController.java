/*
 * Wraps each controller's deleteAll in a Runnable, with one shared static instance per controller.
 * cleanAll submits all five tasks to a five-thread pool, so they run concurrently in no set order.
 * shutdown does not block, so cleanAll returns before the deletions are sure to be done.
 */
package controller;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ResetController {

    private static final EventBindingController eventBindingController = new EventBindingController();
    private static final JScenarioBindingController jscenarioBindingController = new JScenarioBindingController();
    private static final ScenarioBindingController scenarioBindingController = new ScenarioBindingController();
    private static final ScenarioTranslationController scenarioTranslationController = new ScenarioTranslationController();
    private static final TestSuitesController testSuiteController = new TestSuitesController();
    /**
     * Only builds the task; the caller decides when and where it runs.
     */
    public Runnable eventBindingCleanUp() {
        Runnable task = () -> {
            eventBindingController.deleteAll();
        };
        return task;
    }

    public Runnable jscenarioBindingCleanUp() {
        Runnable task = () -> {
            jscenarioBindingController.deleteAll();
        };
        return task;
    }

    public Runnable scenarioBindingCleanUp() {
        Runnable task = () -> {
            scenarioBindingController.deleteAll();
        };
        return task;
    }

    public Runnable scenarioTranslationCleanUp() {
        Runnable task = () -> {
            scenarioTranslationController.deleteAll();
        };
        return task;
    }

    public Runnable testSuiteCleanUp() {
        Runnable task = () -> {
            testSuiteController.deleteAll();
        };
        return task;
    }

    public void cleanAll() {
        // Five threads for five tasks, so none has to wait for a free thread.
        ExecutorService executorService = Executors.newFixedThreadPool(5);
        executorService.execute(eventBindingCleanUp());
        executorService.execute(jscenarioBindingCleanUp());
        executorService.execute(scenarioBindingCleanUp());
        executorService.execute(scenarioTranslationCleanUp());
        executorService.execute(testSuiteCleanUp());
        // Rejects further tasks but lets the queued ones finish. With no awaitTermination, callers
        // cannot tell when cleanup is complete, and exceptions in a task go only to its pool
        // thread.
        executorService.shutdown();
    }

}
