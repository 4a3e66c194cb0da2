/*
 * Runs the sample tester in a separate JVM and compares the final state reported for each scenario
 * instance, reduced to a sortable key.
 */
package TestSuites;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

public class ScenarioTesterTest {

	// a run shuts the BlackBoard and the scenario thread pool down, so it gets a JVM of its own
	public static List<String> runInOwnJvm(File directory, String mainClass, String classPath) throws Exception {
		// Uses the java launcher of the JVM that runs the test, so the child runs on the same Java
		// version.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		File output = File.createTempFile("run", ".txt");
		// Standard error goes into the same file, so errors appear among the returned lines.
		Process process = new ProcessBuilder(java, "-cp", classPath, mainClass).directory(directory)
				.redirectErrorStream(true).redirectOutput(output).start();
		// After five minutes the child is killed and waited for, so the file is complete before it
		// is read.
		if (!process.waitFor(5, TimeUnit.MINUTES)) {
			process.destroyForcibly().waitFor();
		}
		// Decoded as UTF-8 whatever the platform charset is.
		List<String> lines = Files.readAllLines(output.toPath(), StandardCharsets.UTF_8);
		output.delete();
		return lines;
	}

	@Test
	public void sampleRunReportsTheFinalStateOfEachScenarioInstance() throws Exception {
		// Each key joins the text between ScenarioName: and InstanceId, the text between Event:
		// and @mail, and the line's last word. The offsets 14 and 7 are the lengths of those two
		// labels, which yields keys such as AddUserScenariouserAdditionRequestedsam PASSED.
		// Sorting removes any dependence on the order in which instances print.
		List<String> finalStates = runInOwnJvm(new File("."), "TestSuites.ScenarioTester",
				System.getProperty("java.class.path")).stream().filter(line -> line.contains("final state:"))
				.map(line -> line.substring(line.indexOf("ScenarioName: ") + 14, line.indexOf("InstanceId"))
						+ line.substring(line.indexOf("Event: ") + 7, line.indexOf("@mail")) + " "
						+ line.substring(line.lastIndexOf(' ') + 1))
				.sorted().collect(Collectors.toList());

		assertEquals(Arrays.asList("AddUserScenariouserAdditionRequestedalex PASSED",
				"AddUserScenariouserAdditionRequestedsam PASSED",
				"UseDeletionFollowsUserCreationScenariouserAdditionCompletedalex FAILED",
				"UseDeletionFollowsUserCreationScenariouserAdditionCompletedsam FAILED"), finalStates);
	}
}
