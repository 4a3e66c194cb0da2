package TestSuites;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

public class ScenarioTesterTest {

	// a run shuts the BlackBoard and the scenario thread pool down, so it gets a JVM of its own
	public static List<String> runInOwnJvm(File directory, String mainClass, String classPath) throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process process = new ProcessBuilder(java, "-cp", classPath, mainClass).directory(directory)
				.redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		process.waitFor(5, TimeUnit.MINUTES);
		return Arrays.asList(output.split("\n"));
	}

	@Test
	public void sampleRunReportsTheFinalStateOfEachScenarioInstance() throws Exception {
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
