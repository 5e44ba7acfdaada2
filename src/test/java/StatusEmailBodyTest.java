/*
 * Exercises StatusEmailBody.main end to end with arguments for a title, a pass count, a fail
 * count, a chart path and an HTML path, checking the console summary, the PNG chart and the mail
 * body it writes. The other tests check that a bad count writes neither file and that an
 * unwritable body path throws.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StatusEmailBodyTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesLineChartAndMailBody() throws Exception {
		File image = new File(tmp.getRoot(), "chart.png");
		File html = new File(tmp.getRoot(), "body.html");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Console output is captured here, and the finally block restores the real stream even if
		// main throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			StatusEmailBody.main(new String[] {"Nightly build", "2", "1", image.getPath(), html.getPath()});
		} finally {
			System.setOut(console);
		}
		// Two of three results is 66.7%, shown as 67%, and one of three shows as 33%.
		assertEquals("Pass  2 (67%)Fail  1 (33%)", out.toString("UTF-8").trim());

		BufferedImage png = ImageIO.read(image);
		assertEquals(500, png.getWidth());
		assertEquals(500, png.getHeight());
		boolean green = false, red = false;
		for (int x = 0; x < 500; x++) {
			for (int y = 0; y < 500; y++) {
				// The mask drops the alpha byte so only the colour is compared.
				int rgb = png.getRGB(x, y) & 0xffffff;
				green |= rgb == 0x00ff00;
				red |= rgb == 0xff0000;
			}
		}
		assertTrue("green pass slice", green);
		assertTrue("red fail slice", red);

		String body = new String(Files.readAllBytes(html.toPath()), "UTF-8");
		assertTrue(body, body.contains("<img type=\"image\" src=\"file:///" + image.getPath() + "\""));
	}

	@Test
	public void countThatIsNotAnIntegerWritesNothing() {
		File image = new File(tmp.getRoot(), "chart.png");
		File html = new File(tmp.getRoot(), "body.html");
		assertThrows(NumberFormatException.class, () -> StatusEmailBody.main(
				new String[] {"Nightly build", "two", "1", image.getPath(), html.getPath()}));
		// The count fails to parse before either file exists.
		assertFalse(image.exists());
		assertFalse(html.exists());
	}

	@Test
	public void mailBodyThatCannotBeWrittenFails() {
		File image = new File(tmp.getRoot(), "chart.png");
		// The missing directory is never created, so writing the body fails.
		File html = new File(tmp.getRoot(), "missing/body.html");
		assertThrows(UncheckedIOException.class, () -> StatusEmailBody.main(
				new String[] {"Nightly build", "2", "1", image.getPath(), html.getPath()}));
	}
}
