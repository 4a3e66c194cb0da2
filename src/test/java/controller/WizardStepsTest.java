/*
 * Drives the wizard's controllers through one temporary copy. The tests run in annotation order
 * and each relies on files the earlier ones left behind. Step 1 cleans the shipped scenarios and
 * scans UserTable, and step 2 edits its source and regenerates MethodUtils. Step 3 writes,
 * translates and compiles scenarios, and step 4 runs the test plan in a separate JVM through main
 * and reads the report. The last test breaks the saved plan and expects compiler messages in place
 * of results.
 */
package controller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import TestSuites.ScenarioTesterTest;
import ZalveTo.ACLClass.ACLContract;
import ZalveTo.ACLClass.ACLEvent;
import ZalveTo.ACLClass.ACLEventProcessor.EventProcessorState;
import ZalveTo.ACLClass.ACLEventType;
import ZalveTo.ACLClass.ACLScenario;
import ZalveTo.ACLClass.ParameterizedACLEvent;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The wizard's five steps through the controllers that its screens call, on a
 * copy of the JScenario directory and of resource/ in a temporary folder.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class WizardStepsTest {

	/**
	 * A class name relative to the IUT package, as the scan reports it. classLookUp returns the
	 * IUT-prefixed name instead.
	 */
	private static final String USERTABLE = "server.logic.tables.UserTable";
	/**
	 * Triggered with an email, a name and a table. If table.DoesUserExist(email) equals true, one
	 * reprotUserExists is expected; otherwise the three creation events are expected in the order
	 * createuser fires them.
	 */
	private static final String NEWUSER = "TRIGGER(userAdditionRequested(email, name, table));\n"
			+ "CHOICE(table.DoesUserExist(email) Equalto true){'reprotUserExists'(email, name)}ALTERNATIVE"
			+ "{'generateNewUserId'(email, name),'newUserCreated'(email, name),'userAdditionCompleted'(email, name)};";

	private static Path root;
	private static File jscenarioDirectory;

	/**
	 * Supplies the two items that the Checkout scenario's LOOP over shelf.getItems() iterates.
	 */
	public static class Shelf {
		public List<Object> getItems() {
			return Arrays.asList("book-1", "book-2");
		}
	}

	/**
	 * Files.walk lists a directory before its contents, so each folder exists before files are
	 * copied into it. Files.copy fails on an existing target, which a fresh temporary root avoids.
	 */
	private static void copy(Path from, Path to) throws Exception {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : files.collect(Collectors.toList())) {
				Path target = to.resolve(from.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					Files.copy(file, target);
				}
			}
		}
	}

	/**
	 * Reads a file under the copied source tree as UTF-8.
	 */
	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(jscenarioDirectory.toPath().resolve(path)), StandardCharsets.UTF_8);
	}

	private static ParameterizedACLEvent event(String name, Object... parameters) {
		return new ParameterizedACLEvent(new ACLEvent(WizardStepsTest.class, name, 0L), Arrays.asList(parameters));
	}

	@BeforeAll
	public static void copyTheJScenarioDirectory() throws Exception {
		root = Files.createTempDirectory("jscenario");
		copy(Paths.get("src/main/java"), root.resolve("src/main/java"));
		copy(Paths.get("resource"), root.resolve("resource"));
		// The compiled main classes go to classes, which step 4 puts first on the child JVM's
		// class path.
		copy(Paths.get(TestSuitesController.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
				root.resolve("classes"));
		// Code that reads user.dir now sees the copy as the working directory.
		System.setProperty("user.dir", root.toString());
		jscenarioDirectory = root.resolve("src/main/java").toFile();

		// as Step 1's Next does, before any controller reads the directory
		ConfigController config = new ConfigController();
		config.write("JScenarioDirectory", jscenarioDirectory.getPath());
		// The configured default is relative, so it is replaced by the copy's absolute IUT folder.
		assertEquals("src/main/java/IUT", config.read("IUTDirectory"));
		config.write("IUTDirectory", jscenarioDirectory.getPath() + "/IUT");
	}

	@AfterAll
	public static void deleteTheCopy() throws Exception {
		try (Stream<Path> files = Files.walk(root)) {
			// Reverse order deletes children before their parent folders, since File.delete fails
			// on a non-empty directory.
			files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}

	@Test
	@Order(1)
	public void step1CleansAndScansTheImplementationUnderTest() throws Exception {
		ScenarioBindingController scenarios = new ScenarioBindingController();
		scenarios.createScenario("Stale", USERTABLE, NEWUSER, true);
		new ResetController().cleanAll();
		File shippedScenario = new File(jscenarioDirectory, "Scenario/AddUserScenario.java");
		File shippedContract = new File(jscenarioDirectory, "ZalveTo/IUTContract/UserTableContract.java");
		// Polls up to 100 times at 100 ms, about ten seconds, until the shipped scenario and
		// contract are gone, Stale is no longer known and the simulation no longer calls
		// createuser. It then waits a further half second.
		for (int i = 0; i < 100 && (shippedScenario.exists() || shippedContract.exists() || scenarios.checkScenarioName("Stale")
				|| read("TestSuites/SystemSimulation.java").contains("createuser")); i++) {
			Thread.sleep(100);
		}
		Thread.sleep(500);
		assertFalse(shippedScenario.exists());
		assertFalse(shippedContract.exists());
		assertFalse(read("Scenario/Utility/ScenarioUtils.java").contains("ADDUSER"));
		File methodUtils = new File(jscenarioDirectory, "Scenario/Utility/MethodUtils.java");
		// The regenerated MethodUtils must compile on its own, where exit code 0 means success.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d",
				Files.createTempDirectory(root, "cleaned").toString(), methodUtils.getPath()));
		methodUtils.delete();
		// With MethodUtils removed, newUserCreated resolves to no class.
		assertEquals("", new JScenarioBindingController().classLookUp("newUserCreated"));

		EventBindingController events = new EventBindingController();
		events.getAllClasses(new File(new ConfigController().read("IUTDirectory")));
		// Scanned class names are relative to the IUT folder, including the client classes.
		assertTrue(events.getAllProperty().containsAll(Arrays.asList(USERTABLE, "server.logic.tables.FeeTable",
				"client.StartTerminals", "client.LibClient")));
		// Signatures come in source order, and getTable's rows follow it, so row 1 is createuser
		// with its fired events joined by commas in firing order.
		assertEquals(Arrays.asList("public static UserTable getInstance()",
				"public void createuser(String email, String name)", "public boolean DoesUserExist(String email)"),
				events.getMethodList(USERTABLE));
		assertArrayEquals(new Object[] { "public void createuser(String email, String name)",
				"userAdditionRequested,reprotUserExists,generateNewUserId,newUserCreated,userAdditionCompleted" },
				events.getTable(USERTABLE)[1]);
	}

	@Test
	@Order(2)
	public void step2EditsFiringEventsAndWritesMethodUtils() throws Exception {
		EventBindingController events = new EventBindingController();
		String source = events.getClassContent(USERTABLE);
		events.saveFile(USERTABLE, source.replace("return users.containsKey(email);",
				"FireEvent.FireAnEvent(\"userLookedUp\", new ArrayList<>(Arrays.asList(email)));\n"
						+ "\t\treturn users.containsKey(email);"));
		// Row 2 is DoesUserExist. Its events are read from the saved source, so restoring that
		// source empties the column again.
		assertEquals("userLookedUp", events.getTable(USERTABLE)[2][1]);
		events.saveFile(USERTABLE, source);
		assertEquals("", events.getTable(USERTABLE)[2][1]);

		// Expected to map createuser to newUserCreated and the owner of main to StartTerminals.
		JScenarioBindingController.methodUtilsBuilder();
		assertTrue(read("Scenario/Utility/MethodUtils.java")
				.contains("MethodUtils.methods.put(\"createuser\", \"newUserCreated\");"));
		assertTrue(read("Scenario/Utility/MethodUtils.java")
				.contains("MethodUtils.owners.put(\"main\", Class.forName(\"IUT.client.StartTerminals\"));"));
		// The lookup gives the fully qualified IUT class that fires the event, or an empty string
		// for an unknown event.
		assertEquals("IUT.server.logic.tables.UserTable", new JScenarioBindingController().classLookUp("newUserCreated"));
		assertEquals("", new JScenarioBindingController().classLookUp("unfiredEvent"));
	}

	@Test
	@Order(3)
	public void step3CreatesSwitchesDeletesAndTranslatesScenarios() throws Exception {
		ScenarioBindingController scenarios = new ScenarioBindingController();
		scenarios.createScenario("NewUser", USERTABLE, NEWUSER, true);
		scenarios.createScenario("Doomed", USERTABLE, NEWUSER, true);
		assertTrue(scenarios.checkScenarioName("NewUser"));
		// Rows appear in creation order, with On for an enabled scenario.
		assertArrayEquals(new Object[][] { { "NewUser", "On" }, { "Doomed", "On" } }, scenarios.getTable(USERTABLE));

		// Saving the same content with false switches the scenario off, and the next call switches
		// it back on.
		scenarios.updateScenario("NewUser", USERTABLE, scenarios.getEditableScenarioContent("NewUser"), false);
		assertFalse(scenarios.getScenarioStatus(USERTABLE, "NewUser"));
		scenarios.updateScenario("NewUser", USERTABLE, scenarios.getEditableScenarioContent("NewUser"), true);
		scenarios.deleteScenario("Doomed", USERTABLE);
		assertArrayEquals(new Object[][] { { "NewUser", "On" } }, scenarios.getTable(USERTABLE));
		assertFalse(scenarios.checkScenarioName("Doomed"));

		// Three more scenarios cover a plain sequence, a LOOP and a PARALLEL block for
		// translation.
		scenarios.createScenario("ItemShelved", "server.logic.tables.ItemTable",
				"TRIGGER(itemAdditionRequested(isbn, copy));\n'itemStored'(isbn, copy);\n'itemAdditionCompleted'(isbn);", true);
		scenarios.createScenario("Checkout", "server.logic.tables.LoanTable",
				"TRIGGER(checkoutRequested(user, shelf));\nLOOP(shelf.getItems()){'itemLoaned'(user)};", true);
		scenarios.createScenario("Returns", "server.logic.tables.FeeTable",
				"TRIGGER(returnRequested(user, item));\nPARALLEL{'feeChecked'(user)}{'itemReturned'(item)}{'returnLogged'(clerk)};", true);

		ScenarioTranslationController translation = new ScenarioTranslationController();
		// Contracts are built first and then the scenarios are translated; the deleted Doomed must
		// leave no constant behind.
		translation.buildAllContract();
		translation.translateAll();
		assertTrue(read("ZalveTo/IUTContract/UserTableContract.java").contains("import IUT.server.logic.tables.UserTable;"));
		assertTrue(read("Scenario/Utility/ScenarioUtils.java").contains("public static final String NEWUSER = \"NewUser\";"));
		assertFalse(read("Scenario/Utility/ScenarioUtils.java").contains("DOOMED"));

		File classes = Files.createTempDirectory(root, "translated").toFile();
		List<String> arguments = new ArrayList<>(Arrays.asList("-d", classes.getPath(), "-cp", System.getProperty("java.class.path")));
		for (String scenario : Arrays.asList("NewUser", "ItemShelved", "Checkout", "Returns")) {
			arguments.add(new File(jscenarioDirectory, "Scenario/" + scenario + "Scenario.java").getPath());
		}
		// The four generated sources must compile against the test class path, where 0 means no
		// errors.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, arguments.toArray(new String[0])));

		// The test's loader is the parent, so the loaded scenario shares ACLScenario and the event
		// types and can be cast.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() }, getClass().getClassLoader())) {
			ACLScenario checkout = (ACLScenario) loader.loadClass("Scenario.CheckoutScenario")
					.getConstructor(ACLContract.class, ACLEventType.class)
					.newInstance(null, event("checkoutRequested", "alex", new Shelf()));
			// It is not public to this package, so it is called through reflection.
			Method accepts = ACLScenario.class.getDeclaredMethod("checkParameterAndAcceptEvent", ACLEventType.class);
			accepts.setAccessible(true);
			// The loop accepts itemLoaned only for an item that shelf.getItems() returns: book-1
			// is accepted and book-3 is refused.
			assertEquals(true, accepts.invoke(checkout, event("itemLoaned", "alex", "book-1")));
			assertEquals(false, accepts.invoke(checkout, event("itemLoaned", "alex", "book-3")));

			// One event is needed per item. After book-1 of the two items the scenario is still
			// CREATED, and book-2 completes it.
			checkout.getConstituentsEventProcessors().get(0).processEvent(event("itemLoaned", "alex", "book-1"));
			assertEquals(EventProcessorState.CREATED, checkout.getEventProcesorState());
			checkout.getConstituentsEventProcessors().get(0).processEvent(event("itemLoaned", "alex", "book-2"));
			assertEquals(EventProcessorState.PASSED, checkout.getEventProcesorState());
		}
	}

	// Step 4's Run, clicked twice, in a JVM of its own, run from the copy's classes as the wizard runs from target/classes
	public static void main(String[] args) throws Exception {
		TestSuitesController.testerRunner();
		TestSuitesController.testerRunner();
	}

	@Test
	@Order(4)
	public void step4RunsTheTestPlanAndStep5ReportsIt() throws Exception {
		TestSuitesController testSuites = new TestSuitesController();
		// Fills the template's two placeholders: the import, and three calls of which the third
		// repeats the first address.
		String plan = testSuites.getEditableTestPlanContent()
				.replace("//please import your used class here", "import IUT.server.logic.tables.UserTable;")
				.replace("//please add your test plan here",
						"UserTable.getInstance().createuser(\"alex@mail.example\", \"Alex\");\n"
								+ "UserTable.getInstance().createuser(\"sam@mail.example\", \"Sam\");\n"
								+ "UserTable.getInstance().createuser(\"alex@mail.example\", \"Alex\");");
		testSuites.saveTestPlan(plan);
		testSuites.publishTester();

		// Runs main below from the copy's root, with the copied classes ahead of the test class
		// path.
		ScenarioTesterTest.runInOwnJvm(root.toFile(), "controller.WizardStepsTest",
				root.resolve("classes") + File.pathSeparator + System.getProperty("java.class.path"));

		Object[][] report = testSuites.getReportTable();
		// Expects one row per createuser call, each a passing NewUserScenario. The repeated
		// address goes through the CHOICE branch, so reprotUserExists appears in the full report.
		assertEquals(3, report.length, testSuites.getFullReportContent());
		for (Object[] row : report) {
			assertEquals("NewUserScenario", row[0].toString().trim());
			assertEquals("PASSED", row[2]);
		}
		assertTrue(testSuites.getFullReportContent().contains("Found Event: reprotUserExists"));
	}

	@Test
	@Order(5)
	public void runReportsTheCompilerMessagesWhenTheSourcesDoNotCompile() throws Exception {
		TestSuitesController testSuites = new TestSuitesController();
		// Edits the plan saved by step 4 so that it calls a method UserTable does not have.
		testSuites.saveTestPlan(testSuites.getEditableTestPlanContent().replace("createuser", "createUser"));

		ScenarioTesterTest.runInOwnJvm(root.toFile(), "controller.WizardStepsTest",
				root.resolve("classes") + File.pathSeparator + System.getProperty("java.class.path"));

		// A failed compilation must put the compiler's message in the report and leave the result
		// table empty.
		assertTrue(testSuites.getFullReportContent().contains("cannot find symbol"), testSuites.getFullReportContent());
		assertEquals(0, testSuites.getReportTable().length);
	}
}
