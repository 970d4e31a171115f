/*
 * Starts stubs/StandInServer.java once per class as a separate JVM, points this JVM's HTTP proxy
 * settings at it, then runs each job and compares the file it writes with the expected content.
 * The server must be up before any test runs, because its port is known only from its first line
 * of output. Teardown clears the proxy settings and ends the server process.
 */
package Voting;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Runs each job through the stand-in for the two web sites, stubs/StandInServer.java, and its data. */
public class StandInJobsTest {
	private static Process server;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Port 0 lets the server choose a free port. Its stderr is inherited so server errors
		// appear in the test output, while stdout stays piped so the port can be read.
		server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/StandInServer.java", "0").redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Blocks until the server prints its port, which it does only after starting, so later
		// requests find it listening.
		String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", port);
	}

	@AfterClass
	public static void stopStandIn() {
		// Clearing the proxy settings keeps other test classes in the same JVM from sending
		// requests to a server that has been stopped.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.destroy();
	}

	@Test
	public void ratingsHaveOneRowPerEntryAndNoneForAnUnknownCar() throws Exception {
		File out = tmp.newFile("SafetyOutput.csv");
		Get5StarRatings.main(new String[] {"stubs/SafetyURLs.csv", out.getPath()});
		assertEquals(Arrays.asList(
				"Make,Model,Year,Front Driver,Front Passenger, Side Driver, Side Passenger, 4x2 Rollover, 4x4 Rollover",
				"Honda,Accord,2008,5,5,5,4,4,-1",
				"Honda,Accord,2008,5,5,5,3,4,-1",
				"Honda,Accord,2008,4,5,-1,-1,4,-1",
				"Jeep,Grand Cherokee,2007,4,4,-1,-1,3,3",
				"Ford,Escape,2006,4,4,5,5,3,3"), Files.readAllLines(out.toPath()));
	}

	@Test
	public void votesOfBothSessionsAreJoinedInOrderIntoOneDocument() throws Exception {
		File out = tmp.newFile("Congress109.xml");
		GrabSenateVotes.main(new String[] {"109", out.getPath()});
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(out).getDocumentElement();
		assertEquals("fullcongress109", root.getTagName());
		NodeList votes = root.getElementsByTagName("roll_call_vote");
		List<String> sessionAndNumber = new ArrayList<>();
		for (int i = 0; i < votes.getLength(); i++) {
			Element vote = (Element) votes.item(i);
			sessionAndNumber.add(vote.getElementsByTagName("session").item(0).getTextContent() + "/"
					+ vote.getElementsByTagName("vote_number").item(0).getTextContent());
		}
		// Votes of session 1 (numbers 1 to 3) must come before those of session 2 (numbers 1 and
		// 2), in document order.
		assertEquals(Arrays.asList("1/1", "1/2", "1/3", "2/1", "2/2"), sessionAndNumber);
	}

	@Test
	public void getPageWritesThePageLinesToAFile() throws Exception {
		File out = tmp.newFile("vote.xml");
		GrabHTML.getPage("http://www.senate.gov/legislative/LIS/roll_call_votes/vote1092/vote_109_2_00001.xml", out.getPath());
		// Both sides are compared as lists of lines, so differences in line endings do not cause a
		// failure.
		assertEquals(Files.readAllLines(Path.of("stubs/senate/vote1092/vote_109_2_00001.xml")),
				Files.readAllLines(out.toPath()));
	}
}
